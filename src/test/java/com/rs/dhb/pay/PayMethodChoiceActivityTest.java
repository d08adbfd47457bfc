/*
 * Tests the payment screen's own behaviour: how it renders title, amount and method list for
 * order, cart and recharge entries, and how each method is dispatched. Deposit either debits the
 * balance or offers the wallet, delivery and Alipay hand off, WeChat authorises first, and balance
 * detail stacks fragments. Several rules are driven directly through onResult(600, 0, method) with
 * a PayMethods parsed from JSON: a balance equal to the amount is enough, per-payment min and max
 * limits, and the combinePay flag. The 1000.00 balance the tests start from comes from StubServer,
 * which AppTest resets before each test.
 */
package com.rs.dhb.pay;

import android.content.Intent;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.config.C;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.pay.activity.PayFinishActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.pay.activity.PayMethodChoiceFragment;
import com.rs.dhb.wxapi.WXEntryActivity;
import com.rs.dhb.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zenvidex.dhbplugin.common.PrefsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 支付页的工作和规则：余额相等即够、单笔限额、合并支付 */
public class PayMethodChoiceActivityTest extends PayTest {

    /**
     * Reads the text of a view by id on the screen opened last.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void opensWithTitleAmountAndTheServersMethods() {
        open(ORDER);
        assertEquals("支付", text(R.id.pay_choise_title));
        assertEquals("退出", text(R.id.pay_choise_back));
        assertNotNull(view("应付金额：¥368.00"));
        assertNotNull(view("订单号：" + ORDER));
        assertNotNull(view("余额支付（可用余额¥1000.00）"));
        open(cartIntent());
        assertEquals("订单中心", text(R.id.pay_choise_back));
        assertNotNull(view("订单提交成功"));
        // 充值：先填金额，所选方式带着这个金额回报 600
        open(orderIntent(null, null).putExtra("type", "recharge"));
        assertEquals("充值", text(R.id.pay_choise_title));
        assertNull(view("余额支付"));
        choose("线下转账");
        toast("请输入充值金额");
        ((TextView) activity.findViewById(R.id.pay_method_input)).setText("50");
        choose("线下转账");
        assertEquals("转账支付", text(R.id.pay_choise_title));
        assertNotNull(view("请向供货商转账付款，转账时备注订单号\n转账金额：¥50"));
    }

    @Test
    public void depositDebitsTheBalanceOrOffersTheWallet() {
        open(ORDER);
        choose("余额支付");
        assertNotNull(inDialog("可用余额：¥1000.00"));
        inDialog("确认支付").performClick();
        Intent done = started("PayFinishActivity");
        // 1000.00 − 368.00 = 632.00 remains on the server after the deposit payment.
        assertEquals("632.00", server.balance());
        assertNotNull(find(Robolectric.buildActivity(PayFinishActivity.class, done).setup().get(), "支付成功\n支付方式：余额支付"));
        open(BIG_ORDER);
        choose("余额支付");
        // BIG_ORDER's 1560.00 exceeds the balance, so the dialog offers 充值 instead of confirming,
        // and that opens MoneyAccountActivity.
        inDialog("充值").performClick();
        // 钱包：余额、收支记录，右上角去充值
        MoneyAccountActivity wallet = Robolectric.buildActivity(MoneyAccountActivity.class, started("MoneyAccountActivity")).setup().get();
        // The wallet loads asynchronously; it shows the balance left by this test's payment and
        // its −368.00 record.
        waitFor(() -> find(wallet, "可用余额：¥632.00") != null);
        assertNotNull(find(wallet, "订单支付 ¥-368.00"));
        // The right header button reopens the payment screen in recharge mode.
        wallet.findViewById(R.id.pay_choise_right).performClick();
        assertEquals("recharge", started("PayMethodChoiceActivity").getStringExtra("type"));
    }

    @Test
    public void deliveryAndAlipayHandOffs() {
        open(ORDER);
        choose("货到付款");
        // Delivery finishes at once with method delivery.
        assertEquals("delivery", started("PayFinishActivity").getStringExtra("method"));
        // 支付宝：服务器签好的参数交给 SDK；没有支付宝客户端、网关未付，SDK 答复不是 9000
        open(BIG_ORDER);
        choose("支付宝");
        Intent done = started("PayFinishActivity");
        assertEquals("alipay", done.getStringExtra("method"));
        assertFalse(done.getBooleanExtra("pay_status", true));
    }

    @Test
    public void weChatAuthorisesPaysAndReportsTheResult() throws Exception {
        // With no open_id stored, choosing WeChat pay first sends an auth request with scope
        // snsapi_userinfo to the installed client.
        installWeChat();
        open(ORDER);
        choose("微信支付");
        assertEquals("snsapi_userinfo", started("plugin.base.stub.WXEntryActivity").getStringExtra("_wxapi_sendauth_req_scope"));
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "wx-code-1";
        for (Class<?> c : new Class<?>[]{WXEntryActivity.class, WXPayEntryActivity.class})
            assertEquals(c.getName(), app().getPackageManager().resolveActivity(wxReply(c, auth), 0).activityInfo.targetActivity);
        // The auth reply goes to WXEntryActivity, which finishes after the server exchange and
        // stores an open_id.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, wxReply(WXEntryActivity.class, auth)).setup().get();
        waitFor(entry::isFinishing);
        assertTrue(PrefsUtils.getString(app(), "open_id").startsWith("oDHB_"));
        assertTrue(C.WXPAY);
        // Resuming the payment screen after authorisation sends the pay request to the client's
        // WxPayUI entry.
        controller.pause().resume();
        assertTrue(started("WxPayUI").getStringExtra("_wxapi_payreq_prepayid").startsWith("wx"));
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A user-cancel PayResp delivered to WXPayEntryActivity is picked up on the next resume
        // and reported as a failed wxPay of 368.00.
        Robolectric.buildActivity(WXPayEntryActivity.class, wxReply(WXPayEntryActivity.class, resp)).setup();
        controller.pause().resume();
        Intent done = started("PayFinishActivity");
        assertEquals("wxPay", done.getStringExtra("method"));
        assertEquals("368.00", done.getStringExtra("paymoney"));
        assertFalse(done.getBooleanExtra("pay_status", true));
        // 已有 open_id 时直接支付
        open(BIG_ORDER);
        choose("微信支付");
        started("WxPayUI");
    }

    @Test
    public void balanceDetailStacksAndBackPopsOrLeaves() {
        open(orderIntent(null, null).putExtra("type", "recharge"));
        choose("余额明细");
        waitFor(() -> view("可用余额：¥1000.00") != null);
        assertTrue(activity.findViewById(R.id.pay_choise_right).isShown());
        choose("订单支付");
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2);
        BudgetDetailFragment detail = (BudgetDetailFragment) last();
        waitFor(() -> find(detail.getView(), "订单支付 ¥-500.00\n订单DH20261101007") != null);
        back();
        activity.findViewById(R.id.pay_choise_right).performClick();// 充值
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2);
        assertTrue(last() instanceof PayMethodChoiceFragment);
        back();
        back();
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
        String sent = shadowOf(app()).getBroadcastIntents().toString();
        // Leaving sends both the cart and the home-discount broadcasts.
        assertTrue(sent.contains("shoppingcar.to.oderok") && sent.contains("com.home.loadDiscounts"));
        // 购物车来的新订单离开时回首页重新加载优惠
        open(cartIntent());
        back();
        assertTrue(started("HomeActivity").getBooleanExtra("loadDiscounts", false));
        // Leaving a cart order also opens HomeActivity with loadDiscounts and sets
        // AppContext.homeNeedReload.
        assertTrue(AppContext.homeNeedReload);
    }

    /**
     * Takes the last fragment in the manager's list as the one shown on top.
     */
    private Object last() {
        List<?> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1);
    }

    @Test
    public void failureRepliesShowTheirMessage() {
        // Two screens are opened for ORDER; once the first pays by delivery, the second screen's
        // requests get failure replies, and each reply's message is shown.
        PayMethodChoiceActivity first = open(ORDER);
        open(ORDER);
        find(first, "货到付款").performClick();
        started("PayFinishActivity");
        choose("快捷支付");
        toast("添加订单失败");
        choose("网商银行");
        toast("服务器错误");
        choose("余额支付");
        inDialog("确认支付").performClick();
        assertFalse(started("PayFinishActivity").getBooleanExtra("pay_status", true));
        // A fresh screen for the same order shows the server's message when it opens.
        Robolectric.buildActivity(PayMethodChoiceActivity.class, orderIntent(ORDER, "368.00")).setup();
        toast("订单已选择货到付款");
    }

    @Test
    public void equalBalanceIsEnough() {
        open(ORDER);
        // Drives the deposit branch directly: money 368.00 against shouldPay 368.00 reaches the
        // confirm dialog, while 367.99 gets the insufficient-balance dialog.
        activity.onResult(600, 0, method("{paytype_value:'Deposit', money:'368.00', shouldPay:'368.00'}"));
        assertNotNull(inDialog("确认支付"));
        activity.onResult(600, 0, method("{paytype_value:'Deposit', money:'367.99', shouldPay:'368.00'}"));
        assertNotNull(inDialog("可支付余额不足，请先充值"));
    }

    @Test
    public void payLimitsStopPaymentsOutsideMinAndMax() {
        // BIG_ORDER's 1560.00 is above the 1000.00 max; with min 10.00, 9.99 is refused and
        // exactly 1000.00 opens the cashier, so both bounds count as allowed.
        open(BIG_ORDER);
        choose("快捷支付");
        assertNotNull(inDialog("快捷支付单笔支付不能高于1000.00元限额"));
        String zhongjin = "{paytype:'快捷支付', paytype_value:'Zhongjin', min:'10.00', max:'1000.00', is_manager:'T', is_client:'T', shouldPay:'%s'}";
        activity.onResult(600, 0, method(String.format(zhongjin, "9.99")));
        assertNotNull(inDialog("快捷支付单笔支付不能低于10.00元限额"));
        activity.onResult(600, 0, method(String.format(zhongjin, "1000.00")));
        started("QuickCashierActivity");
    }

    @Test
    public void combinedPayOnlyWithAnUnpaidCount() {
        // With from OrderCombinePayActivity and unPayOrderCount 2, the order line notes two
        // combined orders and Micro passes combinePay T; a single order passes F.
        open(orderIntent(ORDER + "," + BIG_ORDER, "1928.00").putExtra("from", "OrderCombinePayActivity").putExtra("unPayOrderCount", "2"));
        assertNotNull(view("应付金额：¥1928.00"));
        assertNotNull(view("订单号：" + ORDER + "," + BIG_ORDER + "（2笔订单合并支付）"));
        activity.onResult(600, 0, method("{paytype_value:'Micro'}"));
        assertEquals("T", started("TurnToPayActivity").getStringExtra("combinePay"));
        open(ORDER);
        activity.onResult(600, 0, method("{paytype_value:'Micro'}"));
        assertEquals("F", started("TurnToPayActivity").getStringExtra("combinePay"));
    }
}
