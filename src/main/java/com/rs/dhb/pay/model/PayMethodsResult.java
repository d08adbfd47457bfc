/*
 * Holds the server's list of payment methods, parsed into data.list. Each entry is Serializable so
 * it can go into an Intent or Bundle, and only shouldPay can be changed after parsing.
 */
package com.rs.dhb.pay.model;

import java.io.Serializable;
import java.util.List;

/**
 * 服务器给出的支付方式（PayApi/getPayMethods）
 */
public class PayMethodsResult {
    private PayMethodsData data;

    public PayMethodsData getData() {
        return data;
    }

    public static class PayMethodsData {
        private List<PayMethods> list;

        public List<PayMethods> getList() {
            return list;
        }
    }

    /**
     * 一种支付方式：paytype 是名称，paytype_value 决定怎么付；money 是可用余额（只有余额支付有），
     * min/max 是单笔限额，shouldPay 是应付金额
     */
    public static class PayMethods implements Serializable {
        /**
         * Used as the method's display title, for example by QrPayDialog.
         */
        private String paytype;
        private String paytype_value;
        private String money;
        private String min;
        private String max;
        private String is_manager;
        private String is_client;
        private String ordersNum;
        private String shouldPay;

        public String getPaytype() {
            return paytype;
        }

        public String getPaytype_value() {
            return paytype_value;
        }

        public String getMoney() {
            return money;
        }

        public String getMin() {
            return min;
        }

        public String getMax() {
            return max;
        }

        public String getIs_manager() {
            return is_manager;
        }

        public String getIs_client() {
            return is_client;
        }

        public String getOrdersNum() {
            return ordersNum;
        }

        public String getShouldPay() {
            return shouldPay;
        }

        /**
         * This is the only setter, so the amount due can be filled in after parsing instead of
         * coming from the server.
         */
        public void setShouldPay(String shouldPay) {
            this.shouldPay = shouldPay;
        }
    }
}
