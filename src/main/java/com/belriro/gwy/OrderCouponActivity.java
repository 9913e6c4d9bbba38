/*
 * Reads courseId and price from the launching intent, posts them to the order-coupon endpoint, and
 * fills couponInfoList, the list that both the adapter and the click handler read. The list is
 * cleared and refilled in place, then the adapter is notified, so the adapter and the handler
 * always see the same data. A coupon whose is_use equals "ok" goes back to the caller with
 * RESULT_OK and the screen closes. Any other value only shows a toast and leaves the screen open.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.android.volley.Request;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.CouponInfo;
import com.belriro.gwy.adapter.CouponAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.CourseHandler;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下单时选优惠券：列出本课程、本价格下的优惠券，选中可用的一张以 "CouponInfo" 返回
 */
public class OrderCouponActivity extends BaseActivity {
    /**
     * Final and handed to the adapter by reference, so each response clears and refills this same
     * instance instead of replacing it.
     */
    private final List<CouponInfo> couponInfoList = new ArrayList<>();
    private CouponAdapter mCouponAdapter;
    private RecyclerView mRecyclerView;
    private View mNoCouponLayout;
    private String courseId;
    private String price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_coupon);
        initToolbar(this);
        setToolbarTitle("选择优惠券");
        courseId = getIntent().getStringExtra("courseId");
        price = getIntent().getStringExtra("price");

        mNoCouponLayout = findViewById(R.id.ll_no_coupon);
        mRecyclerView = findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCouponAdapter = new CouponAdapter(couponInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CouponInfo info = couponInfoList.get(position);
                // Written as "ok".equals(...), so a null is_use counts as unusable rather than
                // throwing.
                if (!"ok".equals(info.getIs_use())) {
                    ToastUtils.show(OrderCouponActivity.this, "该优惠券不能用于本订单");
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("CouponInfo", info));
                finish();
            }
        });
        mRecyclerView.setAdapter(mCouponAdapter);
        getOrderCoupon();
    }

    private void getOrderCoupon() {
        MobileApiClient client = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("course_id", courseId);
        params.put("price", price);
        client.sendNormalRequest(Request.Method.POST, Urls.getOrderCouponUrl(), params, new MobileApiListener() {
            @Override
            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                // hideLoading runs before the code check, so the spinner clears on an error reply
                // too. On a nonzero code or null data, the list and both views keep their previous
                // state.
                hideLoading();
                if (response.getInt("code") == 0 && data != null) {
                    couponInfoList.clear();
                    couponInfoList.addAll(CourseHandler.getCouponInfoList(data));
                    mCouponAdapter.notifyDataSetChanged();
                    // Exactly one of the two views is visible: an empty result shows the no-coupon
                    // layout and hides the list, and a non-empty one does the reverse.
                    mNoCouponLayout.setVisibility(couponInfoList.isEmpty() ? View.VISIBLE : View.GONE);
                    mRecyclerView.setVisibility(couponInfoList.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }
        });
        // The spinner is shown after the request is handed to the client, and handleResponse hides
        // it.
        showLoading(this);
    }
}
