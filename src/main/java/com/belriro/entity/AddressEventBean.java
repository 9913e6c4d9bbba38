/*
 * Immutable shipping address: all six fields are set in the constructor and only read afterwards,
 * and the object is Serializable as a whole.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 收货地址：AddressAddActivity 保存后经 EventBus 发给下单页
 */
public class AddressEventBean implements Serializable {
    private String name;
    private String tel;
    private String provinceStr;
    private String cityStr;
    private String townStr;
    private String address;

    /**
     * No field is checked, so null values pass through to the getters unchanged.
     */
    public AddressEventBean(String name, String tel, String provinceStr, String cityStr, String townStr, String address) {
        this.name = name;
        this.tel = tel;
        this.provinceStr = provinceStr;
        this.cityStr = cityStr;
        this.townStr = townStr;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public String getProvinceStr() {
        return provinceStr;
    }

    public String getCityStr() {
        return cityStr;
    }

    public String getTownStr() {
        return townStr;
    }

    public String getAddress() {
        return address;
    }
}
