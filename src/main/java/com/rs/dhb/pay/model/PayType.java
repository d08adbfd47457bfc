/*
 * Two fixed purposes, each carrying the lower-case string returned by getName().
 */
package com.rs.dhb.pay.model;

/**
 * 支付页的用途：支付订单或给余额充值，getName() 是页面之间和发给服务器的值
 */
public enum PayType {
    PAY("pay"), RECHARGE("recharge");

    private final String name;

    PayType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
