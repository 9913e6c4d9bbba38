/*
 * Shows the match details for one position: a list of match entries, a star rating and a tip text
 * whose last 10 characters are colored black. initView binds the list to matchInfoList and reads
 * the position id from the launching intent. Each onResume then posts that id, and on code 0
 * replaces the list and sets the rating from data's detail_info. Tapping the tip opens the resume
 * screen, and back finishes.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.MatchInfo;
import com.belriro.gwy.adapter.MyPositionMatchAdapter;
import com.belriro.parse.PositionHandler;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPositionMatchActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rb_match)
    RatingBar rbMatch;
    @BindView(R.id.rv_match)
    RecyclerView rvMatch;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    private MyPositionMatchAdapter adapter;

    private List<MatchInfo> matchInfoList = new ArrayList<>();
    private String positionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_position_match);
        ButterKnife.bind(this);

        initView();
    }

    private void initView() {
        tvTitle.setText("匹配详情");

        String text = getResources().getString(R.string.position_tips);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);

        //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
        ForegroundColorSpan blackSpan = new ForegroundColorSpan(ContextCompat.getColor(this, R.color.black));
        // The position_tips string must be at least 10 characters long; otherwise the start index
        // is negative and setSpan throws.
        builder.setSpan(blackSpan, text.length() - 10, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTips.setText(builder);

        // Read from the "positionId" extra; a launch without that extra leaves it null.
        positionId = getIntent().getStringExtra("positionId");

        rvMatch.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyPositionMatchAdapter(matchInfoList);
        rvMatch.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the data after returning from the resume screen. The
        // clear before addAll keeps entries from stacking up.
        loadData();
    }

    private void loadData() {
        MobileApiClient mApiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("pid", positionId);
        mApiClient.sendNormalRequest(Request.Method.POST, Urls.getMatchDetailUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                if (result.optInt("code") == 0 && data != null) {
                    matchInfoList.clear();
                    List<MatchInfo> list = PositionHandler.getMatchInfoList(data);
                    matchInfoList.addAll(list);
                    adapter.notifyDataSetChanged();

                    JSONObject detailInfo = data.optJSONObject("detail_info");
                    if (detailInfo != null) {
                        // optDouble yields NaN when match_percent is absent.
                        Double matchPercent = detailInfo.optDouble("match_percent");
                        // Multiplies by 0.05: a match_percent of 80 gives a rating of 4.0, and 100
                        // gives 5.0.
                        rbMatch.setRating((float) (matchPercent * 0.05f));
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.tv_tips})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_tips:
                startActivity(new Intent(this, ResumeDetailActivity.class));
                break;
        }
    }
}
