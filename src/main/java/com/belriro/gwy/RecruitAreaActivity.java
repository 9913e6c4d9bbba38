/*
 * Lets the user pick up to five recruitment areas from a province column and a city column,
 * starting from the selection saved in ConfigManager. Province data comes from a GET request.
 * Tapping a province fills the city column with its cities. Tapping a city flips its flag, and the
 * selected list is then rebuilt from every flag. Removing a chip from the selected grid clears the
 * matching flag instead. After a confirm dialog, submitting stores the JSON locally, posts it, and
 * finishes with RESULT_OK carrying it under "AREA_JSON".
 */
package com.belriro.gwy;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.android.volley.Request;
import com.belriro.common.HttpApiClient;
import com.belriro.common.HttpApiListener;
import com.belriro.common.MobileApiClient;
import com.belriro.common.MobileApiListener;
import com.belriro.entity.AreaInfo;
import com.belriro.entity.CityInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.gwy.adapter.AreaAdapter;
import com.belriro.gwy.adapter.AreaCityAdapter;
import com.belriro.gwy.adapter.AreaProvinceAdapter;
import com.belriro.gwy.linstener.MyItemClickListener;
import com.belriro.gwy.linstener.MyOnCallBackListener;
import com.belriro.parse.RecruitHandler;
import com.belriro.util.ConfigManager;
import com.belriro.util.DialogUtils;
import com.belriro.util.ToastUtils;
import com.belriro.util.Urls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地区选择页面
 */
