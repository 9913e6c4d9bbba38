/*
 * Two-pane area picker. Provinces come from PositionHandler; when that yields at most one entry,
 * the position home endpoint is called, its version and provinces are saved to ConfigManager, and
 * the list is rebuilt. Choosing a province marks it, makes it currentProvince and requests its
 * cities; choosing a city returns through finishWith. A province_id passed in by the caller that
 * is found in the list and is not "0" is selected at once, and the city equal to the passed
 * city_id is highlighted.
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.entity.CityInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.adapter.AreaCityAdapter;
import com.belriro.gwy.adapter.AreaProvinceAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.parse.PositionHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 职位地区：左侧省份（"全国"在首位），右侧所选省份的城市（"不限"在首位）。
 * 选定后交回 province_id、city_id、city_name；"全国"与"不限"的 city_id 以 999 开头。
 */
public class PositionAreaActivity extends NewBaseActivity {

    /**
     * Shared with the province adapter; showProvinces clears and refills this instance.
     */
    private List<ProvincesInfo> provincesInfoList = new ArrayList<>();
    private List<CityInfo> cityInfoList = new ArrayList<>();
    private AreaProvinceAdapter provinceAdapter;
    private AreaCityAdapter cityAdapter;
    /**
     * The province whose cities are being requested or shown. It is set before the city request,
     * so a late reply for an earlier province can be recognised and dropped.
     */
    private ProvincesInfo currentProvince;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_area);
        ((TextView) findViewById(R.id.tv_title)).setText("选择地区");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView rvProvince = findViewById(R.id.rv_province);
        rvProvince.setLayoutManager(new LinearLayoutManager(this));
        provinceAdapter = new AreaProvinceAdapter(provincesInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectProvince(provincesInfoList.get(position), null);
            }
        });
        rvProvince.setAdapter(provinceAdapter);

        RecyclerView rvCity = findViewById(R.id.rv_city);
        rvCity.setLayoutManager(new LinearLayoutManager(this));
        cityAdapter = new AreaCityAdapter(cityInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CityInfo city = cityInfoList.get(position);
                // cityInfoList is filled only after currentProvince is set, so it is non-null
                // here. Ids starting with "999" return the province's name instead of the city's.
                String name = city.getId().startsWith("999") ? currentProvince.getName() : city.getName();
                finishWith(currentProvince.getId(), city.getId(), name);
            }
        });
        rvCity.setAdapter(cityAdapter);

        showProvinces();
        // 省份表由职位首页接口存下，尚未存过时先取一次
        if (provincesInfoList.size() <= 1) {
            loadProvinces();
        }
    }

    private void showProvinces() {
        provincesInfoList.clear();
        provincesInfoList.addAll(PositionHandler.getProvincesInfoList());
        // If a matching province is found, selectProvince runs and showProvinces returns before
        // its own notify; selectProvince performs that notify itself.
        String provinceId = getIntent().getStringExtra("province_id");
        for (ProvincesInfo info : provincesInfoList) {
            // "0" is skipped because selecting it would return a result at once instead of opening
            // the picker on that province.
            if (provinceId != null && provinceId.equals(info.getId()) && !"0".equals(provinceId)) {
                selectProvince(info, getIntent().getStringExtra("city_id"));
                return;
            }
        }
        provinceAdapter.notifyDataSetChanged();
    }

    private void loadProvinces() {
        HttpApiClient apiClient = new HttpApiClient(this);
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getPositionHomeUrl(), new HashMap<String, Object>(), new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                // Position endpoints report success as 200. On success, showProvinces reloads the
                // list from PositionHandler; a failed reply leaves the current list as is.
                if (jsonObject.optInt("code") == 200 && dataObject != null) {
                    ConfigManager.instance().setPositionAreaVersion(dataObject.optString("version"));
                    ConfigManager.instance().setPositionArea(dataObject.optString("provinces"));
                    showProvinces();
                }
            }
        });
    }

    /** 选中省份；全国或没有下级城市的省份直接交回 */
    private void selectProvince(final ProvincesInfo province, final String cityId) {
        // "0" is the nationwide entry. It returns province "0", city "9990" and its own name
        // without any request.
        if ("0".equals(province.getId())) {
            finishWith("0", "9990", province.getName());
            return;
        }
        currentProvince = province;
        for (ProvincesInfo info : provincesInfoList) {
            // Compared by identity, so only the tapped instance ends up selected.
            info.setSelected(info == province);
        }
        provinceAdapter.notifyDataSetChanged();

        HttpApiClient apiClient = new HttpApiClient(this);
        HashMap<String, Object> params = new HashMap<>();
        params.put("province_id", province.getId());
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getPositionAreaUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject jsonObject, JSONObject dataObject) throws JSONException {
                hideLoading();
                // The currentProvince check drops replies for a province the user has left.
                // Example: tap A, then B; when A's reply arrives, A is not currentProvince, so it
                // is ignored.
                if (jsonObject.optInt("code") == 200 && dataObject != null && province == currentProvince) {
                    List<CityInfo> cities = PositionHandler.getCityList(province.getId(), province.getName(), dataObject);
                    // A province with no cities returns at once with city id "999" plus the
                    // province id, so province "11" gives "99911". When a city_id was passed for
                    // preselection, the list is shown instead, even if empty.
                    if (cities.isEmpty() && cityId == null) {
                        finishWith(province.getId(), "999" + province.getId(), province.getName());
                        return;
                    }
                    for (CityInfo city : cities) {
                        // equals against a null cityId is false, so nothing is highlighted after a
                        // plain tap.
                        city.setSelected(city.getId().equals(cityId));
                    }
                    cityInfoList.clear();
                    cityInfoList.addAll(cities);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        // Paired with hideLoading in the reply. The "0" branch returns before reaching this, so it
        // shows no spinner.
        showLoading(this);
    }

    private void finishWith(String provinceId, String cityId, String cityName) {
        // Every exit that returns a choice goes through here with RESULT_OK and the same three
        // extras.
        setResult(RESULT_OK, new Intent()
                .putExtra("province_id", provinceId)
                .putExtra("city_id", cityId)
                .putExtra("city_name", cityName));
        finish();
    }
}
