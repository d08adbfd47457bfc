/*
 * Checks HttpRequest.request against the StubServer that AppTest starts and resets. Replies are
 * routed to networkSuccess or networkFailure by the server's reply code, both on the main looper,
 * and the loading dialog is hidden once they arrive. A second test shows that each call is tagged
 * with the context passed in: destroying one screen cancels its calls on OkHttp's dispatcher,
 * while calls tagged with the application context keep running. The callback files each result in
 * answers under its request code, which waitFor polls while idling the main looper.
 */
package com.rs.dhb.network.http;

import android.app.Activity;
import android.os.Looper;

import com.rs.dhb.AppTest;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.config.C;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.Call;
import okhttp3.Dispatcher;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class HttpRequestTest extends AppTest {

    /**
     * Keyed by the code passed to request, so three concurrent requests can be checked
     * independently.
     */
    private final Map<Integer, String> answers = new HashMap<>();
    private final NetworkCallback callback = new NetworkCallback() {
        @Override
        public void networkSuccess(int code, Object result) {
            // Delivery must have moved from OkHttp's threads onto the main looper before either
            // callback runs.
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            answers.put(code, "ok:" + result);
        }

        @Override
        public void networkFailure(int code, Object msg) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            answers.put(code, "fail:" + msg);
        }
    };

    /**
     * Builds the c, a and val parameters the server dispatches on; val carries the JSON arguments.
     */
    private static Map<String, String> call(String c, String a, String val) {
        Map<String, String> params = new HashMap<>();
        params.put("c", c);
        params.put("a", a);
        params.put("val", val);
        return params;
    }

    @Test
    public void routesByReplyCodeOnMainThreadAndHidesLoading() {
        Activity activity = Robolectric.buildActivity(DHBActivity.class).setup().get();
        LoadingDialog.showLoading(activity, "加载中...");
        HttpRequest.request(activity, callback, C.BaseUrl, 1, call("SynManager", "synNewData", "{\"last_time\":\"\"}"));
        HttpRequest.request(activity, callback, C.BaseUrl, 2, call("DingHuo", "getDepositDetail", "{\"id\":\"nope\"}"));
        // Nothing listens on port 1 of localhost, so this call fails in transport and its message
        // is the exception text.
        HttpRequest.request(activity, callback, "http://localhost:1/", 3, call("SynManager", "synNewData", "{}"));
        waitFor(() -> answers.size() == 3);
        assertTrue(answers.get(1).matches("ok:\\{.*\"code\":\"200\".*\"is_need\":true.*"));
        // A failing reply code hands networkFailure a message, not the raw JSON reply.
        assertTrue(answers.get(2).startsWith("fail:") && !answers.get(2).contains("{"));
        assertTrue(answers.get(3).startsWith("fail:java.net.ConnectException"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Compares tags by identity, matching a call to the exact context object it was sent with.
     */
    private static boolean running(Dispatcher dispatcher, Object tag) {
        for (Call call : dispatcher.runningCalls()) {
            if (call.request().tag() == tag) return true;
        }
        return false;
    }

    @Test
    public void destroyingTheScreenCancelsOnlyItsRequests() throws IOException {
        // Both calls connect and then wait, so they are still in runningCalls when the screen is
        // destroyed.
        try (ServerSocket silent = new ServerSocket(0)) { // accepts, never answers
            String url = "http://localhost:" + silent.getLocalPort() + "/";
            ActivityController<DHBActivity> screen = Robolectric.buildActivity(DHBActivity.class).setup();
            HttpRequest.request(screen.get(), callback, url, 1, call("SynManager", "synNewData", "{}"));
            HttpRequest.request(AppContext.context, callback, url, 2, call("SynManager", "synNewData", "{}"));
            Dispatcher dispatcher = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
            waitFor(() -> running(dispatcher, screen.get()) && running(dispatcher, AppContext.context));
            screen.destroy();
            waitFor(() -> !running(dispatcher, screen.get()));
            assertTrue(running(dispatcher, AppContext.context));
            // Cancelled calls must not report a failure to the callback.
            assertTrue(answers.isEmpty());
            // Cancels the application-tagged call so it does not outlive this test.
            OkHttpUtils.getInstance().cancelTag(AppContext.context);
        }
    }
}
