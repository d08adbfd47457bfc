/*
 * Holds an in-memory goods_id-to-BaseGoods map built from the local SugarRecord table. It can also
 * wipe the goods and price tables together with that map, or empty the shared valet cart. load
 * must run after the tables are filled for lookups to see new rows.
 */
package data.dhb;

import java.util.HashMap;
import java.util.Map;

import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 本地商品数据管理：内存中按 goods_id 缓存已同步的商品
 */
public class DataManager {

    public static Map<String, BaseGoods> goodsMap = new HashMap<>();

    public static void init() {
        goodsMap = new HashMap<>();
    }

    //从本地数据库读取已同步的商品
    public static void load() {
        goodsMap.clear();
        for (BaseGoods goods : BaseGoods.listAll(BaseGoods.class)) {
            // Keyed by goods_id, which is a unique column, so each id maps to one row.
            goodsMap.put(goods.getGoods_id(), goods);
        }
    }

    public static void clearCartData() {
        // Empties the home activity's map in place, so every holder of that same reference sees
        // the cleared cart.
        MHomeActivity.cartMap.clear();
    }

    public static void clearGoodsData() {
        BaseGoods.deleteAll(BaseGoods.class);
        BaseGoodsPrice.deleteAll(BaseGoodsPrice.class);
        goodsMap.clear();
    }
}
