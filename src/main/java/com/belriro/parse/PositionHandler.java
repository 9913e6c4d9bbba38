/*
 * Converts position-related JSON into entity objects: position lists, filters, department
 * categories, provinces, cities, position details and match results. Lists are built by mapping
 * array elements with Gson and come back empty rather than null when the source array is absent.
 * Two methods add entries the server does not send. getProvincesInfoList puts a fixed,
 * pre-selected entry first and reads the rest from text cached by ConfigManager. getCityList
 * prepends a placeholder whose id is derived from the province id.
 */
package com.belriro.parse;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.belriro.entity.AdInfo;
import com.belriro.entity.CityInfo;
import com.belriro.entity.DepartsCateInfo;
import com.belriro.entity.DepartsInfo;
import com.belriro.entity.FilterInfo;
import com.belriro.entity.MatchInfo;
import com.belriro.entity.PositionDetailInfo;
import com.belriro.entity.PositionInfo;
import com.belriro.entity.PositionKeyInfo;
import com.belriro.entity.ProvincesInfo;
import com.belriro.util.ConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PositionHandler {


    /**
     * Maps each element of "lists" to a PositionInfo; no array gives an empty list.
     */
    public static List<PositionInfo> getPositionInfoList(JSONObject joo) {
        List<PositionInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("lists");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                list.add(new Gson().fromJson(ja.optString(i), PositionInfo.class));
            }
        }
        return list;
    }

    /**
     * Takes the array directly instead of a response object; a null array gives an empty list.
     */
    public static List<FilterInfo> getFilterInfoList(JSONArray ja) {
        List<FilterInfo> list = new ArrayList<>();
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                list.add(new Gson().fromJson(ja.optString(i), FilterInfo.class));
            }
        }
        return list;
    }

    /**
     * Each "items" element holds a "cate" object, mapped to the category, and its own nested
     * "items" array of departments.
     */
    public static List<DepartsCateInfo> getDepartsCateInfoList(JSONObject joo) {
        List<DepartsCateInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("items");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                DepartsCateInfo info = new Gson().fromJson(ja.optJSONObject(i).optString("cate"), DepartsCateInfo
                        .class);
                // The inner key reuses the name "items" but is read from the element, not from the
                // response.
                JSONArray departsArray = ja.optJSONObject(i).optJSONArray("items");
                // The department list is set only when the inner array exists; otherwise the
                // category keeps whatever Gson produced.
                if (departsArray != null) {
                    List<DepartsInfo> departsList = new ArrayList<>();
                    for (int j = 0; j < departsArray.length(); j++) {
                        departsList.add(new Gson().fromJson(departsArray.optString(j), DepartsInfo.class));
                    }
                    info.setDepartsInfoList(departsList);
                }
                list.add(info);
            }
        }
        return list;
    }

    /**
     * The fixed entry always sits at index 0, selected, with id "0"; provinces follow in their
     * cached order.
     */
    public static List<ProvincesInfo> getProvincesInfoList() {
        List<ProvincesInfo> list = new ArrayList<>();
        ProvincesInfo info = new ProvincesInfo();
        info.setName("全国");
        info.setId("0");
        info.setHas_child("0");
        info.setSelected(true);
        list.add(info);
        // The text comes from ConfigManager rather than a response, so only the fixed entry is
        // returned until that text has been stored.
        String str = ConfigManager.instance().getPositionArea();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONArray ja = new JSONArray(str);
                for (int i = 0; i < ja.length(); i++) {
                    list.add(new Gson().fromJson(ja.optString(i), ProvincesInfo.class));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    public static List<CityInfo> getCityList(String provinceId, String provinceName, JSONObject joo) {
        List<CityInfo> list = new ArrayList<>();
        JSONArray ja = joo.optJSONArray("areas");
        if (ja != null) {
            for (int i = 0; i < ja.length(); i++) {
                // Each city gets provinceName copied in, overriding any value Gson read.
                CityInfo info = new Gson().fromJson(ja.optString(i), CityInfo.class);
                info.setProvinceName(provinceName);
                list.add(info);
            }
        }

        // The placeholder is added only when at least one city was parsed, so a province without
        // cities gives an empty list. Its id is "999" followed by the province id, so provinceId
        // "12" gives "99912". It goes to index 0 and is not selected.
        if (!list.isEmpty()) {
            CityInfo info = new CityInfo();
            info.setId("999" + provinceId);
            info.setName("不限");
            info.setSelected(false);
            info.setProvinceName(provinceName);
            list.add(0, info);
        }
        return list;
    }

    /**
     * Always returns an object, never null, even when "detail" is missing.
     */
    public static PositionDetailInfo getPositionDetail(JSONObject joo) {
        PositionDetailInfo info = new PositionDetailInfo();
        JSONObject detail = joo.optJSONObject("detail");
        // "ad" and "match_data" are parsed even if "detail" is absent, but they are attached only
        // inside the detail check. A missing key gives "", which Gson turns into null.
        AdInfo adInfo = new Gson().fromJson(joo.optString("ad"), AdInfo.class);
        PositionInfo positionInfo = new Gson().fromJson(joo.optString("match_data"), PositionInfo.class);
        if (detail != null) {
            info.setShareUrl(detail.optString("shareUrl"));
            info.setPositionInfo(positionInfo);
            info.setAdInfo(adInfo);
            JSONArray grtjArray = detail.optJSONArray("grtj");
            JSONArray zwyqArray = detail.optJSONArray("zwyq");
            // The grtj and zwyq lists are set only when their arrays are present.
            if (grtjArray != null) {
                List<PositionKeyInfo> list = new ArrayList<>();
                for (int i = 0; i < grtjArray.length(); i++) {
                    list.add(new Gson().fromJson(grtjArray.optString(i), PositionKeyInfo.class));
                }
                info.setGrtjList(list);
            }
            if (zwyqArray != null) {
                List<PositionKeyInfo> list = new ArrayList<>();
                for (int i = 0; i < zwyqArray.length(); i++) {
                    list.add(new Gson().fromJson(zwyqArray.optString(i), PositionKeyInfo.class));
                }
                info.setZwyqList(list);
            }
        }
        return info;

    }

    /**
     * Results are nested two levels deep, under "detail_info" and then its "detail" array; if
     * either is missing, the result is an empty list.
     */
    public static List<MatchInfo> getMatchInfoList(JSONObject joo) {
        JSONObject detailInfo = joo.optJSONObject("detail_info");
        List<MatchInfo> list = new ArrayList<>();
        if (detailInfo != null) {
            JSONArray ja = detailInfo.optJSONArray("detail");
            if (ja != null) {

                for (int i = 0; i < ja.length(); i++) {
                    list.add(new Gson().fromJson(ja.optString(i), MatchInfo.class));
                }

            }
        }
        return list;
    }

}
