/*
 * Shows one recruitment article: onCreate binds the views, then posts the article id from the
 * launching intent's RECRUIT_ID extra to the recruit-detail endpoint. The response callback fills
 * the title and position counters, stores the share fields and the article id, and renders the
 * HTML body into tvContent through RichText. The rendered body is kept in content so that onResume
 * can render it again. The stored id is what the position row passes on to PositionListActivity.
 * Links to office files open in FileDisplayActivity.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.util.StringUtils;
import com.belriro.util.Urls;
import com.zzhoujay.richtext.RichText;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;
import com.zzhoujay.richtext.callback.OnUrlLongClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RecruitDetailActivity extends ShareBaseActivity {
    /**
     * Body last passed to initContent; it stays null until the detail response arrives.
     */
    private String content;
    /**
     * Article id taken from the response; it is null until then, so a tap on the position row
     * before the response sends a null "aid" extra.
     */
    private String aid;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_recruit_title)
    TextView tvRecruitTitle;
    @BindView(R.id.tv_position_count)
    TextView tvPositionCount;
    @BindView(R.id.tv_position_desc)
    TextView tvPositionDesc;
    @BindView(R.id.tv_view_count)
    TextView tvViewCount;
    @BindView(R.id.tv_content)
    TextView tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recruit_detail);
        // Binding must come before initData, because the response handler writes into the bound
        // TextViews.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        getNewsDetail();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the first resume the request is usually still pending, so content is empty and
        // nothing renders; later resumes render the stored body again.
        if (!TextUtils.isEmpty(content)) {
            initContent(content);
        }
    }

    private void initContent(String content) {
        // Cached here so that onResume can render the same body again.
        this.content = content;
        RichText.from(content).autoFix(true).autoPlay(true).showBorder(true)
                .scaleType(3).size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                .resetSize(false).clickable(true).imageClick(new OnImageClickListener() {
            @Override
            public void imageClicked(List<String> urlList, int position) {
            }
        }).urlClick(new OnUrlClickListener() {
            @Override
            public boolean urlClicked(String url) {
                // Returns true to report the click as handled after opening the file viewer; any
                // other link returns false, so this listener does not claim it.
                if (StringUtils.isOfficeFile(url)) {
                    FileDisplayActivity.actionStart(RecruitDetailActivity.this, url, "查看文件");
                    return true;
                }
                return false;
            }
        }).urlLongClick(new OnUrlLongClickListener() {
            @Override
            public boolean urlLongClick(String url) {
                // Same check for long presses, so both gestures open office files the same way.
                if (StringUtils.isOfficeFile(url)) {
                    FileDisplayActivity.actionStart(RecruitDetailActivity.this, url, "查看文件");
                    return true;
                }
                return false;
            }
        }).into(tvContent);
    }

    @OnClick({R.id.iv_back, R.id.iv_collection, R.id.iv_img, R.id.rl_position})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_collection:
                break;
            case R.id.iv_img:
                doShare(this);
                break;
            case R.id.rl_position:
                // Passes the article id stored by the response handler as the "aid" extra.
                startActivity(new Intent(this, PositionListActivity.class).putExtra("aid", aid));
                break;
        }
    }

    /**
     * 获取资讯详情
     */
    private void getNewsDetail() {
        MobileApiClient mobileApiClient = new MobileApiClient(this);
        Map<String, Object> param = new HashMap<>();
        param.put("id", getIntent().getStringExtra("RECRUIT_ID"));

        mobileApiClient.sendNormalRequest(Request.Method.POST,
                Urls.getRecruitDetailUrl(), param, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                // The indicator is hidden before the code check, so it clears for every response
                // that reaches this callback, including one with a non-zero code.
                hideLoading();
                // A non-zero code leaves all views and share fields unchanged.
                if (result.getInt("code") == 0) {
                    JSONObject article = data.optJSONObject("article");
                    if (article != null) {
                        // optString returns an empty string for a missing key, so absent fields
                        // show as blank text and do not throw.
                        shareUrl = article.optString("shareUrl");
                        initContent(article.optString("body"));
                        tvRecruitTitle.setText(article.optString("title"));
                        shareTitle = article.optString("title");
                        shareResume = article.optString("about");
                        aid = article.optString("id");
                        // The three counters are set only when a "work" object is present;
                        // otherwise they keep whatever text the layout gave them.
                        JSONObject work = article.optJSONObject("work");
                        if (work != null) {
                            tvPositionCount.setText(work.optString("work_num"));
                            tvPositionDesc.setText(work.optString("work_cate"));
                            tvViewCount.setText(work.optString("view"));
                        }
                    }
                }
            }
        });
        // The indicator is shown after the request is queued; the callback above hides it when the
        // response is handled.
        showLoading(this, "请稍等");
    }

}
