/*
 * Holds one field of a position and its value.
 */
package com.belriro.entity;

/**
 * 职位的一项：名称 field 与取值 value
 */
public class PositionKeyInfo {

    private String field;
    private String value;

    public String getField() {
        return field;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
