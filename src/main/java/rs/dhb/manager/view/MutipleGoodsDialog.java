/*
 * Shows a product's variants in a RecyclerView and passes user actions to a caller-supplied
 * CallbackListener. Item taps send code 3 with the tapped entry. Quantity edits send code 1, but
 * when the valet-order stock check is active, the quantity is first converted to base units and
 * compared with stock. That stock comes from the per-price_id stockMap cache or is fetched over
 * HTTP and then cached. Stock results are written back into the goodsList entries and redrawn
 * through updateStockState, and updateCartItem lets the caller push cart changes into the same
 * list.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.listener.CallbackListener;
import com.rs.dhb.base.listener.ItemClickListener;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.network.http.HttpRequest;
import com.rs.dhb.config.C;
import com.rs.dhb.view.TipDialog;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.number.NumberUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.view.DHBLinearLayoutManager;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rs.dhb.manager.adapter.MMultipleAdapter;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MPLGoodsListResult;

/**
 * Bottom-sheet style dialog listing the multi-unit variants of one product; it edits the shared
 * goodsList in place, and the caller takes a quantity into the cart only from callback code 1.
 */
public class MutipleGoodsDialog extends Dialog{
    @BindView(R.id.layout)
    RelativeLayout mLayout;
    @BindView(R.id.rvGoods)
    RecyclerView mRvGoods;

    /**
     * Entries shown by the adapter; only the three-argument constructor assigns it, and the dialog
     * mutates these entries in place (cart fields, stock, out-of-stock flag).
     */
    private List<MPLGoodsListResult.MPLGoodsList> goodsList;
    private MMultipleAdapter adapter;
    private CallbackListener callback;
    private String clientId;
    /**
     * Pixel height forced on the RecyclerView; 0 leaves the layout's own height. It is read only
     * in setupRecycler during onCreate, so set it before the dialog is first shown.
     */
    private int listHeight;

    public MutipleGoodsDialog(@NonNull Context context) {
        super(context);
    }

