/*
 * Holds one selectable filter option: its display name and whether it is currently selected.
 */
package com.belriro.entity;

/**
 * 职位筛选的一个选项
 */
public class FilterInfo {

    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
