/*
 * Edits a shipping address: onCreate binds six text fields and prefills them from an optional
 * serialized AddressEventBean extra, and the save button runs save. save checks the input, stores
 * the address as JSON in private shared preferences, posts it on the default EventBus only when
 * the launch extras set isOrder, and finishes with RESULT_OK. Each save overwrites the same
 * preferences key, so only the last address is kept.
 */
package com.belriro.gwy;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.belriro.entity.AddressEventBean;
import com.belriro.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 填写收货地址：保存到本地（下单页下次直接带出），下单时经 EventBus 把地址交回下单页
 */
public class AddressAddActivity extends BaseActivity {
    private EditText etName;
    private EditText etTel;
    private EditText etProvince;
    private EditText etCity;
    private EditText etTown;
    private EditText etAddress;
    /**
     * False unless the extras carry isOrder set to true; a launch without extras never posts the
     * bean.
     */
    private boolean isOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_add);
        initToolbar(this);
        setToolbarTitle("收货地址");
        etName = findViewById(R.id.et_name);
        etTel = findViewById(R.id.et_tel);
        etProvince = findViewById(R.id.et_province);
        etCity = findViewById(R.id.et_city);
        etTown = findViewById(R.id.et_town);
        etAddress = findViewById(R.id.et_address);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isOrder = bundle.getBoolean("isOrder");
            AddressEventBean bean = (AddressEventBean) bundle.getSerializable("addressBean");
            if (bean != null) {
                etName.setText(bean.getName());
                etTel.setText(bean.getTel());
                etProvince.setText(bean.getProvinceStr());
                etCity.setText(bean.getCityStr());
                etTown.setText(bean.getTownStr());
                etAddress.setText(bean.getAddress());
            }
        }
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        // All six values are trimmed, so input made only of spaces counts as empty in the checks
        // below.
        String name = etName.getText().toString().trim();
        String tel = etTel.getText().toString().trim();
        String province = etProvince.getText().toString().trim();
        String city = etCity.getText().toString().trim();
        String town = etTown.getText().toString().trim();
        String address = etAddress.getText().toString().trim();
        // Checks run in screen order and stop at the first failure, so only one toast shows per
        // tap and nothing is stored until every check passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请填写收货人");
            return;
        }
        // Requires a full match of 11 digits starting with 1: 12345678901 passes, while 1234567890
        // (10 digits) or 123 4567 8901 (inner spaces) fails.
        if (!tel.matches("1\\d{10}")) {
            ToastUtils.show(this, "请填写正确的手机号码");
            return;
        }
        // Town may stay empty; only province and city are required.
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city)) {
            ToastUtils.show(this, "请填写所在省市");
            return;
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.show(this, "请填写详细地址");
            return;
        }
        AddressEventBean bean = new AddressEventBean(name, tel, province, city, town, address);
        // Stored before the event is posted, so the saved copy is written even when isOrder is
        // false.
        getSharedPreferences("appkey123", MODE_PRIVATE).edit()
                .putString("address", new Gson().toJson(bean)).apply();
        if (isOrder) {
            EventBus.getDefault().post(bean);
        }
        setResult(RESULT_OK);
        finish();
    }
}
