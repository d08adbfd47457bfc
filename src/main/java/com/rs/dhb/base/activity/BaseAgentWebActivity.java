/*
 * Base for web pages. Once the subclass's onCreate has set its layout, onPostCreate builds a
 * WebView with JavaScript and DOM storage turned on. It adds the WebView to the subclass's
 * container, filling it, and loads the intent's "url" extra. onDestroy tears the WebView down.
 */
package com.rs.dhb.base.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页页面的基类：子类 onCreate 设好布局后，把 WebView 放进 getWebContainer() 并打开 intent 的 "url"
 */
public abstract class BaseAgentWebActivity extends DHBActivity {

    protected WebView webView;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Built here rather than in onCreate because onPostCreate runs after the subclass's
        // onCreate, so the container returned by getWebContainer already exists.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // 页面内的链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        getWebContainer().addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    @NonNull
    protected abstract ViewGroup getWebContainer();
}
