/*
 * Plain holder for a picked region: string id, display name and level.
 */
package com.belriro.entity;

/**
 * 一个已选地区：level 0 为整个省份，1 为单个城市
 */
public class AreaInfo {

    private String id;
    private String name;
    /**
     * Only 0 and 1 are described; nothing here enforces the range.
     */
    private int level;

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

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
