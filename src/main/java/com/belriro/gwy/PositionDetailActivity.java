/*
 * Loads a position's detail by post_id on every onResume and renders the title, unit, coloured
 * match text, two field/value sections and an optional ad link; it also sets shareTitle,
 * shareResume and shareUrl. detailInfo holds the last reply and gates two clicks: the add request
 * is sent only while is_addjob is 0, and the ad opens only with a non-empty URL. A successful add
 * sets is_addjob to 1 locally and restyles the button without reloading.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AdInfo;
import com.belriro.entity.PositionDetailInfo;
import com.belriro.entity.PositionInfo;
import com.belriro.entity.PositionKeyInfo;
import com.belriro.parse.PositionHandler;
import com.belriro.util.APPUtils;
import com.belriro.util.Urls;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位详情（extra position_id）：职位信息、报考条件与匹配度；可加入职位对比，可看匹配详情
 */
public class PositionDetailActivity extends ShareBaseActivity implements View.OnClickListener {

    private String positionId;
    /**
     * Null until the first successful load; the add and ad click paths check it before use.
     */
    private PositionDetailInfo detailInfo;

    private TextView tvZwmc;
    private TextView tvBmmc;
    private TextView tvMatch;
    private TextView tvAd;
    private TextView tvAdd;
    private LinearLayout llZwyq;
    private LinearLayout llGrtj;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_detail);
        positionId = getIntent().getStringExtra("position_id");

        ((TextView) findViewById(R.id.tv_title)).setText("职位详情");
        tvZwmc = findViewById(R.id.tv_zwmc);
        tvBmmc = findViewById(R.id.tv_bmmc);
        tvMatch = findViewById(R.id.tv_match);
        tvAd = findViewById(R.id.tv_ad);
        tvAdd = findViewById(R.id.tv_position_add);
        llZwyq = findViewById(R.id.ll_zwyq);
        llGrtj = findViewById(R.id.ll_grtj);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.iv_img).setOnClickListener(this);
        findViewById(R.id.tv_match_detail).setOnClickListener(this);
        tvAd.setOnClickListener(this);
        tvAdd.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 改过简历回来时匹配度随之更新
        loadData();
    }

    private void loadData() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", positionId);
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getJobDetailUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                hideLoading();
                // Success here is code 0, unlike the 200 used by the area and filter endpoints. On
                // failure, detailInfo and the views keep their previous values.
                if (jsonObject.optInt("code") == 0 && dataObject != null) {
                    detailInfo = PositionHandler.getPositionDetail(dataObject);
                    showDetail();
                }
            }
        });
        showLoading(this);
    }

    private void showDetail() {
        PositionInfo info = detailInfo.getPositionInfo();
        // The position block may be null. In that case the title, unit, match text, share title
        // and resume, and the add button keep their old state, while the URL, the sections and the
        // ad still render.
        if (info != null) {
            tvZwmc.setText(info.getZwxx_job_title());
            tvBmmc.setText(info.getZwxx_work_units());
            tvMatch.setText(info.getMatch_percent_desc());
            // Match code "100" shows red text; any other code, including null, shows green.
            tvMatch.setTextColor(ContextCompat.getColor(this, "100".equals(info.getMatch_percent_code()) ? R.color.redA : R.color.green));
            shareTitle = info.getZwxx_job_title();
            shareResume = info.getZwxx_work_units();
            showAdded(info.getIs_addjob() == 1);
        }
        shareUrl = detailInfo.getShareUrl();
        showRows(llZwyq, detailInfo.getZwyqList());
        showRows(llGrtj, detailInfo.getGrtjList());
        AdInfo adInfo = detailInfo.getAdInfo();
        // The ad row is visible only when the title is non-empty. A reload that brings no ad
        // therefore hides a previously shown one.
        if (adInfo != null && !TextUtils.isEmpty(adInfo.getTitle())) {
            tvAd.setText(adInfo.getTitle());
            tvAd.setVisibility(View.VISIBLE);
        } else {
            tvAd.setVisibility(View.GONE);
        }
    }

    private void showAdded(boolean added) {
        if (added) {
            tvAdd.setText("已加入职位对比");
            tvAdd.setTextColor(ContextCompat.getColor(this, R.color.blackA));
            tvAdd.setBackgroundResource(R.drawable.black_frame_3dp);
        } else {
            tvAdd.setText("+加入职位对比");
            tvAdd.setTextColor(ContextCompat.getColor(this, R.color.redA));
            tvAdd.setBackgroundResource(R.drawable.red_frame_2dp);
        }
    }

    /** 每项一行：左为名称，右为取值 */
    private void showRows(LinearLayout layout, List<PositionKeyInfo> list) {
        // Cleared first so each reload replaces the rows instead of appending to them. A null list
        // leaves the section empty.
        layout.removeAllViews();
        if (list == null) {
            return;
        }
        // 6dp of vertical padding, converted to pixels for the current screen density.
        int padding = APPUtils.dip2px(this, 6);
        for (PositionKeyInfo key : list) {
            LinearLayout row = new LinearLayout(this);
            row.setPadding(0, padding, 0, padding);
            TextView fieldTv = new TextView(this);
            fieldTv.setText(key.getField());
            fieldTv.setTextColor(ContextCompat.getColor(this, R.color.grayA));
            // The label has a fixed 100dp width. The value gets width 0 with weight 1, so it fills
            // the rest of the row.
            row.addView(fieldTv, new LinearLayout.LayoutParams(APPUtils.dip2px(this, 100), LinearLayout.LayoutParams.WRAP_CONTENT));
            TextView valueTv = new TextView(this);
            valueTv.setText(key.getValue());
            valueTv.setTextColor(ContextCompat.getColor(this, R.color.blackA));
            row.addView(valueTv, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            layout.addView(row);
        }
    }

    private void addPosition() {
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("post_id", positionId);
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getAddJobUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                hideLoading();
                // On a nonzero code nothing changes, and the button can be tapped again.
                if (jsonObject.optInt("code") == 0) {
                    if (detailInfo != null && detailInfo.getPositionInfo() != null) {
                        detailInfo.getPositionInfo().setIs_addjob(1);
                    }
                    showAdded(true);
                }
            }
        });
        showLoading(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_img:
                doShare(this);
                break;
            case R.id.tv_position_add:
                // A tap is ignored before the first load and once the position has been added.
                if (detailInfo != null && detailInfo.getPositionInfo() != null
                        && detailInfo.getPositionInfo().getIs_addjob() == 0) {
                    addPosition();
                }
                break;
            case R.id.tv_match_detail:
                // Opens with positionId even if the detail has not loaded yet.
                startActivity(new Intent(this, MyPositionMatchActivity.class).putExtra("positionId", positionId));
                break;
            case R.id.tv_ad:
                AdInfo adInfo = detailInfo == null ? null : detailInfo.getAdInfo();
                if (adInfo != null && !TextUtils.isEmpty(adInfo.getUrl())) {
                    WebActivity.openWeb(this, adInfo.getUrl(), adInfo.getTitle());
                }
                break;
        }
    }
}
