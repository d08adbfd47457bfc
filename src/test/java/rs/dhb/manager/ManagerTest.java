/*
 * Base class for the manager tests. It resets static state before each test and offers helpers to
 * click, read text, get the latest dialog and open the valet page. Opening the valet goes through
 * the home page: it waits for settings, clicks the valet entry, and builds the valet activity from
 * the intent home started, with client extras added.
 */
package rs.dhb.manager;

import android.app.Dialog;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.rs.dhb.*;
import com.zenvidex.dhbplugin.common.PrefsUtils;

import org.junit.*;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.tools.CartCacheManager;

import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;

/** 静态状态跨测试留存，先归零 */
public abstract class ManagerTest extends AppTest {
    protected Context ctx;

    @Before
    public void resetManager() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        MHomeActivity.cartMap.clear();
        MHomeActivity.managerSetting = null;
        MOrderValetActivity.isOrderMode = true;
        // These private statics are set by reflection; if a field name does not match its
        // declaration, getDeclaredField throws and every test fails in setup.
        setStatic(MOrderValetActivity.class, "isStockCheckEnabled", false);
        setStatic(DebouncingOnClickListener.class, "enabled", true); // 防抖复位任务随上个测试的主线程丢了
        // Drops any saved cart, so a cached cart cannot reappear when a valet page restores one.
        CartCacheManager.removeCartData(ctx);
    }

    private static void setStatic(Class<?> c, String name, boolean value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    protected static void click(View v) {
        // Runs pending main-thread tasks before clicking, so earlier posted work has finished when
        // the click lands.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
    }

    protected static Dialog dialog() {
        // The most recently created dialog, shown or not; callers check isShowing where it
        // matters.
        return ShadowDialog.getLatestDialog();
    }

    protected static String tip() {
        return text(dialog().findViewById(R.id.dialog_tip_msg));
    }

    protected static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    protected MOrderValetActivity openValet(String clientId, String clientName) {
        MHomeActivity home = buildActivity(MHomeActivity.class).setup().get();
        // Clicking the valet entry before settings arrive only shows a toast, so the settings are
        // waited for first.
        waitFor(() -> MHomeActivity.managerSetting != null);
        click(home.findViewById(R.id.tv_valet));
        Intent intent = shadowOf(home).getNextStartedActivity().putExtra("client_id", clientId).putExtra("client_name", clientName);
        return buildActivity(MOrderValetActivity.class, intent).setup().get();
    }

    /** 已同步过 */
    protected MOrderValetActivity openValet() {
        // Any non-empty value marks goods as synced.
        PrefsUtils.putString(ctx, "synBaseGoods", "x");
        return openValet(null, null);
    }

    /** 在提示上选同步，等完成 */
    protected MOrderValetActivity openSyncedValet(String clientId, String clientName) {
        MOrderValetActivity valet = openValet(clientId, clientName);
        // Confirms the sync tip and waits for the price sync mark, the value these tests treat as
        // the end of syncing.
        click(dialog().findViewById(R.id.dialog_tip_ok));
        waitFor(() -> !PrefsUtils.getString(ctx, "synBaseGoodsPrice").isEmpty());
        return valet;
    }
}
