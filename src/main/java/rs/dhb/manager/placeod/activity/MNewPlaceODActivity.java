/*
 * Loads the goods list for the client passed in the intent and groups the returned unit rows by
 * price_id, so each spec appears once. Tapping a spec opens a unit dialog. Rows confirmed in the
 * dialog are written into the home activity's shared cart map keyed by goods_id, where each entry
 * holds one row per price_id and unit. After every change the cart cache manager is called. A
 * group's label comes from the first row seen for its price_id.
 */
package rs.dhb.manager.placeod.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.listener.CallbackListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.number.NumberUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;
import rs.dhb.manager.tools.CartCacheManager;
import rs.dhb.manager.view.MutipleGoodsDialog;

/**
 * 代客下单：客户的商品列表，点商品按单位录入数量
 */
public class MNewPlaceODActivity extends DHBActivity implements NetworkCallback {
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.lv_list)
    ListView mLvList;

    private String clientId;
    //price_id -> 该商品规格的各单位行
    private Map<String, List<MPLGoodsListResult.MPLGoodsList>> goodsMap = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mlist);
        ButterKnife.bind(this);
        clientId = getIntent().getStringExtra("client_id");
        mTvTitle.setText(getIntent().getStringExtra("client_name"));
        Map<String, String> data = new HashMap<>();
        data.put("skey", AppContext.skey);
        data.put("client_id", clientId);
        Map<String, String> maps = new HashMap<>();
        maps.put("c", "ManagerGoods");
        maps.put("a", "getGoodsList");
        maps.put("val", JsonUtils.mapToJson(data));
        HttpRequest.request(this, C.BaseUrl, 1003, maps);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        MPLGoodsListResult goodsResult = (MPLGoodsListResult) JsonUtils.jsonToObject(result.toString(), MPLGoodsListResult.class);
        List<String> names = new ArrayList<>();
        for (MPLGoodsListResult.MPLGoodsList row : goodsResult.getData().getList()) {
            // Only the first row of each price_id adds a label; later rows join the same group.
            // For rows A-box, B-piece, A-piece, the labels are A then B, and group A holds two
            // rows.
            if (!goodsMap.containsKey(row.getPrice_id())) {
                goodsMap.put(row.getPrice_id(), new ArrayList<MPLGoodsListResult.MPLGoodsList>());
                names.add(row.getGoods_name() + " " + row.getOptions());
            }
            goodsMap.get(row.getPrice_id()).add(row);
        }
        // goodsMap is a LinkedHashMap, so this list follows first-seen order and matches names
        // index for index. A tapped position therefore picks the right group.
        final List<List<MPLGoodsListResult.MPLGoodsList>> groups = new ArrayList<>(goodsMap.values());
        mLvList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        mLvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showUnitsDialog(groups.get(position));
            }
        });
    }

    private void showUnitsDialog(List<MPLGoodsListResult.MPLGoodsList> rows) {
        MutipleGoodsDialog dialog = new MutipleGoodsDialog(this, R.style.MyDialog, rows);
        dialog.setClientId(clientId);
        dialog.setCallback(new CallbackListener() {
            @Override
            public void callBack(int position, Object object) {
                // Position 1 from the dialog callback carries a row to store; other codes are
                // ignored here.
                if (position == 1) {
                    addToCart((MPLGoodsListResult.MPLGoodsList) object);
                }
            }
        });
        dialog.show();
    }

    //数量写入购物车，同一规格同一单位只留一条，数量为0则移除
    private void addToCart(MPLGoodsListResult.MPLGoodsList row) {
        // Cart entries are per goods_id, so several specs of one goods share a single NumberPrice.
        MCartOfflineOptionsModel.NumberPrice item = MHomeActivity.cartMap.get(row.getGoods_id());
        if (item == null) {
            item = new MCartOfflineOptionsModel.NumberPrice();
            MHomeActivity.cartMap.put(row.getGoods_id(), item);
        }
        // Removes any stored row with the same price_id and unit, so re-entering a quantity
        // replaces it instead of adding a duplicate. An iterator is used because removal happens
        // during the loop.
        Iterator<MPLGoodsListResult.MPLGoodsList> it = item.optionsList.iterator();
        while (it.hasNext()) {
            MPLGoodsListResult.MPLGoodsList old = it.next();
            if (old.getPrice_id().equals(row.getPrice_id()) && old.getCart_units().equals(row.getCart_units())) {
                it.remove();
            }
        }
        // For example, entering 3 and then 0 for the same unit first stores a copy with 3; the
        // second call drops it in the loop and adds nothing.
        if (NumberUtils.toDouble(row.getCart_num()) > 0) { //存一份副本：框里后来被拒的录入不改购物车
            item.optionsList.add((MPLGoodsListResult.MPLGoodsList) JsonUtils.jsonToObject(JsonUtils.toJson(row), MPLGoodsListResult.MPLGoodsList.class));
        }
        // Drops the goods entry once its last unit row is gone, so an empty NumberPrice does not
        // stay in the cart.
        if (item.optionsList.isEmpty()) {
            MHomeActivity.cartMap.remove(row.getGoods_id());
        }
        // Runs after each edit, including removals.
        CartCacheManager.syncCartIfChanged(this);
    }

    @Override
    public void networkFailure(int requestCode, Object msg) {
        ToastUtils.showToast(this, String.valueOf(msg));
    }
}
