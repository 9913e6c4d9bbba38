/*
 * City entry for region pickers, carrying its province id and name plus a mutable selected flag.
 */
package com.belriro.entity;

/**
 * 城市；id 为 "999"（或 "999"+省份 id）的是"全部/不限"项，parentId 为所属省份
 */
public class CityInfo {

    /**
     * Kept as a string, so "999"-style ids compare with equals, not numerically.
     */
    private String id;
    private String name;
    private String parentId;
    private String provinceName;
    /**
     * UI selection state rather than city data; it starts false.
     */
    private boolean selected;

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

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
