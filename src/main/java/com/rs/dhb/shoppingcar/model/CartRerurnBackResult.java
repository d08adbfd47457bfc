/*
 * Holds the reply to submitting the cart. ReturnData is Serializable so the new order can be
 * carried to the payment screen in an Intent or Bundle.
 */
package com.rs.dhb.shoppingcar.model;

import java.io.Serializable;

/**
 * 购物车提交订单的返回
 */
public class CartRerurnBackResult {

    /**
     * 新订单：单号、优惠后的应付金额、红包和交货日期，作为 payData 交给支付页
     */
    public static class ReturnData implements Serializable {
        private String orders_num;
        private String discount_total;
        /**
         * The red-packet flag and its description text, kept as raw strings from the server.
         */
        private String is_red;
        private String red_describle;
        private String delivery_date;

        public String getOrders_num() {
            return orders_num;
        }

        public String getDiscount_total() {
            return discount_total;
        }

        public String getIs_red() {
            return is_red;
        }

        public String getRed_describle() {
            return red_describle;
        }

        public String getDelivery_date() {
            return delivery_date;
        }
    }
}
