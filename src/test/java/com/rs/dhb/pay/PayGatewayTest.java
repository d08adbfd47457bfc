/*
 * Exercises the gateways reached from the payment screen: the Zhongjin cashier and its WeChat QR
 * code, Alipay H5 with status polling, MyBank and offline transfer, several hand-offs to other
 * screens, and the red packet. Every test drives the screen through PayTest's helpers: open builds
 * it for an order, choose clicks visible text, started waits for an activity launch, and poll
 * advances the main looper by one polling period. The server reports an order unpaid until
 * markPaid is called, so each polling test controls exactly when a result appears.
 */
package com.rs.dhb.pay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rs.dhb.R;
import com.rs.dhb.pay.activity.QuickCashierActivity;
import com.rs.dhb.pay.activity.SmartReceiptActivity;
import com.rs.dhb.pay.model.TransOrderResult.TransOrder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 网关和转账、轮询规则：网关在测试 markPaid 前一直未付 */
public class PayGatewayTest extends PayTest {
    @Test
    public void zhongjinCashierAndQrCode() throws Exception {
        open(ORDER);
        choose("快捷支付");
        Intent cashier = started("QuickCashierActivity");
        // The payment screen passes the transorder extra; its pay_sn must then appear in the
        // cashier's summary with the order number and 368.00.
        String sn = ((TransOrder) cashier.getSerializableExtra("transorder")).getPay_sn();
        QuickCashierActivity screen = Robolectric.buildActivity(QuickCashierActivity.class, cashier).setup().get();
        assertNotNull(find(screen, "支付单号：" + sn + "\n订单号：" + ORDER + "\n金额：¥368.00"));
        choose("微信扫码");
        ImageView[] image = {null};
        // The image is set only after a reply, so the wait needs both the dialog view and its
        // drawable; the one-element array lets the lambda hand the view out.
        waitFor(() -> (image[0] = ShadowDialog.getLatestDialog().findViewById(R.id.qr_pay_code)) != null && image[0].getDrawable() != null);
        assertNotNull(inDialog("应付金额：¥368.00"));
        Bitmap qr = ((BitmapDrawable) image[0].getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // Decodes the rendered bitmap's pixels with ZXing's QRCodeReader, so the check covers what
        // the code actually encodes.
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
        assertTrue(code.startsWith("weixin://wxpay/bizpayurl?pr=ZJ"));
    }

    @Test
    public void alipayH5LoadsThePageAndPollsUntilPaid() throws Exception {
        open(ORDER);
        choose("支付宝H5");
        // Without the Alipay package installed, choosing H5 only shows a toast; after install the
        // second choice loads the gateway page.
        toast("未安装支付宝客户端");
        install("com.eg.android.AlipayGphone");
        choose("支付宝H5");
        String sn = h5PaySn();
        assertTrue(lastUrl.startsWith("https://qr.alipay.com/ZJ"));
        // Index 2 of root_view is the WebView added for H5 payment, the same one h5PaySn reads.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.root_view)).getChildAt(2);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "intent://platformapi/startapp#Intent;scheme=alipays;SEL;component=com.rs.dhb/.X;end");
        // The launched intent carries no selector, so the selector in the page's intent URL is not
        // passed on.
        assertNull(next().getSelector());
        // Polling while the order is unpaid starts nothing.
        poll();
        assertNull(next());
        server.markPaid(sn, true);
        synchronized (server) { // 两次查询同时在路上：只报一次
            // Both polls are issued while the test holds the server's monitor, so their queries
            // overlap.
            poll();
            poll();
        }
        Intent done = started("PayFinishActivity");
        assertEquals(sn, done.getStringExtra("orderNum"));
        assertTrue(done.getBooleanExtra("pay_status", false));
        // Once a paid result has been handled, polling has stopped and another period starts
        // nothing.
        poll();
        assertNull(next());
    }

    @Test
    public void myBankOfflineAndOtherHandOffs() {
        open(ORDER);
        choose("网商银行");
        SmartReceiptActivity receipt = Robolectric.buildActivity(SmartReceiptActivity.class, started("SmartReceiptActivity")).setup().get();
        assertNotNull(find(receipt, "请向以下账户转账\n收款人：百川商贸有限公司\n收款账号：8888 0000 1234 5678"));
        // Offline transfer pushes a fragment that back pops, leaving the back stack empty.
        choose("线下转账");
        assertNotNull(view("请向供货商转账付款，转账时备注订单号\n转账金额：¥368.00\n订单号：" + ORDER));
        back();
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
        choose("易极付");
        assertEquals("368.00", started("YjfActivity").getStringExtra("amount"));
        choose("微信转账");
        started("TurnToPayActivity");
        choose("找人代付");
        started("InsteadPaymentActivity");
        choose("白条");
        toast("即将推出，敬请期待");
    }

    @Test
    public void redPackIsReceivedOnce() {
        // The red packet entry appears only when the intent carries is_red, labelled with
        // red_describle.
        open(orderIntent(ORDER, "368.00").putExtra("is_red", true).putExtra("red_describle", "支付成功后可领取微信红包"));
        choose("支付成功后可领取微信红包");
        waitFor(() -> shadowOf(app()).getLatestPopupWindow() != null);
        assertNotNull(find(shadowOf(app()).getLatestPopupWindow().getContentView(), "红包已发到百川的微信"));
        // A successful claim shows a popup and sends the red_pack_local_broad_cast broadcast;
        // claiming again on the same order gets the failure toast.
        assertTrue(shadowOf(app()).getBroadcastIntents().toString().contains("red_pack_local_broad_cast"));
        choose("支付成功后可领取微信红包");
        toast("红包领取失败");
    }

    @Test
    public void pollingStopsOnlyOnADefiniteResult() throws Exception {
        install("com.eg.android.AlipayGphone");
        open(ORDER);
        choose("支付宝H5");
        String sn = h5PaySn();
        // markPaid with false is a definite unpaid result: it ends polling with pay_status false.
        server.markPaid(sn, false);
        poll();
        assertFalse(started("PayFinishActivity").getBooleanExtra("pay_status", true));
        poll();
        assertNull(next());
        // 换了支付方式、页面关闭也停
        choose("支付宝H5");
        sn = h5PaySn();
        // Switching to offline transfer stops the H5 poll, even though the server then reports the
        // order paid.
        choose("线下转账");
        server.markPaid(sn, true);
        poll();
        assertNull(next());
        open(BIG_ORDER);
        choose("支付宝H5");
        sn = h5PaySn();
        // Destroying the screen through its controller also stops polling.
        controller.pause().stop().destroy();
        server.markPaid(sn, true);
        poll();
        assertNull(next());
    }
}
