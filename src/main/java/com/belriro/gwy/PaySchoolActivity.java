/*
 * Shows the order number and amount taken from the extras, plus a pay button whose outcome sets
 * the status text. The success branch posts an OrderStatusBean carrying the order id on the
 * default EventBus, marks the order paid and finishes. pay returns false, so the click takes the
 * other branch: it sets "未支付", shows a toast and keeps the screen open.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belriro.entity.OrderStatusBean;
import com.belriro.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单支付。这里没有支付渠道：支付一步是个替身，总是答复未支付，订单保持待支付、课程不开通
 */
public class PaySchoolActivity extends BaseActivity {
    private String orderId;
    private TextView tvPayStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_school);
        initToolbar(this);
        setToolbarTitle("支付订单");
        Bundle bundle = getIntent().getExtras();
        String orderSn = "";
        // These defaults apply when the intent has no extras, which shows an empty order number
        // and "￥0.00". "%.2f" keeps two decimals, so 12.5 shows as "￥12.50".
        double payMoney = 0;
        if (bundle != null) {
            orderId = bundle.getString("order_id");
            orderSn = bundle.getString("order_sn");
            payMoney = bundle.getDouble("pay_money");
        }
        ((TextView) findViewById(R.id.tv_order_sn)).setText("订单号：" + orderSn);
        ((TextView) findViewById(R.id.tv_pay_money)).setText("￥" + String.format("%.2f", payMoney));
        tvPayStatus = findViewById(R.id.tv_pay_status);
        tvPayStatus.setText("待支付");
        findViewById(R.id.tv_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // orderId is passed on as read from the extras and may be null if none were given.
                if (pay(orderId)) {
                    EventBus.getDefault().post(new OrderStatusBean(orderId));
                    tvPayStatus.setText("已支付");
                    finish();
                } else {
                    tvPayStatus.setText("未支付");
                    ToastUtils.show(PaySchoolActivity.this, "支付未完成，订单仍待支付");
                }
            }
        });
    }

    /** 支付替身：没有可用的支付渠道，答复未支付 */
    private boolean pay(String orderId) {
        return false;
    }
}
