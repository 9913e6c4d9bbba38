/*
 * Shows an order confirmation screen for one course passed in the launch extras, lets the user
 * choose a delivery address and a coupon, and submits the order to "order/prepare". onCreate reads
 * the course and pay type, fills the views, restores a saved address, registers for EventBus and a
 * finish broadcast, then loads coupons. The address and coupon live in mAddressEventBean and
 * mCouponInfo. EventBus address events, the coupon picker result and the delete icon rewrite them,
 * and the submit click reads them to build the request. After a successful prepare the screen
 * either reports the course as bought or opens the payment screen, then closes.
 */
package com.belriro.gwy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sobot.chat.utils.ToastUtil;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.common.SchoolApiClient;
import com.belriro.common.SchoolApiListener;
import com.belriro.entity.AddressEventBean;
import com.belriro.entity.CouponInfo;
import com.belriro.entity.NewCourseInfo;
import com.belriro.entity.OrderStatusBean;
import com.belriro.entity.UpdateBuyStateBean;
import com.belriro.gwy.dialogs.LikeIosDialog;
import com.belriro.parse.CourseHandler;
import com.belriro.util.SysUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学堂课程订单
 */
public class SchoolOrderActivity extends BaseActivity {

    /**
     * Parcelable from the extras. onCreate closes the screen before any view setup when it is
     * null, so every later handler reads it without a null check.
     */
    private NewCourseInfo course = null;

    /**
     * Sent unchanged as "payType" in the prepare request; stays null if the extra is missing.
     */
    private String payType;

    /**
     * Set from the prepare response. successOrderId compares incoming order status ids against it,
     * ignoring case.
     */
    private String mOrderId;

    /**
     * address_layout wraps the address block. Every branch that touches the inner two makes one
     * visible and hides the other: commit_address_layout shows a chosen address,
     * add_address_layout prompts for one.
     */
    private RelativeLayout address_layout, add_address_layout, commit_address_layout;

    private TextView address1;
    private TextView name;
    private TextView tel;
    private TextView num_cursor;
    private TextView totalPrice;
    private DisplayImageOptions options;

    private RelativeLayout mCounponLayout;
    private RelativeLayout mDecPriceLayout;
    private TextView mNoCouponTv;
    private TextView mDecPriceTv;
    private ImageView mDelIv;

    /**
     * Filled by getOrderCoupon with addAll and scanned by getCanUseCouponCount when the applied
     * coupon is removed.
     */
    private List<CouponInfo> couponInfos = new ArrayList<CouponInfo>();
    /**
     * The applied coupon, or null. Every assignment goes through setCoupon, or the delete icon
     * sets it to null, so a non-null value here always has is_use "ok".
     */
    private CouponInfo mCouponInfo;

    private FinishActivityRecevier mRecevier;

