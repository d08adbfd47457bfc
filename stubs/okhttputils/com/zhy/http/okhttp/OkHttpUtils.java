package com.zhy.http.okhttp;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/**
 * Stand-in for the com.zhy okhttputils library, which no served repository has: only what the app
 * calls (one shared client, cancel by tag), over the served OkHttp 3.
 */
public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /**
     * Cancels the queued and running calls whose request tag equals the given object.
     */
    public void cancelTag(Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) call.cancel();
        }
    }
}
