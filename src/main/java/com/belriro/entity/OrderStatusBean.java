/*
 * Holds the id of an order that has been paid.
 */
package com.belriro.entity;

/**
 * 支付结果：已支付订单的 id
 */
public class OrderStatusBean {
    private String id;

    public OrderStatusBean(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
