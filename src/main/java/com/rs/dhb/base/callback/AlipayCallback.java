/*
 * Receives the result of an Alipay payment; extra carries the status code.
 */
package com.rs.dhb.base.callback;

/**
 * 支付宝支付结果
 */
public interface AlipayCallback {

    void onSuccess(int extra, Object obj);

    void onFailure(int extra, Object obj);
}
