/*
 * Robolectric tests of the manager home and valet order pages. They cover settings load and the
 * expiry dialog, opening before settings arrive, and the sync prompt. They also cover order and
 * return mode switching, choosing a client and staff with cart restore, the stock check switch,
 * and leaving with a non-empty cart. Two tests build activities inside synchronized (server),
 * acting on the page before its settings have arrived. pick stands in for startActivityForResult
 * by running the chooser and feeding its result back to the valet page.
 */
package rs.dhb.manager;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.google.gson.Gson;
import com.rs.dhb.R;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.*;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.*;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel.NumberPrice;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class ValetTest extends ManagerTest {

    /**
     * Takes the pending for-result request, builds the chooser from it, checks its row count,
     * clicks one row, and delivers the chooser's result code and intent back.
     */
    private static void pick(MOrderValetActivity valet, Class<? extends MCustomChooseActivity> page, int count, int row) {
        Intent request = shadowOf(valet).getNextStartedActivityForResult().intent;
        MCustomChooseActivity chooser = buildActivity(page, request).setup().get();
        ListView list = chooser.findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(count, list.getCount());
        list.performItemClick(null, row, row);
        shadowOf(valet).receiveResult(request, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    // 1. 设置、到期提醒拨号、入口
    @Test
    public void homeLoadsSettingsShowsExpiryAndOpensValet() {
        MHomeActivity home;
        synchronized (server) { // 设置未到时点入口：不再请求，提醒只弹一次
            home = buildActivity(MHomeActivity.class).setup().get();
            home.findViewById(R.id.tv_valet).performClick();
        }
        // Waits for settings and for no running HTTP calls; the constant-true waitFor then lets
        // pending work settle once more before dialogs are counted.
        waitFor(() -> MHomeActivity.managerSetting != null && OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        waitFor(() -> true);
        // Despite the early entry click, only one dialog was shown.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        Dialog expire = dialog();
        assertEquals("到期提醒", text(expire.findViewById(R.id.title)));
        click(expire.findViewById(R.id.confirm));
        Intent dial = shadowOf(home).getNextStartedActivity();
        // Confirm on the expiry dialog starts ACTION_DIAL with the telephone button's number.
        assertEquals(Intent.ACTION_DIAL + " tel:400-820-8001", dial.getAction() + " " + dial.getDataString());
        click(home.findViewById(R.id.tv_valet));
        // With settings loaded, the entry opens the valet page.
        assertEquals(MOrderValetActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    // 设置未到就打开：点订货只提示，设置到后初始化
    @Test
    public void valetWaitsForSettings() {
        MOrderValetActivity valet;
        synchronized (server) {
            buildActivity(MHomeActivity.class).setup();
            valet = buildActivity(MOrderValetActivity.class).setup().get();
            click(valet.findViewById(R.id.tv_order_chose));
            assertEquals("暂无该权限", getTextOfLatestToast());
        }
        waitFor(() -> MHomeActivity.managerSetting != null);
        // Advancing the main looper by a second lets the page initialise from the settings that
        // arrived, which selects the order tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(valet.findViewById(R.id.tv_order_chose).isSelected());
    }

    // 2. 标题、未同步提示（离开）、新数据角标
    @Test
    public void valetAsksToSyncAndBadgesSyncIcon() {
        MOrderValetActivity valet = openValet(null, null);
        assertEquals("代客下单", text(valet.findViewById(R.id.tv_title)));
        ImageButton sync = valet.findViewById(R.id.ibtn_right);
        // The plain icon's bitmap; the badge is detected once the button shows a different bitmap
        // object.
        Object plain = ((BitmapDrawable) valet.getResources().getDrawable(R.drawable.update0)).getBitmap();
        waitFor(() -> ((BitmapDrawable) sync.getDrawable()).getBitmap() != plain);
        assertEquals("商品信息未同步，是否立即同步？", tip());
        click(dialog().findViewById(R.id.dialog_tip_cancel));
        // Cancelling the sync tip leaves the page.
        assertTrue(valet.isFinishing());
    }

    // 3. 切换提示一次；购物车非空、无权限拒绝
    @Test
    public void modeSwitchTipsOnceRefusedWithCartOrNoRight() {
        MOrderValetActivity valet = openValet();
        View order = valet.findViewById(R.id.tv_order_chose), ret = valet.findViewById(R.id.tv_return_chose);
        click(ret);
        assertTrue(ret.isSelected());
        assertEquals(View.VISIBLE, valet.findViewById(R.id.ll_staff).getVisibility());
        // Return mode shows the staff row and a tip.
        assertEquals("已切换为退货模式", tip());
        click(order);
        click(ret);
        // Each tip shows only once: the second switch to return shows nothing new, so the latest
        // dialog still holds the order-mode tip.
        assertEquals("已切换为订货模式", tip());
        MHomeActivity.cartMap.put("101", new NumberPrice());
        click(order);
        // With anything in the cart, switching mode is refused with a toast.
        assertEquals("已有商品在购物车中，请先清空购物车", getTextOfLatestToast());

        MHomeActivity.managerSetting = new Gson().fromJson("{inventory_set:{inventory_control:'F'},order_set:{order_rights:'T',returns_rights:'F'}}",
                ManagerSystemInfoResult.ManagerSystemInfoData.class);
        click(ret);
        // The cart is still non-empty, yet the no-right toast appears, so the rights check runs
        // before the cart check.
        assertEquals("暂无该权限", getTextOfLatestToast());
    }

    // 4. 选客户恢复其购物车；业务员要先选客户
    @Test
    public void clientRestoresItsCartStaffNeedsClient() throws Exception {
        PrefsUtils.putString(ctx, "login_name", "boss");
        // The cache key is login name, client id and "str_cart_data"; the value is a serialized
        // HashMap.
        PrefsUtils.putString(ctx, "boss3002str_cart_data", StringUtils.objectToString(new HashMap<>(Collections.singletonMap("102", new NumberPrice()))));
        MOrderValetActivity valet = openValet();
        click(valet.findViewById(R.id.tv_return_chose));
        click(valet.findViewById(R.id.tv_staff_name));
        // In return mode, choosing staff before a client is refused.
        assertEquals("请先选择客户!", getTextOfLatestToast());

        click(valet.findViewById(R.id.tv_username));
        pick(valet, MCustomChooseActivity.class, 3, 1);
        assertEquals("南湖超市", text(valet.findViewById(R.id.tv_username)));
        // The chosen client's cached cart (client 3002 here) was restored into cartMap.
        assertTrue(MHomeActivity.cartMap.containsKey("102"));

        click(valet.findViewById(R.id.tv_staff_name));
        // The staff chooser lists two; row 0 is picked and shown.
        pick(valet, MStaffChooseActivity.class, 2, 0);
        assertEquals("王强", text(valet.findViewById(R.id.tv_staff_name)));
    }

    // 5. 库存检查开关：提示、记住；退货时关
    @Test
    public void stockCheckSwitchTipsAndIsRemembered() {
        View sw = openValet().findViewById(R.id.stock_switch);
        sw.performClick();
        assertTrue(tip().startsWith("1、开启后"));
        // Turning stock check on shows a tip and stores needCheckStock as true.
        assertTrue(PrefsUtils.getBoolean(ctx, "needCheckStock"));

        MOrderValetActivity again = buildActivity(MOrderValetActivity.class).setup().get();
        // A new page reads the stored flag, so its switch starts selected.
        assertTrue(again.findViewById(R.id.stock_switch).isSelected());
        assertTrue(MOrderValetActivity.isStockCheckActive(again));
        click(again.findViewById(R.id.tv_return_chose));
        // Return mode hides the switch, and stock checking then reports inactive.
        assertEquals(View.GONE, again.findViewById(R.id.switch_layout).getVisibility());
        assertFalse(MOrderValetActivity.isStockCheckActive(again));
    }

    // 9. 有货返回要确认，确认后清空及缓存
    @Test
    public void backWithCartConfirmsThenClearsCartAndCache() {
        PrefsUtils.putString(ctx, "chosen_client_id", "3001");
        PrefsUtils.putString(ctx, "3001str_cart_data", "cached");
        MOrderValetActivity valet = openValet();
        MHomeActivity.cartMap.put("101", new NumberPrice());
        // Back with a non-empty cart asks for confirmation before leaving.
        valet.onBackPressed();
        assertEquals("确定退出代客下单吗？购物车中的商品将被清空", tip());
        click(dialog().findViewById(R.id.dialog_tip_ok));
        assertTrue(MHomeActivity.cartMap.isEmpty());
        // Confirming clears both the cart and its cached copy, then finishes the page.
        assertEquals("", PrefsUtils.getString(ctx, "3001str_cart_data"));
        assertTrue(valet.isFinishing());
    }
}
