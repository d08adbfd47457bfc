/*
 * extra is a code the host switches on, and obj carries the payload.
 */
package com.rs.dhb.base.callback;

/**
 * 子页面（Fragment）向宿主页面报告结果
 */
public interface ResultListener {

    void onResult(int extra, int type, Object obj);
}
