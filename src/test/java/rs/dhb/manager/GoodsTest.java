/*
 * End-to-end Robolectric tests of the valet ordering goods flow. They cover syncing goods and
 * prices into the local database, opening the goods list, and entering quantities per unit into
 * the cart. They also cover stock checks, cart caching, and barcode lookup by typed code and by
 * scanner broadcasts. Helpers chain screens by building the next activity from the intent the
 * previous one started, and waitFor polls until replies have been applied. The static
 * MHomeActivity.cartMap is the state most assertions read; ManagerTest clears it before each test.
 */
package rs.dhb.manager;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.*;

import com.rs.dhb.R;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.utils.StringUtils;

import org.junit.Test;

import java.util.Map;

import data.dhb.DataManager;
import data.dhb.db.*;
import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.activity.*;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel.NumberPrice;
import rs.dhb.manager.placeod.model.MPLGoodsListResult.MPLGoodsList;
import rs.dhb.manager.placeod.model.MPlaceOrderModel;
import rs.dhb.manager.tools.*;

import static org.junit.Assert.*;
import static org.robolectric.Robolectric.buildActivity;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

public class GoodsTest extends ManagerTest {

    /**
     * Clicks add, builds the activity that was started, and waits until the list's adapter is set,
     * because goods load after setup returns.
     */
    private ListView goodsList(MOrderValetActivity valet) {
        click(valet.findViewById(R.id.iv_add));
        ListView list = buildActivity(MNewPlaceODActivity.class, shadowOf(valet).getNextStartedActivity()).setup().get().findViewById(R.id.lv_list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    private MOrderValetActivity valet3001() {
        // Marks goods as already synced so the valet page skips the sync prompt, then opens it for
        // client 3001.
        PrefsUtils.putString(ctx, "synBaseGoods", "x");
        return openValet("3001", "城东便利店");
    }

    /**
     * Clicking a goods row opens the unit dialog; waiting until every adapter item has a child
     * view keeps getChildAt valid for any row.
     */
    private RecyclerView units(ListView list, int position) {
        list.performItemClick(null, position, position);
        RecyclerView rv = dialog().findViewById(R.id.rvGoods);
        waitFor(() -> rv.getChildCount() == rv.getAdapter().getItemCount());
        return rv;
    }

    /**
     * In these tests, setting the quantity text alone is enough to change the cart; no confirm is
     * clicked.
     */
    private static void enter(RecyclerView rv, int row, String num) {
        ((EditText) rv.getChildAt(row).findViewById(R.id.edt_num)).setText(num);
    }

    /**
     * First option row stored under a goods id; a goods id not in the cart makes this throw.
     */
    private static MPLGoodsList cartRow(String id) {
        return MHomeActivity.cartMap.get(id).optionsList.get(0);
    }

    /**
     * Builds the scan result page from the given intent and returns its result text, which holds
     * name, option and price on separate lines.
     */
    private static String scanResult(Intent intent) {
        return text(buildActivity(MPDAScanActivity.class, intent).setup().get().findViewById(R.id.tv_result));
    }

    // 6. 同步入库并记标记和时间；DataCleaner 清掉
    @Test
    public void syncStoresGoodsAndPricesClearUndoesIt() {
        PrefsUtils.putString(ctx, "login_name", "boss");
        // No sync mark is set here, so the sync tip appears; openSyncedValet confirms it and waits
        // for the price sync mark.
        MOrderValetActivity valet = openSyncedValet(null, null);
        assertFalse(dialog().isShowing());
        assertEquals(3, BaseGoods.count(BaseGoods.class));
        assertEquals(4, BaseGoodsPrice.count(BaseGoodsPrice.class));
        // The sync time key is the login name followed by "lastest_synchronized_time", so it
        // depends on login_name set above.
        assertEquals("2026-12-01 09:00:00", PrefsUtils.getString(ctx, "bosslastest_synchronized_time"));
        assertEquals("矿泉水550ml", DataManager.goodsMap.get("101").getGoods_name());
        // Clearing empties both tables and both preference values; a missing key reads back as "",
        // so the joined string is empty.
        DataCleaner.clearLocalData(valet);
        assertEquals(0, BaseGoods.count(BaseGoods.class) + BaseGoodsPrice.count(BaseGoodsPrice.class));
        assertEquals("", PrefsUtils.getString(ctx, "synBaseGoods") + PrefsUtils.getString(ctx, "bosslastest_synchronized_time"));
    }

    // 7. 商品列表 -> 多单位框录数量 -> 购物车；清零移出
    @Test
    public void addingGoodsPutsEnteredQuantityIntoCart() {
        ListView list = goodsList(valet3001());
        assertEquals(4, list.getCount());
        // Row 2 shows the goods name and option joined by one space.
        assertEquals("红烧牛肉面 香辣", list.getItemAtPosition(2));
        RecyclerView rv = units(list, 0);
        assertEquals("箱", text(rv.getChildAt(2).findViewById(R.id.tv_unit)));
        enter(rv, 2, "2");
        // A second entry on the same unit replaces the quantity instead of adding an option row,
        // leaving one row holding 3 of container_units.
        enter(rv, 2, "3");
        assertEquals(1, MHomeActivity.cartMap.get("101").optionsList.size());
        assertEquals("container_units 3", cartRow("101").getCart_units() + " " + cartRow("101").getCart_num());
        // Entering zero removes the goods; it was the only one, so the cart is empty.
        enter(rv, 2, "0");
        assertTrue(MHomeActivity.cartMap.isEmpty());
    }

    // 规则：先换算单位再比库存；translation 2 不限；两种库存请求
    @Test
    public void stockCheckConvertsUnitsAndTranslation2Bypasses() {
        MOrderValetActivity valet = valet3001();
        // Turning the switch on before the list opens enables stock checking for every entry
        // below.
        valet.findViewById(R.id.stock_switch).performClick();
        ListView list = goodsList(valet);
        RecyclerView rv = units(list, 0); // 库存 120，提 6，箱 24
        // 21 of the row-1 unit is 21 × 6 = 126 base units, more than the 120 in stock, so it is
        // flagged and not added.
        enter(rv, 1, "21");
        waitFor(() -> rv.getChildAt(1).findViewById(R.id.tv_out_of_stock).getVisibility() == View.VISIBLE);
        assertTrue(MHomeActivity.cartMap.isEmpty());
        // 5 boxes are 5 × 24 = 120, exactly the stock, so they are accepted.
        enter(rv, 2, "5");
        assertEquals("5", cartRow("101").getCart_num());
        enter(rv, 2, "6"); // 被拒的录入不进购物车
        // 6 boxes are 144 > 120, so the entry is refused and the earlier 5 stays in the cart.
        waitFor(() -> rv.getChildAt(2).findViewById(R.id.tv_out_of_stock).getVisibility() == View.VISIBLE);
        assertEquals("5", cartRow("101").getCart_num());

        RecyclerView rice = units(list, 3); // 库存 5，translation 2
        // 10 is more than the stock of 5, yet translation 2 skips the check, so the goods reach
        // the cart without the out-of-stock mark.
        enter(rice, 0, "10");
        waitFor(() -> MHomeActivity.cartMap.containsKey("103"));
        assertEquals(View.GONE, rice.getChildAt(0).findViewById(R.id.tv_out_of_stock).getVisibility());

        StringBuilder replies = new StringBuilder();
        NetworkCallback cb = new NetworkCallback() {
            public void networkSuccess(int code, Object result) {
                replies.append(result);
            }

            public void networkFailure(int code, Object msg) {
            }
        };
        // With a price id, the reply holds a single stock value; without one, it holds per-price
        // entries. Replies are collected until both shapes have arrived.
        new MPlaceOrderModel(valet).loadStockWithPriceId("3001", "101", "1011", cb);
        new MPlaceOrderModel(valet).loadStockWithPriceId("3001", "102", cb);
        waitFor(() -> replies.toString().contains("{\"stock\":\"120\"}") && replies.toString().contains("\"price_id\":\"20122\",\"stock\":\"0\""));
    }

    // 规则：多出 10 条才缓存
    @Test
    public void cartIsCachedOnceTenMoreRowsWereAdded() throws Exception {
        // With no login_name set, the cache key is just the client id plus "str_cart_data".
        PrefsUtils.putString(ctx, "chosen_client_id", "3001");
        NumberPrice item = new NumberPrice();
        MHomeActivity.cartMap.put("101", item);
        for (int i = 0; i < 9; i++) item.optionsList.add(new MPLGoodsList());
        // Nine rows is below the threshold of ten, so nothing is written.
        CartCacheManager.syncCartIfChanged(ctx);
        assertEquals("", PrefsUtils.getString(ctx, "3001str_cart_data"));
        item.optionsList.add(new MPLGoodsList());
        // The tenth row reaches the threshold; the write is waited for rather than assumed to be
        // immediate.
        CartCacheManager.syncCartIfChanged(ctx);
        waitFor(() -> !PrefsUtils.getString(ctx, "3001str_cart_data").isEmpty());
        // The cached value is the serialized cart map, read back with parseMap.
        Map<String, NumberPrice> saved = (Map) StringUtils.parseMap(PrefsUtils.getString(ctx, "3001str_cart_data"));
        assertEquals(10, saved.get("101").optionsList.size());
    }

    // 8. 录入条码代摄像头；PDA 授权被拒，放行后按三种条码查
    @Test
    public void scanAndPdaFindGoodsByAnyBarcode() {
        MOrderValetActivity valet = openSyncedValet("3001", "城东便利店");
        click(valet.findViewById(R.id.iv_scan));
        MScanActivity scan = buildActivity(MScanActivity.class, shadowOf(valet).getNextStartedActivity()).setup().get();
        ((TextView) scan.findViewById(R.id.edt_code)).setText("6900000010112");
        click(scan.findViewById(R.id.btn_ok));
        assertEquals("矿泉水550ml\n原味\n¥9.00", scanResult(shadowOf(scan).getNextStartedActivity()));

        // The scanner broadcast carries the code in the "data" extra, here with a trailing CRLF.
        Intent pda = new Intent("com.android.receive_scan_action").putExtra("data", "6900000010213\r\n");
        valet.sendBroadcast(pda);
        // On an unauthorised device the check is stored as "F", a toast is shown, and no result
        // page opens.
        waitFor(() -> "F".equals(PrefsUtils.getString(ctx, "device_is_checked")));
        assertEquals("当前设备未经授权，请联系订货助手客服", getTextOfLatestToast());
        assertNull(shadowOf(valet).getNextStartedActivity());

        PrefsUtils.putString(ctx, "device_is_checked", "T");
        // Three cases: a code with a trailing CRLF, a plain code, and an unknown code whose result
        // page shows a not-found message.
        String[][] cases = {{"6900000010213\r\n", "红烧牛肉面\n经典\n¥42.00"}, {"6900000010311", "散装大米\n东北长粒\n¥2.80"},
                {"123", "未找到条码为 123 的商品"}};
        for (String[] c : cases) {
            // The same intent is reused with its data replaced each round; peek waits without
            // consuming the started activity, and getNext then takes it so the next round starts
            // clean.
            valet.sendBroadcast(pda.putExtra("data", c[0]));
            waitFor(() -> shadowOf(valet).peekNextStartedActivity() != null);
            assertEquals(c[1], scanResult(shadowOf(valet).getNextStartedActivity()));
        }
        // A second broadcast action with its own extra key also triggers lookup; this code matches
        // a different option of the same goods than the typed one.
        valet.sendBroadcast(new Intent("com.symbol.datawedge.DWDEMO").putExtra("com.motorolasolutions.emdk.datawedge.data_string", "6900000010111"));
        waitFor(() -> shadowOf(valet).peekNextStartedActivity() != null);
        assertEquals("矿泉水550ml\n原味\n¥1.50", scanResult(shadowOf(valet).getNextStartedActivity()));
    }
}
