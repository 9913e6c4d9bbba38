/*
 * Holds a province for a selection list, along with its cities once they have been attached.
 */
package com.belriro.entity;

import java.util.List;

/**
 * 省份，cityInfoList 为其下城市（由解析时填入）
 */
public class ProvincesInfo {

    private String id;
    private String name;
    /**
     * Write-only here; it is never read in this class.
     */
    private String has_child;
    private boolean selected;
    /**
     * Null until setCityInfoList is called, so readers must handle a province with no city list.
     */
    private List<CityInfo> cityInfoList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHas_child(String has_child) {
        this.has_child = has_child;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<CityInfo> getCityInfoList() {
        return cityInfoList;
    }

    public void setCityInfoList(List<CityInfo> cityInfoList) {
        this.cityInfoList = cityInfoList;
    }
}
