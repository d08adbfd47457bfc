/*
 * Runs the Alipay SDK payment on a new background thread and reports the outcome through
 * AlipayCallback on the activity's UI thread.
 */
package com.rs.dhb.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.rs.dhb.base.callback.AlipayCallback;
import com.zenvidex.dhbplugin.number.NumberUtils;

import java.util.Map;

/**
 * 调起支付宝 SDK 付款
 */
public class PayHelper {

    /**
     * para 是服务器签好名的支付参数。PayTask 会阻塞到支付结束，所以放在工作线程里；
     * 结果回到主线程：resultStatus 为 9000 才算成功，其余（取消、失败、处理中）都按失败回调，带上状态码和说明
     */
    public static void payWithAlipay(final Activity activity, final String para, final AlipayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocks this thread until the user finishes or leaves the Alipay flow. The
                // returned map holds resultStatus, result and memo.
                final Map<String, String> result = new PayTask(activity).payV2(para, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            callback.onSuccess(9000, result.get("result"));
                        } else {
                            // The status text becomes the int code (for example "6001" gives
                            // 6001), and memo is the description.
                            callback.onFailure(NumberUtils.toDouble(status).intValue(), result.get("memo"));
                        }
                    }
                });
            }
        }).start();
    }
}
