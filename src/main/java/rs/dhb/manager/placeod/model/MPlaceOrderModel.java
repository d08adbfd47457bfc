/*
 * Sends getGoodsStock requests for one goods item: each overload shows a loading dialog on the
 * stored Context, packs the session key and item identifiers into a map, serialises it to JSON
 * under "val", and passes it with the fixed c/a routing values to HttpRequest, whose reply goes to
 * the caller's NetworkCallback.
 */
package rs.dhb.manager.placeod.model;

import android.content.Context;

import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

public class MPlaceOrderModel {

    private Context mContext;

    public MPlaceOrderModel(Context context) {
        this.mContext = context;
    }

    /**
     * priceId travels under the key client_id; this overload adds options_id where the other sends
     * more="T", and both share the routing values and request code 2007. Nothing in this class
     * dismisses the dialog, so the callback side must close it.
     */
    public void loadStockWithPriceId(String priceId, String goodsId, String optionsId, NetworkCallback callback) {
        LoadingDialog.showLoading(this.mContext, "加载中...");
        Map<String, String> val = new HashMap<String, String>();
        val.put("skey", AppContext.skey);
        val.put("client_id", priceId);
        val.put("goods_id", goodsId);
        val.put("options_id", optionsId);
        Map<String, String> head = new HashMap<>();
        head.put("c", "SynManager");
        head.put("a", "getGoodsStock");
        head.put("val", JsonUtils.mapToJson(val));
        HttpRequest.request(this.mContext, callback, C.BaseUrl, 2007, head);
    }

    public void loadStockWithPriceId(String priceId, String goodsId, NetworkCallback callback) {
        LoadingDialog.showLoading(this.mContext, "加载中...");
        Map<String, String> val = new HashMap<String, String>();
        val.put("skey", AppContext.skey);
        val.put("client_id", priceId);
        val.put("goods_id", goodsId);
        val.put("more", "T");
        Map<String, String> head = new HashMap<>();
        head.put("c", "SynManager");
        head.put("a", "getGoodsStock");
        head.put("val", JsonUtils.mapToJson(val));
        HttpRequest.request(this.mContext, callback, C.BaseUrl, 2007, head);
    }
}
