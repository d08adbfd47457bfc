/*
 * Shared base for the payment tests: it opens PayMethodChoiceActivity the way the order list or
 * cart does, finds and clicks visible text, waits for toasts, dialogs and started activities, and
 * registers Alipay and WeChat packages with the shadow package manager. open stores the controller
 * and activity in fields that view, choose, back and h5PaySn use, so a test always acts on the
 * screen it opened last. Every wait goes through AppTest.waitFor, which idles the main looper so
 * replies from OkHttp threads get handled. started and next consume the shadow application's queue
 * of started activities, so each launch is seen once.
 */
package com.rs.dhb.pay;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rs.dhb.AppTest;
import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.pay.model.PayMethodsResult.PayMethods;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult.ReturnData;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/** 支付测试共用：照应用的方式打开支付页、点文字、看打开的页面、装假客户端 */
public abstract class PayTest extends AppTest {
    static final String ORDER = "DH20261201001", BIG_ORDER = "DH20261202002"; // 368.00 有红包；1560.00
    ActivityController<PayMethodChoiceActivity> controller;
    PayMethodChoiceActivity activity;
    String lastUrl;

    /** 订单列表打开支付页的方式 */
    static Intent orderIntent(String order, String price) {
        return new Intent(app(), PayMethodChoiceActivity.class).putExtra("type", "pay")
                .putExtra("from", "OrderFragment").putExtra("orderNum", order).putExtra("price", price);
    }

    /** 购物车提交订单后：payData */
    static Intent cartIntent() {
        return orderIntent(null, null).putExtra("from", "submit_order").putExtra("payData",
                new Gson().fromJson("{orders_num:'" + ORDER + "', discount_total:'368.00'}", ReturnData.class));
    }

    PayMethodChoiceActivity open(String order) {
        // Any order other than ORDER is priced 1560.00.
        return open(orderIntent(order, ORDER.equals(order) ? "368.00" : "1560.00"));
    }

    /** 打开并等支付方式列出来 */
    PayMethodChoiceActivity open(Intent intent) {
        controller = Robolectric.buildActivity(PayMethodChoiceActivity.class, intent).setup();
        activity = controller.get();
        waitFor(() -> view("支付宝") != null);
        return activity;
    }

    TextView view(String text) {
        return find(activity, text);
    }

    static TextView find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    /** 看得见的、以 text 开头的第一个文字 */
    static TextView find(View v, String text) {
        // Depth-first over the view tree; a match is a shown TextView whose text starts with text,
        // so callers can match the first line of multi-line text.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().startsWith(text)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    void choose(String text) {
        view(text).performClick();
        // waitFor with an always-true condition idles the main looper once, running what the click
        // posted.
        waitFor(() -> true);
    }

    void back() {
        activity.onBackPressed();
        waitFor(() -> true);
    }

    /**
     * Returns null when the latest dialog has been dismissed, so a closed dialog never matches.
     */
    static TextView inDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.isShowing() ? find(dialog.getWindow().getDecorView(), text) : null;
    }

    static void toast(String text) {
        // Only the latest toast counts, and its text must match exactly.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent next() {
        // Each call removes one intent from the queue of started activities and returns null when
        // it is empty.
        return shadowOf(app()).getNextStartedActivity();
    }

    /** 等到类名以 cls 结尾的页面被打开 */
    static Intent started(String cls) {
        Intent[] hit = {null};
        waitFor(() -> {
            // Intents ahead of the match are discarded; the loop stops at the first class name
            // ending in cls.
            for (Intent i = next(); hit[0] == null && i != null; i = next())
                if (i.getComponent().getClassName().endsWith(cls)) hit[0] = i;
            return hit[0] != null;
        });
        return hit[0];
    }

    /** 支付宝 H5：等新页面载入，返回地址里的支付单号 */
    String h5PaySn() {
        ViewGroup root = activity.findViewById(R.id.root_view);
        String old = lastUrl;
        // Waits until the WebView at index 2 has loaded a URL different from the previous one, so
        // a repeated H5 choice yields the new order; for a URL ending in /ZJ123 the result is
        // ZJ123.
        waitFor(() -> root.getChildAt(2) != null && !(lastUrl = shadowOf((WebView) root.getChildAt(2)).getLastLoadedUrl()).equals(old));
        return lastUrl.substring(lastUrl.lastIndexOf('/') + 1);
    }

    /** 过一个轮询周期（1.5 秒），等回复处理完 */
    static void poll() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // The sleep gives the query sent by the poll time to reach the server before the final
        // idle handles the reply.
        Thread.sleep(300);
        waitFor(() -> true);
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static PayMethods method(String json) {
        // Gson parses leniently, so the tests' single-quoted JSON is accepted.
        return new Gson().fromJson(json, PayMethods.class);
    }

    /** 装一个假客户端；微信的支付入口写在 meta-data 里 */
    static void install(String pkg, Signature... signatures) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.signatures = signatures;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.metaData = new Bundle();
        // WxPayUI is the class name that started("WxPayUI") later waits for.
        p.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "WxPayUI");
        shadowOf(app().getPackageManager()).installPackage(p);
    }

    /** 假的微信客户端：签名取 SDK 自带的校验值，SDK 才会把请求交给它 */
    static void installWeChat() throws Exception {
        Matcher sig = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(WXAPIFactory.class.getResourceAsStream(
                "/com/tencent/mm/opensdk/openapi/WXApiImplComm.class").readAllBytes(), StandardCharsets.ISO_8859_1));
        sig.find();
        install("com.tencent.mm", new Signature(sig.group()));
    }

    /** 微信客户端回到本应用入口的 Intent：入口名是 应用包名.wxapi.* */
    static Intent wxReply(Class<?> entry, BaseResp resp) {
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=" + DhbApplication.WXAPPID, mm = "com.tencent.mm";
        // Targets the application's package.wxapi entry by class name, which the manifest aliases
        // resolve, and carries the response bundle and its command type as extras.
        return new Intent().setClassName(app(), app().getPackageName() + ".wxapi." + entry.getSimpleName()).putExtras(b).putExtra("wx_token_key", mm + ".openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", mm).putExtra("_wxapi_command_type", resp.getType())
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, mm));
    }
}