    public MutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

    }

    public MutipleGoodsDialog(@NonNull Context context, @StyleRes int themeResId, List<MPLGoodsListResult.MPLGoodsList> goodsList) {
        super(context, themeResId);
        this.goodsList = goodsList;
    }

    protected MutipleGoodsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCallback(CallbackListener callback) {
        this.callback = callback;
    }

    /**
     * Pushes a cart change made elsewhere into the entry with this goods_id and redraws the list.
     * It does nothing before onCreate has built the adapter, and it changes only the first
     * matching entry. A cart_price of -1 keeps the entry's current price, so 12.5 stores "12.5"
     * while -1 leaves the price untouched.
     */
    public void updateCartItem(String goods_id, String cart_units, double cart_price, String cart_num) {
        if (adapter != null) {
            for (MPLGoodsListResult.MPLGoodsList goodsList : this.goodsList) {
                if (goods_id.equals(goodsList.getGoods_id())) {
                    goodsList.setCart_units(cart_units);
                    if (cart_price != -1) {
                        goodsList.setCart_price(String.valueOf(cart_price));
                    }
                    goodsList.setCart_num(cart_num);
                    break;
                }
            }
            // RecyclerView rejects data-change notifications while it is computing a layout, so
            // the redraw is skipped then; the entry is still updated and shows on the next bind.
            if (!mRvGoods.isComputingLayout()) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mtp_layout);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(true);
        // Must follow ButterKnife.bind, since setupRecycler uses mRvGoods.
        setupRecycler();
    }

    private void setupRecycler() {
        mRvGoods.setLayoutManager(new DHBLinearLayoutManager(getContext()));
        adapter = new MMultipleAdapter(R.layout.list_multiple_layout, goodsList);
        adapter.setEnableLoadMore(false);
        adapter.setItemClickListener(new ItemClickListener() {
            @Override
            public void adapterViewClicked(int position, View view, Object obj) {
                if (callback != null) {
                    callback.callBack(3, goodsList.get(position));
                    if (!"0".equals(goodsList.get(position).getMulti_id())) {
                        dismiss();
                    }
                }
            }

            @Override
            public void valueChange(final int position, final Object obj) {

                if (obj != null)// 购物车上商品数量更改
                {
                    if (callback != null) {
                        if (MOrderValetActivity.isStockCheckActive(getContext())) {
                            final MPLGoodsListResult.MPLGoodsList goods = (MPLGoodsListResult.MPLGoodsList) obj;
                            String current_stock_str = stockMap.get(goods.getPrice_id());
                            // Converts the cart quantity to base units before comparing:
                            // container_units multiply by conversion_number, middle_units by
                            // base2middle_unit_rate, and an empty cart_num counts as 0. Example:
                            // cart_num "2" in container_units with conversion_number "12" gives
                            // 24; against a cached stock of "20" the entry is flagged out of stock
                            // and no callback fires.
                            double cart_num = 0d;
                            if(StringUtils.isNotEmpty(goods.getCart_num())) cart_num = Double.valueOf(goods.getCart_num());
                            if ("container_units".equals(goods.getCart_units())) {
                                cart_num *= Double.valueOf(goods.getConversion_number());
                            } else if ("middle_units".equals(goods.getCart_units())) {
                                cart_num *= Double.valueOf(goods.getBase2middle_unit_rate());
                            }
                            if (StringUtils.isNotEmpty(current_stock_str))// 如果本地保存了库存数据，从本地拿库存
                            {
                                // An entry whose translation is 2 skips the stock limit; passing
                                // entries are marked in stock (code 8) and then reported with code
                                // 1.
                                if (cart_num > Double.valueOf(current_stock_str) && NumberUtils.toDouble(goods.getTranslation()) != 2)// 如果购物车商品大于库存，就启用无效标记
                                {
                                    updateStockState(0, position, current_stock_str);
                                } else {
                                    updateStockState(8, position, current_stock_str);
                                    callback.callBack(1, obj);
                                }
                            } else {
                                // No cached stock for this price_id, so it is fetched and cached,
                                // and the same comparison runs in the response handler. The cache
                                // is filled only on success, so edits made while a request is
                                // pending start their own requests.
                                queryGoodsStock(clientId, goods.getGoods_id(), goods.getOptions_id(), new NetworkCallback() {
                                    @Override
                                    public void networkSuccess(int flag, Object object) {
                                        // Reads data.stock from the response JSON; the cached
                                        // string is reused for every later edit of this price_id
                                        // in this dialog, so stock changed on the server
                                        // afterwards is not re-read.
                                        String current_stock = JsonUtils.getJsonValue(object.toString(), "data", "stock").toString();
                                        stockMap.put(goods.getPrice_id(), current_stock);
                                        double current_stock_value = NumberUtils.toDouble(current_stock);
                                        double cart_num = 0d;
                                        if(StringUtils.isNotEmpty(goods.getCart_num())) cart_num = Double.valueOf(goods.getCart_num());
                                        if ("container_units".equals(goods.getCart_units())) {
                                            cart_num *= Double.valueOf(goods.getConversion_number());
                                        } else if ("middle_units".equals(goods.getCart_units())) {
                                            cart_num *= Double.valueOf(goods.getBase2middle_unit_rate());
                                        }
                                        if (cart_num > current_stock_value && NumberUtils.toDouble(goods.getTranslation()) != 2)// 如果购物车商品大于库存，就启用无效标记
                                        {
                                            updateStockState(0, position, current_stock);
                                        } else {
                                            callback.callBack(1, obj);
                                            updateStockState(8, position, current_stock);
                                        }
                                    }

                                    @Override
                                    public void networkFailure(int flag, Object object) {
                                        // On failure no callback fires and nothing is cached, so
                                        // the next edit retries; the user gets a tip dialog
                                        // suggesting the real-time stock check be turned off.
                                        if (getContext() != null) {
                                            new TipDialog(getContext(), R.style.Translucent_NoTitle,
                                                    AppContext.context.getString(R.string.wangluolian_gls) + "网络超时提示\n建议返回代客下单页面，关闭“实时库存检查”，继续下单！",
                                                    "确定", true).show();
                                        }
                                    }
                                });
                            }
                        } else {
                            // Stock check off: every non-null edit goes straight to the caller.
                            callback.callBack(1, obj);
                        }
                    }
                }
            }
        });
        mRvGoods.setAdapter(adapter);

        // Only the height of the existing layout params is replaced, so width and margins stay as
        // defined in the layout file.
        if (listHeight != 0) {
            ViewGroup.LayoutParams params = this.mRvGoods.getLayoutParams();
            params.height = listHeight;
            mRvGoods.setLayoutParams(params);
        }
    }

    public void setListHeight(int listHeight) {
        this.listHeight = listHeight;
    }

    @OnClick(R.id.layout)
    public void onClick(View view)
    {
        // Taps on the outer container close the dialog, alongside setCanceledOnTouchOutside.
        switch (view.getId())
        {
            case R.id.layout:
                dismiss();
                break;
        }
    }

    /**
     * Filled by successful stock queries and never cleared, so cached values last as long as this
     * dialog instance.
     */
    private Map<String, String> stockMap = new HashMap<>();//保存商品的最新库存数据（price_id：库存）

    /**
     * Shows a loading indicator and posts a SynManager getGoodsStock call. The session skey and
     * the client, goods and options ids are JSON-encoded under val, and the result arrives on
     * networkCallback with request tag 2007.
     */
    private void queryGoodsStock(String client_id, String goods_id, String options_id, final NetworkCallback networkCallback) {
        LoadingDialog.showLoading(getContext(), "加载中...");

        Map<String, String> map = new HashMap<>();
        map.put("skey", AppContext.skey);
        map.put("client_id", client_id);
        map.put("goods_id", goods_id);
        map.put("options_id", options_id);

        Map<String, String> param = new HashMap<>();
        param.put("c", "SynManager");
        param.put("a", "getGoodsStock");
        param.put("val", JsonUtils.mapToJson(map));

        HttpRequest.request(getContext(), networkCallback, C.BaseUrl, 2007, param);
    }


    /**
     * Marks the entry out of stock ("T") when show is 0 and in stock ("F") for any other value
     * (callers pass 8), stores the stock string on it and redraws that row. position must be a
     * valid index into goodsList, and nothing happens before the adapter exists.
     */
    public void updateStockState(int show, int position, String stock) {
        if (adapter != null) {
            if (goodsList.get(position) != null) {
                if (show == 0) {
                    goodsList.get(position).setIs_out_of_stock("T");
                } else {
                    goodsList.get(position).setIs_out_of_stock("F");
                }
                goodsList.get(position).setStock(stock);
                adapter.notifyItemChanged(position);
            }
        }
    }
}
