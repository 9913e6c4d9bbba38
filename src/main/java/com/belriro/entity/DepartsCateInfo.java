/*
 * Department category: string id and name, plus the departments under it set through
 * setDepartsInfoList.
 */
package com.belriro.entity;

import java.util.List;

/**
 * 部门分类及其下部门
 */
public class DepartsCateInfo {

    private String id;
    private String name;
    /**
     * Null until setDepartsInfoList is called.
     */
    private List<DepartsInfo> departsInfoList;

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

    public void setDepartsInfoList(List<DepartsInfo> departsInfoList) {
        this.departsInfoList = departsInfoList;
    }
}
