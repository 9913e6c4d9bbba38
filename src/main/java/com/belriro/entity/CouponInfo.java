/*
 * Coupon as read from the coupon endpoints, with read-only fields and amounts kept as strings;
 * some fields only come from the order coupon call.
 */
package com.belriro.entity;

import java.io.Serializable;

/**
 * 优惠券（ucenter/coupon、order/coupon 的 coupon）
 */
public class CouponInfo implements Serializable {
    private int id;
    private String title;
    private String dec_price;//减免金额
    /**
     * Stored as text, so "0" must be compared as text or parsed first.
     */
    private String full_price;//满多少可用，0 为无门槛
    private String final_price;//用券后价格（order/coupon）
    private String is_use;//ok 可用于本订单
    private String status_text;
    private String expire_time_fmt;
    /**
     * Seconds left, e.g. 172800 is two days (2 × 86400).
     */
    private long keep_expire_time;//距过期的秒数

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDec_price() {
        return dec_price;
    }

    public String getFull_price() {
        return full_price;
    }

    public String getFinal_price() {
        return final_price;
    }

    public String getIs_use() {
        return is_use;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getExpire_time_fmt() {
        return expire_time_fmt;
    }

    public long getKeep_expire_time() {
        return keep_expire_time;
    }
}