    /**
     * Last address shown; passed to AddressAddActivity when the user taps the filled address to
     * change it.
     */
    private AddressEventBean mAddressEventBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, true);
        setContentView(R.layout.activity_school_order);

        // Greenrobot EventBus throws if the same subscriber registers twice, so registration is
        // guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initToolbar(this);
        setToolbarTitle("确认订单");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            payType = bundle.getString("payType");
            course = bundle.getParcelable("course");
        }
        // Without a course nothing can be filled. The return stops onCreate before any listener,
        // receiver or coupon request is set up.
        if (course == null) {
            finish();
            return;
        }

        address_layout = findViewById(R.id.address_layout);
        // The address block is shown only when getHasAddress() equals 1. The submit click uses the
        // same test to require the address and send it.
        if (course.getHasAddress() == 1) {
            address_layout.setVisibility(View.VISIBLE);
        } else {
            address_layout.setVisibility(View.GONE);
        }

        address1 = findViewById(R.id.address1);
        name = findViewById(R.id.name);
        tel = findViewById(R.id.tel);
        num_cursor = findViewById(R.id.num_cursor);
        // Quantity is fixed at one item, and the total starts at the full course price until
        // setCoupon replaces it.
        num_cursor.setText("1件");
        totalPrice = findViewById(R.id.tv_total_price);
        totalPrice.setText("￥" + course.getPrice());
        commit_address_layout = findViewById(R.id.commit_address_layout);
        // Tapping the filled address opens AddressAddActivity with the current bean and the
        // isOrder flag.
        commit_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", true);
                bundle.putSerializable("addressBean", mAddressEventBean);
                SysUtils.startAct(SchoolOrderActivity.this, new AddressAddActivity(), bundle, true);

            }
        });

        add_address_layout = findViewById(R.id.add_address_layout);
        add_address_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("isOrder", true);
                SysUtils.startAct(SchoolOrderActivity.this, new AddressAddActivity(), bundle, true);
            }
        });
        // A saved address is kept as JSON under "address" in the "appkey123" preferences. When
        // present it is parsed with Gson and shown; otherwise the add prompt is shown.
        String address = getSharedPreferences("appkey123", MODE_PRIVATE)
                .getString("address", null);
        if (!TextUtils.isEmpty(address)) {
            commit_address_layout.setVisibility(View.VISIBLE);
            add_address_layout.setVisibility(View.GONE);
            Gson gson = new Gson();
            mAddressEventBean = gson.fromJson(address, AddressEventBean.class);
            if (mAddressEventBean != null) {
                setAddress(mAddressEventBean);
            }
        } else {
            commit_address_layout.setVisibility(View.GONE);
            add_address_layout.setVisibility(View.VISIBLE);
        }

        RelativeLayout layout = findViewById(R.id.relativeLayout4);
        layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // When the course needs an address, an empty address text stops the submit with a
                // toast and no request is sent.
                if (course.getHasAddress() == 1) {
                    if (TextUtils.isEmpty("" + address1.getText().toString().trim())) {
                        ToastUtil.showToast(SchoolOrderActivity.this, "收货地址不能为空");
                        return;
                    }
                }

                SchoolApiClient httpExecutor = new SchoolApiClient(SchoolOrderActivity.this);
                Map<String, Object> params = new HashMap<>();
                // The "address" parameter is always sent; it is an empty map when the course needs
                // no address.
                Map<String, Object> addressParam = new HashMap<>();
                if (course.getHasAddress() == 1) {
                    addressParam.put("address", "" + address1.getText().toString().trim());
                    addressParam.put("name", "" + name.getText().toString().trim());
                    addressParam.put("phone", "" + tel.getText().toString().trim());
                }

                params.put("payType", payType);
                params.put("platform", "android");
                params.put("courseId", course.getId());
                params.put("address", addressParam);
                // Coupon id and discount are added only while a usable coupon is applied.
                if (mCouponInfo != null) {
                    params.put("coupon_id", mCouponInfo.getId());
                    params.put("dec_price", mCouponInfo.getDec_price());
                }
                // A code of 0 means the order was created. Any other code shows the server's
                // message in a dialog and keeps the screen open.
                httpExecutor.sendNormalRequest("order/prepare", params, new SchoolApiListener() {

                    public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                        hideLoading();
                        int code = response.getInt("code");
                        if (code == 0) {
                            // useCoupon runs only after the server accepted the order, so a failed
                            // prepare leaves the coupon unused.
                            if (mCouponInfo != null) {
                                useCoupon();
                            }
                            // Broadcasts the refresh action so other screens can reload their
                            // school order lists.
                            Intent intent = new Intent("com.belriro.exam.receiver.refresh_school_order");
                            sendBroadcast(intent);
                            // getString, getInt and getDouble throw JSONException when a key is
                            // missing, which ends the handler before the navigation below.
                            mOrderId = data.getString("orderId");
                            int paied = data.getInt("paid");
                            String orderSn = data.getString("orderSn");
                            double payMoney = data.getDouble("amount");
                            // When paid is 1, a bought state for this course is posted on
                            // EventBus. Otherwise PaySchoolActivity opens with the order id, order
                            // number and amount to pay.
                            if (paied == 1) {
                                EventBus.getDefault().post(new UpdateBuyStateBean(true, course.getId()));
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putString("order_id", mOrderId);
                                bundle.putString("order_sn",orderSn);
                                bundle.putDouble("pay_money",payMoney);
                                SysUtils.startAct(SchoolOrderActivity.this, new PaySchoolActivity(), bundle);
                            }
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            new LikeIosDialog(SchoolOrderActivity.this, response.optString("message"))
                                    .show();
                        }
                    }
                });
                // The loading indicator is hidden inside the response handler.
                showLoading(SchoolOrderActivity.this, "请稍等");
            }
        });

        options = SysUtils.imageOption();
        ImageView imageView = findViewById(R.id.imageView1);
        // Shows the course picture, title, price and lesson count; a lesson count of 12 reads
        // "12课时".
        imageLoader.displayImage(course.getLargePicture(), imageView, options);
        TextView titleView = findViewById(R.id.tv_content);
        titleView.setText(course.getTitle());

        TextView price = findViewById(R.id.textView11);
        price.setText("￥" + course.getPrice());
        TextView lessonNumView = findViewById(R.id.textView25);
        lessonNumView.setText(course.getLessonNum() + "课时");

        // The receiver must exist before registerFinishReciver, which registers this field.
        mRecevier = new FinishActivityRecevier();
        registerFinishReciver();
        // Runs last because it binds the coupon views, requests the coupons and shows loading.
        initCoupon();
    }

    /**
     * Reposts a matching order status as a bought state for this course. Before any prepare
     * succeeds mOrderId is null, so equalsIgnoreCase returns false and nothing is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void successOrderId(OrderStatusBean bean) {
        if (bean != null) {
            String id = bean.getId();
            if (!TextUtils.isEmpty(id) && id.equalsIgnoreCase(mOrderId)) {
                EventBus.getDefault().post(new UpdateBuyStateBean(true, course.getId()));
            }
        }
    }

    /**
     * The receiver is null when onCreate returned early, so it is unregistered only if it was
     * created. EventBus was registered before that early return, so it is always unregistered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRecevier != null) {
            unregisterReceiver(mRecevier);
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Used both as an EventBus subscriber and directly from onCreate. A null bean switches back to
     * the add prompt. The address line joins province, city, town and street with no separator, so
     * parts "A", "B", "C" and "D" show as "ABCD".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setAddress(AddressEventBean bean) {
        if (bean == null) {
            commit_address_layout.setVisibility(View.GONE);
            add_address_layout.setVisibility(View.VISIBLE);
            return;
        }
        mAddressEventBean = bean;
        name.setText(bean.getName());
        tel.setText(bean.getTel());
        address1.setText(bean.getProvinceStr() + bean.getCityStr() + bean.getTownStr()
                + bean.getAddress());
        add_address_layout.setVisibility(View.GONE);
        commit_address_layout.setVisibility(View.VISIBLE);
    }

    /**
     * Closes this screen when the "receiver_action_finish_schoolorder" broadcast arrives.
     */
    private class FinishActivityRecevier extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("receiver_action_finish_schoolorder".equals(intent.getAction())) {
                // 关闭页面
                finish();
            }
        }

    }

    /**
     * Registers for that single action; onDestroy unregisters it.
     */
    private void registerFinishReciver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("receiver_action_finish_schoolorder");
        registerReceiver(mRecevier, filter);
    }

    /**
     * Binds the coupon views, sets the picker and delete handlers, then requests the coupons that
     * apply to this course.
     */
    private void initCoupon() {
        mNoCouponTv = findViewById(R.id.tv_no_coupon);
        mDecPriceTv = findViewById(R.id.tv_dec_price);
        mDelIv = findViewById(R.id.iv_delete);
        mDecPriceLayout = findViewById(R.id.rl_dec_price);
        mCounponLayout = findViewById(R.id.rl_coupon);
        mCounponLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到选择优惠券界面
                Intent intent = new Intent(SchoolOrderActivity.this, OrderCouponActivity.class);
                // The picker receives the course id and price as strings; request code 9001 is
                // matched in onActivityResult.
                intent.putExtra("courseId", course.getId() + "");
                intent.putExtra("price", course.getPrice() + "");
                startActivityForResult(intent, 9001);

            }
        });

        // Removing the coupon restores the full price and shows how many loaded coupons are
        // usable. Three coupons with two marked "ok" show "2个可用", and none usable shows "无可用".
        mDelIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCouponInfo = null;
                totalPrice.setText("￥" + course.getPrice());
                mDecPriceLayout.setVisibility(View.GONE);
                int canUseCouponCount = getCanUseCouponCount();
                mNoCouponTv.setText(canUseCouponCount == 0 ? "无可用" : canUseCouponCount + "个可用");
                mNoCouponTv.setVisibility(View.VISIBLE);

            }
        });

        if (course != null) {
            getOrderCoupon();
        }
    }

    /**
     * Posts course_id and price to the coupon endpoint. hideLoading runs once the code is read,
     * whatever its value.
     */
    private void getOrderCoupon() {
        MobileApiClient httpExecutor = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("course_id", course.getId());
        params.put("price", course.getPrice());
        httpExecutor.sendNormalRequest(Request.Method.POST, Urls.getOrderCouponUrl(), params, new MobileApiListener() {

            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                int code = response.getInt("code");
                hideLoading();
                if (code == 0) {
                    if (data != null) {
                        // New coupons are appended. The first one is preselected through
                        // setCoupon, which keeps it only if it is usable.
                        couponInfos.addAll(CourseHandler.getCouponInfoList(data));
                        if (!couponInfos.isEmpty()) {
                            // 默认选中第一张优惠券
                            mCouponInfo = couponInfos.get(0);
                            setCoupon();
                        }
                    }
                }
            }
        });
        showLoading(this);
    }

    /**
     * Marks the applied coupon as used, with type "pay" and its final price as pay_price. The only
     * caller is the prepare success path, where mCouponInfo is non-null.
     */
    private void useCoupon() {
        MobileApiClient httpExecutor = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("coupon_id", mCouponInfo.getId());
        params.put("type", "pay");
        params.put("pay_price", mCouponInfo.getFinal_price());
        httpExecutor.sendNormalRequest(Request.Method.POST, Urls.getOrderUserCouponUrl(), params, new MobileApiListener() {

            public void handleResponse(JSONObject response, JSONObject data) throws JSONException {
                response.getInt("code");
            }
        });
    }

    /**
     * Only a coupon whose is_use is "ok" shows a discount and replaces the total with its final
     * price. Otherwise the discount row is hidden, the total text is left as it is and the coupon
     * is dropped, so the order neither sends nor uses it.
     */
    private void setCoupon() {
        if (mCouponInfo == null) {
            return;
        }
        if ("ok".equals(mCouponInfo.getIs_use())) {
            mNoCouponTv.setVisibility(View.GONE);
            mDecPriceLayout.setVisibility(View.VISIBLE);
            mDecPriceTv.setText("减  ¥" + mCouponInfo.getDec_price());
            totalPrice.setText("¥ " + mCouponInfo.getFinal_price());
        } else {
            mCouponInfo = null;
            mDecPriceLayout.setVisibility(View.GONE);
            mNoCouponTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts coupons whose is_use is exactly "ok". Statuses "ok", anything else and "ok" give 2.
     */
    private int getCanUseCouponCount() {
        int count = 0;
        for (int i = 0; i < couponInfos.size(); i++) {
            if ("ok".equals(couponInfos.get(i).getIs_use())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Only a 9001 result with RESULT_OK is handled. Cancelling the picker, or a result with no
     * CouponInfo extra, keeps the current coupon. A picked coupon replaces it and setCoupon checks
     * whether it is usable.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9001 && resultCode == RESULT_OK) {
            CouponInfo picked = (CouponInfo) data.getSerializableExtra("CouponInfo");
            if (picked != null) {
                mCouponInfo = picked;
                setCoupon();
            }
        }
    }

}