public class RecruitAreaActivity extends NewBaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_selected_count)
    TextView tvSelectedCount;
    @BindView(R.id.rv_selected)
    RecyclerView rvSelected;
    @BindView(R.id.rv_province)
    RecyclerView rvProvince;
    @BindView(R.id.rv_city)
    RecyclerView rvCity;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.tv_no_selected)
    TextView tvNoSelected;

    /**
     * The three lists below are shared with their adapters by reference, so they are changed in
     * place and the adapter notified, never replaced.
     */
    private AreaAdapter mAreaAdapter;
    private AreaProvinceAdapter mAreaProvinceAdapter;
    private AreaCityAdapter mAreaCityAdapter;
    /**
     * Holds at most five areas. A city gives level 1 with its own id and name; a whole-province
     * entry (city id "999") gives level 0 with the province's id and name.
     */
    private List<AreaInfo> mSelectedAreaList = new ArrayList<>();
    private List<ProvincesInfo> provincesInfoList = new ArrayList<>();
    /**
     * Holds only the cities of the tapped province and is refilled on each province tap.
     */
    private List<CityInfo> cityInfoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_position_province);
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData(){
        tvSubmit.setText("确定");
        tvSubmit.setVisibility(View.VISIBLE);
        tvTitle.setText("地区选择");

        // Starts from the saved selection, so the chips show before the province data arrives.
        mSelectedAreaList.addAll(RecruitHandler.getAreaList(ConfigManager.instance().getRecruitArea()));
    }

    private void initView(){
        // Four chips per row.
        rvSelected.setLayoutManager(new GridLayoutManager(this, 4));
        mAreaAdapter = new AreaAdapter(mSelectedAreaList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read before removal because updateAllArea needs its id and level to
                // clear the matching flag.
                AreaInfo areaInfo = mSelectedAreaList.get(position);
                mSelectedAreaList.remove(position);
                mAreaAdapter.notifyItemRemoved(position);
                updateAllArea(areaInfo);
                updateSelectedCount();
            }
        });
        rvSelected.setAdapter(mAreaAdapter);

        rvProvince.setLayoutManager(new LinearLayoutManager(this));
        mAreaProvinceAdapter = new AreaProvinceAdapter(provincesInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Exactly one province ends up marked selected: the tapped one.
                for (int i = 0; i < provincesInfoList.size(); i++ ){
                    if (i == position){
                        provincesInfoList.get(i).setSelected(true);
                    } else {
                        provincesInfoList.get(i).setSelected(false);
                    }
                }
                mAreaProvinceAdapter.notifyDataSetChanged();
                cityInfoList.clear();
                // A province with no city list leaves the city column empty.
                if (provincesInfoList.get(position).getCityInfoList() != null){
                    cityInfoList.addAll(provincesInfoList.get(position).getCityInfoList());
                }
                mAreaCityAdapter.notifyDataSetChanged();
            }
        });
        rvProvince.setAdapter(mAreaProvinceAdapter);

        rvCity.setLayoutManager(new LinearLayoutManager(this));
        mAreaCityAdapter = new AreaCityAdapter(cityInfoList, new MyItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                CityInfo cityInfo = cityInfoList.get(position);
                // Choosing a sixth area is refused with a toast, while deselecting is always let
                // through; for example, with five chosen, tapping an unselected city stops here.
                if (!cityInfo.isSelected() && mSelectedAreaList.size() == 5){
                    ToastUtils.show(RecruitAreaActivity.this, "最多同时选择5个地区");
                    return;
                }

                // The "999" entry stands for the whole province: selecting it clears every other
                // city of that province, so, for example, three selected cities give way to one
                // province entry.
                if ("999".equals(cityInfo.getId())){
                    if (cityInfo.isSelected()){
                        cityInfoList.get(position).setSelected(false);
                    } else {
                        for (int i = 0; i < cityInfoList.size(); i++ ){
                            if (i == position){
                                cityInfoList.get(position).setSelected(true);
                            } else {
                                cityInfoList.get(i).setSelected(false);
                            }
                        }
                    }
                } else {
                    // Picking a single city clears the entry at index 0, which this code treats as
                    // the whole-province entry.
                    cityInfoList.get(0).setSelected(false);
                    cityInfoList.get(position).setSelected(!cityInfoList.get(position).isSelected());
                }
                mAreaCityAdapter.notifyDataSetChanged();
                mAreaProvinceAdapter.notifyDataSetChanged();
                updateSelectedArea();
            }
        });
        rvCity.setAdapter(mAreaCityAdapter);

        updateSelectedCount();
        loadData();
    }

    /**
     * The loading indicator is shown after the request is queued and hidden in the response
     * handler; a code other than 0 leaves the province list empty.
     */
    private void loadData(){
        HttpApiClient apiClient = new HttpApiClient(this);

        HashMap<String, Object> params = new HashMap<>();
        apiClient.sendNormalRequest(Request.Method.GET, Urls.getRadarAreaUrl(), params, new HttpApiListener() {
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
                RecruitAreaActivity.this.hideLoading();
                if (result.optInt("code") == 0) {
                    // The handler receives the current selection along with the response data.
                    provincesInfoList.addAll(RecruitHandler.getProvincesInfoList(mSelectedAreaList, data));
                    mAreaProvinceAdapter.notifyDataSetChanged();

                }
            }

        });
        showLoading(this);
    }

    /**
     * Rebuilds the selection from every province's city flags in list order, so it follows
     * province order rather than tap order. Each province's city list must be non-null here,
     * unlike in the province click handler.
     */
    private void updateSelectedArea(){
        mSelectedAreaList.clear();
        for (int i = 0; i < provincesInfoList.size(); i++) {
            for (int j = 0; j < provincesInfoList.get(i).getCityInfoList().size(); j++) {
                CityInfo cityInfo = provincesInfoList.get(i).getCityInfoList().get(j);
                if (cityInfo != null && cityInfo.isSelected()){
                    AreaInfo areaInfo = new AreaInfo();
                    if ("999".equals(cityInfo.getId())){
                        areaInfo.setId(cityInfo.getParentId());
                        areaInfo.setName(cityInfo.getProvinceName());
                        areaInfo.setLevel(0);
                    } else {
                        areaInfo.setId(cityInfo.getId());
                        areaInfo.setName(cityInfo.getName());
                        areaInfo.setLevel(1);
                    }
                    mSelectedAreaList.add(areaInfo);
                }
            }
        }
        updateSelectedCount();
    }

    /**
     * Shows the count as n/5 and refreshes the chip grid, so callers that change mSelectedAreaList
     * don't need to notify mAreaAdapter themselves.
     */
    private void updateSelectedCount(){
        if (mSelectedAreaList.isEmpty()){
            tvNoSelected.setVisibility(View.VISIBLE);
        } else {
            tvNoSelected.setVisibility(View.GONE);
        }
        tvSelectedCount.setText("已选择地区(" + mSelectedAreaList.size() + "/5)");
        mAreaAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the flag behind a removed chip. Level 0 matches a province by id and clears its first
     * city entry; level 1 matches cities by id across all provinces.
     */
    private void updateAllArea(AreaInfo areaInfo){

        for (int i = 0; i < provincesInfoList.size(); i++) {
            if (areaInfo.getLevel() == 0) {
                if (areaInfo.getId().equals(provincesInfoList.get(i).getId())) {
                    provincesInfoList.get(i).getCityInfoList().get(0).setSelected(false);
                }
            } else {
                for (int j = 0; j < provincesInfoList.get(i).getCityInfoList().size(); j++) {
                    if (areaInfo.getId().equals(provincesInfoList.get(i).getCityInfoList().get(j).getId())) {
                        provincesInfoList.get(i).getCityInfoList().get(j).setSelected(false);
                    }
                }
            }
        }

        mAreaProvinceAdapter.notifyDataSetChanged();
        mAreaCityAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.iv_back, R.id.tv_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_submit:
                DialogUtils.showSubmitDialog(this, "是否确认提交已选地区", new MyOnCallBackListener() {
                    @Override
                    public void onSubmit(String action) {
                        // Only action "2" submits; any other action does nothing here.
                        if ("2".equals(action)) {
                            onAreaSubmit();
                        }
                    }
                });
                break;
        }
    }

    /**
     * The JSON is saved locally and returned to the caller without waiting for the POST, whose
     * response is ignored. A failed upload therefore still finishes with RESULT_OK.
     */
    private void onAreaSubmit(){
        Gson gson = new Gson();
        String areaJson = gson.toJson(mSelectedAreaList);

        ConfigManager.instance().setRecruitArea(areaJson);
        MobileApiClient apiClient = new MobileApiClient(this);
        Map<String, Object> params = new HashMap<>();
        params.put("json", areaJson);
        apiClient.sendNormalRequest(Request.Method.POST, Urls.getRadarToggleareaUrl(), params, new MobileApiListener(){
            @Override
            public void handleResponse(JSONObject result, JSONObject data) throws JSONException {
            }
        });

        Intent intent = new Intent();
        intent.putExtra("AREA_JSON", areaJson);
        setResult(RESULT_OK, intent);
        finish();
    }
}
