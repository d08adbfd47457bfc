/*
 * Static helpers around the WeChat open SDK, each building a fresh IWXAPI on the application
 * context. authorize sends a login request whose answer arrives in a separate entry activity. pay
 * turns a server reply into a PayReq and hands it to WeChat. When WeChat cannot take the request,
 * both show a no-WeChat toast instead.
 */
package com.rs.dhb.pay.wechat;

import android.app.Activity;
import android.content.Context;

import com.rs.dhb.R;
import com.rs.dhb.base.app.DhbApplication;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 SDK：注册、授权（结果回到 wxapi.WXEntryActivity）、支付（结果回到 wxapi.WXPayEntryActivity）
 */
public class WeChatPayHelper {

    /**
     * The application context is used so the API object holds no reference to an activity.
     */
    private static IWXAPI api(Context context) {
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), DhbApplication.WXAPPID);
    }

    public static void register(Context context) {
        api(context).registerApp(DhbApplication.WXAPPID);
    }

    /**
     * 请求微信授权，拿到的 code 由 WXEntryActivity 换成 open_id
     */
    public static void authorize(Context context) {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "dhb_pay";
        // sendReq returns false when the request cannot be delivered, for example when WeChat is
        // absent. No reply will come to hide the loading dialog, so it is hidden here.
        if (!api(context).sendReq(req)) {
            LoadingDialog.hideLoading();
            ToastUtils.showToast(context, context.getString(R.string.pay_no_wechat));
        }
    }

    /**
     * serverJson 是 QuickApi/weChatPay 的回复，data 里是服务器签好名的支付参数
     */
    public static void pay(Activity activity, String serverJson) {
        PayReq req = new PayReq();
        try {
            // Any missing key or malformed JSON throws JSONException, which stops with a failure
            // toast before anything is sent.
            JSONObject data = new JSONObject(serverJson).getJSONObject("data");
            req.appId = data.getString("appid");
            req.partnerId = data.getString("partnerid");
            req.prepayId = data.getString("prepayid");
            req.packageValue = data.getString("package");
            req.nonceStr = data.getString("noncestr");
            req.timeStamp = data.getString("timestamp");
            req.sign = data.getString("sign");
        } catch (JSONException e) {
            ToastUtils.showToast(activity, activity.getString(R.string.request_fail));
            return;
        }
        IWXAPI api = api(activity);
        api.registerApp(req.appId);
        if (!api.sendReq(req)) {
            ToastUtils.showToast(activity, activity.getString(R.string.pay_no_wechat));
        }
    }
}
