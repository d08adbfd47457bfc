/*
 * Parsed reply that creates a payment slip. The inner TransOrder is Serializable so
 * QuickCashierActivity can receive it as the "transorder" extra and show its serial number, order
 * number and amount.
 */
package com.rs.dhb.pay.model;

import java.io.Serializable;

/**
 * 中金支付单（ZhongjinPayApi/addTransOrder）
 */
public class TransOrderResult {
    private TransOrder data;

    public TransOrder getData() {
        return data;
    }

    public static class TransOrder implements Serializable {
        private String pay_sn;
        private String amount;
        private String orders_num;

        public String getPay_sn() {
            return pay_sn;
        }

        public String getAmount() {
            return amount;
        }

        public String getOrders_num() {
            return orders_num;
        }
    }
}
