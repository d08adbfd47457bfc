/*
 * Parsed reply of the payment confirmation that QrPayDialog requests. The dialog draws codeUrl as
 * a QR image and puts expireTimeText, which is already formatted text, into its expiry line.
 */
package com.rs.dhb.pay.model;

/**
 * 中金支付确认（ZhongjinPayApi/payConfirm）：codeUrl 是二维码或 H5 页面的地址
 */
public class QrPayResult {
    private QrPayData data;

    public QrPayData getData() {
        return data;
    }

    public static class QrPayData {
        private String pay_sn;
        private String codeUrl;
        private String expireTimeText;

        public String getPay_sn() {
            return pay_sn;
        }

        public String getCodeUrl() {
            return codeUrl;
        }

        public String getExpireTimeText() {
            return expireTimeText;
        }
    }
}
