/*
 * Lets the user pick one exam type from a server-provided list shown as a two-column grid, then
 * either moves on to ExamAreaActivity with that type or skips the choice. onCreate binds views
 * first, then initViewData builds the adapter over examTypeInfoList and only afterwards calls
 * getTypeList, so the response callback always has an adapter to refresh. The selected flags on
 * the list items and mExamType together hold the current choice; the click listener and the load
 * callback keep them in step. A RESULT_OK from the area screen closes this screen as well.
 */
package com.belriro.gwy;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.gyf.barlibrary.ImmersionBar;
import com.sobot.chat.utils.ScreenUtils;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.EventBusInfo;
import com.belriro.entity.LearnTypeInfo;
import com.belriro.entity.UpdateTreeBean;
import com.belriro.gwy.adapter.ExamTypeAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.ExamHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ExamTypeActivity extends BaseActivity {
    @BindView(R.id.rv_type)
    RecyclerView rvType;
    private List<LearnTypeInfo> examTypeInfoList = new ArrayList<>();
    private ExamTypeAdapter mExamTypeAdapter;
    /**
     * Stays "1" when the list fails to load or comes back empty, so Next still sends a type id.
     */
    private String mExamType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_type);
        ImmersionBar.with(this).navigationBarColor(R.color.transparent)
                .statusBarDarkFont(true).init();
        ButterKnife.bind(this);
        initData();
        initEvent();
        initViewData();
    }

    private void initData() {
    }

    private void initEvent() {
    }

    private void initViewData() {
        rvType.setLayoutManager(new GridLayoutManager(this, 2));
        // 10 dp is converted to pixels and paired with a span count of 2, matching the
        // GridLayoutManager above.
        rvType.addItemDecoration(new GridSpacingItemDecoration(ScreenUtils.dip2px(ExamTypeActivity.this, 10.0f), 2));
        mExamTypeAdapter = new ExamTypeAdapter(examTypeInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Single selection: the tapped item is flagged, every other item is cleared, and
                // the whole grid is redrawn so the previous highlight disappears.
                mExamType = examTypeInfoList.get(pos).getId();
                for (int i = 0; i < examTypeInfoList.size(); i++) {
                    if (i == pos) {
                        examTypeInfoList.get(i).setSelected(true);
                    } else {
                        examTypeInfoList.get(i).setSelected(false);
                    }
                }
                mExamTypeAdapter.notifyDataSetChanged();
            }
        });
        rvType.setAdapter(mExamTypeAdapter);
        getTypeList();
    }

    private void getTypeList() {
        HttpApiClient client = new HttpApiClient(ExamTypeActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 0: GET
        client.sendNormalRequest(Request.Method.GET, Urls.getQuizIndexUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // Only a zero code with a data object replaces the list; otherwise the current
                // list, which starts empty, and mExamType are kept.
                if (response.optInt("code") == 0 && data != null) {
                    examTypeInfoList.clear();
                    examTypeInfoList.addAll(ExamHandler.getLearnTypeList(data));
                    // The first type is preselected so mExamType matches the highlighted cell; for
                    // example, types with ids "2" and "5" leave mExamType as "2".
                    if (!examTypeInfoList.isEmpty()) {
                        examTypeInfoList.get(0).setSelected(true);
                        mExamType = examTypeInfoList.get(0).getId();
                    }
                    mExamTypeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @OnClick({R.id.tv_skip, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_skip:
                setAreaId();
                break;
            case R.id.btn_next:
                // The chosen type travels as the EXAM_TYPE extra, and request code 9001 is the one
                // checked in onActivityResult.
                startActivityForResult(new Intent(this, ExamAreaActivity.class).putExtra("EXAM_TYPE", mExamType), 9001);
                break;
        }
    }

    private void setAreaId() {
        HttpApiClient client = new HttpApiClient(ExamTypeActivity.this);
        HashMap<String, Object> params = new HashMap<String, Object>();
        // 1: POST
        client.sendNormalRequest(Request.Method.POST, Urls.setQuizAreaUrl("1"), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                if (response.optInt("code") == 0) {
                    ConfigManager.instance().setLearnAreaId("1");
                    ConfigManager.instance().setLearnAreaName("国家公务员");
                    EventBus.getDefault().post(new UpdateTreeBean(true));
                    EventBus.getDefault().post(new EventBusInfo(3));
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled result, leaves this screen open.
        if (requestCode == 9001 && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }
}
