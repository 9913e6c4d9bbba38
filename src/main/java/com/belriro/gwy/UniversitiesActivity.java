/*
 * Lets the user pick a college, a major or certificates from a server list and hands the choice
 * back to the caller through setResult. The TYPE extra selects the title, the hint, the endpoint
 * and the search parameter's name. getDataRequest fetches one page for the current text and
 * pageIndex, and its reply fills nameInfoList, which NameAdapter shows. Typing restarts at page 1,
 * scrolling to the end asks for the next page, and requestCount ensures only the newest reply is
 * applied. Tapping a row marks it selected, and the submit button returns the names and ids.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sdd.jss.swiperecyclerviewlib.OnItemClickListener;
import com.sdd.jss.swiperecyclerviewlib.SwipeRecyclerView;
import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.NameInfo;
import com.belriro.gwy.adapter.NameAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UniversitiesActivity extends NewBaseActivity {

    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.recycler_view)
    SwipeRecyclerView mRecyclerView;
    @BindView(R.id.et_content)
    EditText etContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view)
    View lineView;

    /**
     * The TYPE extra: "colleges", "majors" or "cert"; any other value changes neither the title
     * nor the hint.
     */
    private String type;
    /**
     * Page to fetch, starting at 1; a reply for page 1 replaces the list, and later pages append
     * to it.
     */
    private int pageIndex = 1;
    /** Counts the list requests sent; only the reply to the last one is shown. */
    private int requestCount;
    /**
     * Page length sent to the server and compared with each reply; cert mode sets it to 999 so the
     * whole list can arrive in one page.
     */
    private int pageSize = 30;
    private List<NameInfo> nameInfoList = new ArrayList<>();
    private NameAdapter nameAdapter;

    /**
     * Set only in cert mode, from the CERT_ID extra, and passed to RecruitHandler.getNameList with
     * each reply.
     */
    private String certId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_universities);
        // Views are bound before initEvent and initViewData, because both use them.
        ButterKnife.bind(this);
        initEvent();
        initViewData();
    }

    private void initViewData() {
        type = getIntent().getStringExtra("TYPE");
        tvSubmit.setText("确定");
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setBackgroundResource(R.color.transparent);
        tvSubmit.setTextColor(ContextCompat.getColor(this, R.color.redD));
        tvSubmit.setTextSize(16);
        if ("colleges".equals(type)) {
            etContent.setHint("请输入毕业院校");
            tvTitle.setText("毕业院校");
        } else if ("majors".equals(type)) {
            tvTitle.setText("专业");
            etContent.setHint("请输入毕业专业");
        } else if ("cert".equals(type)) {
            tvTitle.setText("资格证书");
            // Cert mode hides the search box, so its list is always fetched with the empty text as
            // cname.
            etContent.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            certId = getIntent().getStringExtra("CERT_ID");
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));//添加分割线
        mRecyclerView.useDefaultLoadMore();
        mRecyclerView.setOnItemClickListener(mItemClickListener);
        mRecyclerView.setLoadMoreListener(mLoadMoreListener);

        nameAdapter = new NameAdapter(nameInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Certificates allow several picks: a tap flips only the tapped row and leaves the
                // others as they are.
                if ("cert".equals(type)) {
                    for (int i = 0; i < nameInfoList.size(); i++) {
                        if (i == position) {
                            nameInfoList.get(position).setSelected(!nameInfoList.get(position).isSelected());
                        }
                    }
                } else {
                    // Colleges and majors allow one pick: the tapped row is selected and every
                    // other row is cleared.
                    for (int i = 0; i < nameInfoList.size(); i++) {
                        if (position == i) {
                            nameInfoList.get(position).setSelected(true);
                        } else {
                            nameInfoList.get(i).setSelected(false);
                        }
                    }
                }
                nameAdapter.notifyDataSetChanged();
            }
        });
        mRecyclerView.setAdapter(nameAdapter);
        // The first load uses the still-empty search text at page 1.
        getDataRequest();
    }

    private void initEvent() {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text sends a request; clearing the box keeps the last results on
                // screen.
                if (!TextUtils.isEmpty(editable)) {
                    pageIndex = 1;
                    getDataRequest();
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_submit:
                // Name and id strings come from nameInfoList through RecruitHandler; when the name
                // is empty, the typed text is returned as NAME instead.
                String selectedName = RecruitHandler.getNameStr(nameInfoList);
                String selectedId = RecruitHandler.getNameId(nameInfoList);
                if (TextUtils.isEmpty(selectedName)) {
                    selectedName = etContent.getText().toString();
                }
                setResult(RESULT_OK, new Intent()
                        .putExtra("NAME", selectedName)
                        .putExtra("ID", selectedId));
                finish();
                break;
        }
    }

    private SwipeRecyclerView.LoadMoreListener mLoadMoreListener = new SwipeRecyclerView.LoadMoreListener() {
        @Override
        public void onLoadMore() {
            // The page number is raised before the request; a failed reply lowers it again.
            pageIndex += 1;
            getDataRequest();
        }
    };

    private OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(View itemView, int position) {
        }
    };

    private void getDataRequest() {
        String searchKey = etContent.getText().toString();
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("page", pageIndex);
        String url = null;
        if ("colleges".equals(type)) {
            params.put("sname", searchKey);
            url = Urls.getSchoolListUrl();
        } else if ("majors".equals(type)) {
            params.put("mname", searchKey);
            url = Urls.getMajorListUrl();
        } else if ("cert".equals(type)) {
            params.put("cname", searchKey);
            url = Urls.getCertListUrl();
            pageSize = 999;
        }
        params.put("size", pageSize);
        // Each request takes the next number: typing "a" then "ab" sends requests 1 and 2, and if
        // reply 1 arrives after request 2 was sent, it is ignored.
        final int requestNumber = ++requestCount;
        client.sendNormalRequest(Request.Method.POST, url, params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonMain, JSONObject body) throws JSONException {
                // A late reply to an older search or page is dropped.
                if (requestNumber != requestCount) {
                    return;
                }
                int code = jsonMain.getInt("code");
                // A non-zero code or a null body leaves the list unchanged; a failed load-more
                // gives its page back.
                if (code == 0 && body != null) {
                    // Page 1 means a new search, and old rows are cleared only once its reply has
                    // arrived, so they stay visible while it loads.
                    if (pageIndex == 1) {
                        nameInfoList.clear();
                    }
                    List<NameInfo> nameInfos = RecruitHandler.getNameList(body, type, certId);
                    nameInfoList.addAll(nameInfos);
                    // A short page ends loading: with pageSize 30, 12 rows reports no more and 30
                    // rows reports more; in cert mode, any reply under 999 rows ends it.
                    if (nameInfos.size() < pageSize) {
                        mRecyclerView.loadMoreFinish(false, false);
                    } else {
                        mRecyclerView.loadMoreFinish(false, true);
                    }
                    nameAdapter.notifyDataSetChanged();
                } else if (pageIndex > 1) {
                    // A failed load-more gives its page back and ends the load.
                    pageIndex--;
                    mRecyclerView.loadMoreFinish(false, true);
                }
            }
        });
    }
}
