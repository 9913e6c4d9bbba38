/*
 * Holds one school, major or certificate entry for a selection list.
 */
package com.belriro.entity;

/**
 * 院校（sname）、专业（mname）或证书（cname）；type 为其来源 "colleges"/"majors"/"cert"
 */
public class NameInfo {

    private String id;
    /**
     * Only the name field that matches type is expected to be filled; the other two may be null,
     * so read the one matching type.
     */
    private String sname;
    private String mname;
    private String cname;
    private String type;
    private boolean selected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSname() {
        return sname;
    }

    public String getMname() {
        return mname;
    }

    public String getCname() {
        return cname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
