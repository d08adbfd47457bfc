/*
 * Implemented by screens and dialogs that send HTTP requests and receive the reply.
 */
package com.zenvidex.dhbplugin.net;

/**
 * 网络请求回调，code 为发起请求时的请求码
 */
public interface NetworkCallback {

    void networkSuccess(int code, Object result);

    void networkFailure(int code, Object msg);
}
