/*
 * Dialog that fetches and shows a scan-to-pay QR code. onCreate fills in the method title and
 * amount, then posts a payment-confirm request for the slip with the chosen code type. The reply
 * comes back to this dialog: networkSuccess draws the returned URL as a black-and-white QR bitmap
 * and shows the expiry text, while networkFailure toasts the message and closes the dialog.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.QrPayResult;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码支付：向服务器要支付单 paySn 的付款码（tradeType：WECHAT 或 ALIPAY），画成二维码，并显示金额
 */
public class QrPayDialog extends Dialog implements NetworkCallback {

    /**
     * Side length in pixels of the square bitmap; the pixel buffer holds QR_SIZE squared, 230400
     * ints.
     */
    private static final int QR_SIZE = 480;
    private PayMethodsResult.PayMethods payMethods;
    private String paySn;
    private String tradeType;
    private String amount;
    /**
     * 0 means no entrance animation; it must be set before show so onCreate can apply it.
     */
    private int animation;

    /**
     * payType 是支付页的用途（支付或充值），付款码与它无关
     */
    public QrPayDialog(Context context, int style, PayMethodsResult.PayMethods payMethods, String paySn,
                       String tradeType, String amount, String payType) {
        super(context, style);
        this.payMethods = payMethods;
        this.paySn = paySn;
        this.tradeType = tradeType;
        this.amount = amount;
    }

    /**
     * 弹出时的动画（anim 资源）
     */
    public void setAnimation(int anim) {
        animation = anim;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qr_pay);
        View root = findViewById(R.id.qr_pay_root);
        if (animation != 0) {
            root.startAnimation(AnimationUtils.loadAnimation(getContext(), animation));
        }
        ((TextView) findViewById(R.id.qr_pay_title)).setText(payMethods.getPaytype());
        ((TextView) findViewById(R.id.qr_pay_amount)).setText(getContext().getString(R.string.pay_should_pay, amount));
        findViewById(R.id.qr_pay_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        params.put("skey", AppContext.skey);
        params.put("pay_sn", paySn);
        // channel is a fixed value, while scan_code forwards the tradeType given to the
        // constructor.
        params.put("channel", "CPCN_MERCHANT_POSITIVE_SCAN_CODE");
        params.put("scan_code", tradeType);
        Map<String, String> requestParams = new HashMap<String, String>();
        requestParams.put("c", "ZhongjinPayApi");
        requestParams.put("a", "payConfirm");
        // The inner parameters travel as one JSON string under "val", next to the "c" and "a" keys
        // that name the server API and action.
        requestParams.put("val", JsonUtils.toJson(params));
        // Request code 1 comes back as interfaceIdentification. getOwnerActivity returns an
        // activity only if the dialog was built with an activity context or given one through
        // setOwnerActivity.
        HttpRequest.request(getOwnerActivity(), this, C.BaseUrl, 1, requestParams);
    }

    @Override
    public void networkSuccess(int interfaceIdentification, Object result) {
        QrPayResult.QrPayData data = ((QrPayResult) JsonUtils.jsonToObject(result.toString(), QrPayResult.class)).getData();
        try {
            ((ImageView) findViewById(R.id.qr_pay_code)).setImageBitmap(qrBitmap(data.getCodeUrl()));
        } catch (WriterException e) {
            ToastUtils.showToast(getContext(), getContext().getString(R.string.request_fail));
        }
        ((TextView) findViewById(R.id.qr_pay_expire)).setText(getContext().getString(R.string.pay_qr_expire,
                data.getExpireTimeText()));
    }

    private Bitmap qrBitmap(String text) throws WriterException {
        // The matrix is requested at 480 by 480, so the modules are scaled to fill the whole
        // bitmap, quiet zone included.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // Pixels are stored row by row: column x of row y sits at index y * 480 + x, so
                // (3, 2) maps to 963.
                pixels[y * QR_SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void networkFailure(int interfaceIdentification, Object result) {
        ToastUtils.showToast(getContext(), String.valueOf(result));
        // The dialog closes because there is no code to show.
        dismiss();
    }
}
