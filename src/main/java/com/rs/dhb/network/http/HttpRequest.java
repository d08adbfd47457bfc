/*
 * Posts form requests with OkHttp and turns each outcome into a success or failure callback on the
 * main thread. Every entry in params becomes a form field. The int code passed in comes back
 * unchanged, so one callback can tell its requests apart. Connectivity checks are also offered.
 */
package com.rs.dhb.network.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求：表单提交 c/a/val，回复的 code 为 "200" 时成功，结果在主线程回调。
 */
public class HttpRequest {

    private static final int NETWORK_WIFI = 0;
    private static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_NONE = 2;

    /**
     * Lets the OkHttp worker threads hand results over to the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 网络环境是否可信：系统设了 HTTP 代理（请求可能被截取）视为不可信
     */
    public static boolean isEnvironmentValid(Context context) {
        return connectivity(context).getDefaultProxy() == null;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkType(context) != NETWORK_NONE;
    }

    /**
     * 0 WiFi，1 移动网络等，2 无网络
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = connectivity(context).getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than WiFi, such as mobile or ethernet, is reported as
        // NETWORK_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * context 本身就是回调
     */
    public static void request(Context context, String url, int code, Map<String, String> params) {
        // Throws ClassCastException unless context implements NetworkCallback.
        request(context, (NetworkCallback) context, url, code, params);
    }

    /**
     * 请求以 context 为 tag，页面销毁时按 tag 取消；已取消的请求不再回调。
     */
    public static void request(Context context, final NetworkCallback callback, String url, final int code,
                               Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).tag(context).post(form.build()).build();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(call, callback, code, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response body can be consumed only once, so it is read here a single time
                // and reused below.
                String body = response.body().string();
                try {
                    JSONObject json = new JSONObject(body);
                    boolean ok = "200".equals(json.optString("code"));
                    // On success the callback gets the whole body. Otherwise it gets the message
                    // field, or the raw body when message is missing.
                    answer(call, callback, code, ok, ok ? body : json.optString("message", body));
                } catch (Exception e) {
                    // Replies that are not JSON, such as an error page, end here with the HTTP
                    // status and the parse error.
                    answer(call, callback, code, false, "HTTP " + response.code() + ": " + e);
                }
            }
        });
    }

    private static void answer(final Call call, final NetworkCallback callback, final int code,
                               final boolean ok, final String result) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked on the main thread just before delivery, so a cancel that happens while
                // the result waits in the queue still stops it. In that case the loading dialog is
                // not hidden either.
                if (call.isCanceled()) return;
                // Hidden on every delivered reply, success or failure, so callers that showed the
                // dialog need not hide it themselves.
                LoadingDialog.hideLoading();
                if (ok) {
                    callback.networkSuccess(code, result);
                } else {
                    callback.networkFailure(code, result);
                }
            }
        });
    }
}
