/*
 * Non-cancelable dialog that runs two requests in sequence: the goods sync, then, on its success,
 * the price sync. Each reply's data.list replaces its whole local table. The time from the goods
 * reply is saved as the sync time for both steps and for the logged-in user. After prices are
 * stored, the in-memory goods map is reloaded, the dialog closes and the callback gets code 1. A
 * failure at either step shows a toast and closes without calling back.
 */
package rs.dhb.manager.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.orm.SugarRecord;
import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.listener.CallbackListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.dhb.DataManager;
import data.dhb.db.BaseGoods;
import data.dhb.db.BaseGoodsPrice;

/**
 * 数据同步框：先同步商品，再同步价格，写入本地数据库
 */
public class SyncDialog extends Dialog implements NetworkCallback {
    @BindView(R.id.iv_icon)
    ImageView mIconV;
    @BindView(R.id.title)
    TextView mTitleV;
    @BindView(R.id.tv_progress)
    TextView mProgressV;

    /**
     * These request codes tell the two steps apart in networkSuccess.
     */
    private static final int GOODS_CODE = 3001, PRICE_CODE = 3002;
    private Context mContext;
    private CallbackListener callback;
    private String title;
    private Drawable icon;
    private String syncTime;

    public SyncDialog(Context context, int style, CallbackListener callback, String title, Drawable icon) {
        super(context, style);
        this.mContext = context;
        this.callback = callback;
        this.title = title;
        this.icon = icon;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sync);
        ButterKnife.bind(this);
        mTitleV.setText(title);
        mIconV.setImageDrawable(icon);
        mProgressV.setText("正在同步商品数据...");
        // The sync starts when the dialog is created, which happens on its first show.
        request("synBaseGoods", GOODS_CODE);
    }

    private void request(String action, int code) {
        Map<String, String> data = new HashMap<>();
        data.put("skey", AppContext.skey);
        Map<String, String> maps = new HashMap<>();
        maps.put("c", "SynManager");
        maps.put("a", action);
        maps.put("val", JsonUtils.mapToJson(data));
        HttpRequest.request(mContext, this, C.BaseUrl, code, maps);
    }

    private <T> void saveList(String result, Class<T> cls, Type type) {
        List<T> list = (List<T>) JsonUtils.jsonToObject(JsonUtils.getJsonValue(result, "data", "list").toString(), type);
        // The table is cleared before saving, so rows dropped on the server do not remain;
        // saveInTx writes the list in one transaction.
        SugarRecord.deleteAll(cls);
        SugarRecord.saveInTx(list);
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == GOODS_CODE) {
            saveList(result.toString(), BaseGoods.class, new TypeToken<List<BaseGoods>>() {}.getType());
            // Only the goods reply's time is read. The price step reuses it, so both keys hold the
            // same value.
            syncTime = JsonUtils.getJsonValue(result.toString(), "data", "time").toString();
            PrefsUtils.putString(mContext, "synBaseGoods", syncTime);
            mProgressV.setText("正在同步价格数据...");
            request("synBaseGoodsPrice", PRICE_CODE);
        } else {
            saveList(result.toString(), BaseGoodsPrice.class, new TypeToken<List<BaseGoodsPrice>>() {}.getType());
            PrefsUtils.putString(mContext, "synBaseGoodsPrice", syncTime);
            // The key is the stored login name with a suffix appended, so each user has their own
            // last-sync time.
            PrefsUtils.putString(mContext, PrefsUtils.getString(mContext, "login_name") + "lastest_synchronized_time", syncTime);
            // The reload runs after both tables are written, so lookups see the new goods.
            DataManager.load();
            mProgressV.setText("同步完成");
            dismiss();
            if (callback != null) callback.callBack(1, null);
        }
    }

    @Override
    public void networkFailure(int requestCode, Object msg) {
        ToastUtils.showToast(mContext, "同步失败：" + msg);
        // A failure on the price step leaves the goods just saved in place, and the callback is
        // not called.
        dismiss();
    }
}
