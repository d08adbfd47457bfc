/*
 * Wraps the server's order reply so it can be parsed into an object; callers read its single
 * payload string through getData().getPara().
 */
package com.rs.dhb.pay.model;

/**
 * 支付宝下单（AlipayApi/alipayPay）：para 是服务器签好名的支付参数
 */
public class AlipayResult {
    private AlipayData data;

    public AlipayData getData() {
        return data;
    }

    public static class AlipayData {
        private String para;

        public String getPara() {
            return para;
        }
    }
}
