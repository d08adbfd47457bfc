/*
 * Manager home screen that requests system settings on creation and stores them in the static
 * managerSetting for other screens to read. It also owns the static valet-order cart map keyed by
 * goods_id. The valet button opens the valet screen only once settings have arrived; otherwise it
 * shows a hint and retries the request. A loading flag blocks a second request while one is
 * pending and is cleared by either callback. A successful reply may also show a server-defined
 * dialog.
 */
package rs.dhb.manager.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;

import java.util.HashMap;
import java.util.Map;

import rs.dhb.manager.home.model.ManagerSystemInfoResult;
import rs.dhb.manager.order.activity.MOrderValetActivity;
import rs.dhb.manager.placeod.model.MCartOfflineOptionsModel;
import rs.dhb.manager.tools.DialogFactory;
import rs.dhb.manager.view.DHBDialog;

/**
 * 管理端首页
 */
public class MHomeActivity extends DHBActivity implements NetworkCallback {

    //代客下单购物车：goods_id -> 该商品各单位条目
    public static Map<String, MCartOfflineOptionsModel.NumberPrice> cartMap = new HashMap<>();
    /**
     * Stays null until the first successful reply, and the valet button checks it.
     */
    public static ManagerSystemInfoResult.ManagerSystemInfoData managerSetting;
    private boolean loading; //系统设置请求未返回：不重复请求，提示只弹一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mhome);
        ButterKnife.bind(this);
        loadSystemInfo();
    }

    private void loadSystemInfo() {
        if (loading) return;
        loading = true;
        Map<String, String> data = new HashMap<>();
        data.put("skey", AppContext.skey);
        Map<String, String> maps = new HashMap<>();
        maps.put("c", "ManagerHome");
        maps.put("a", "getSystemInfo");
        maps.put("val", JsonUtils.mapToJson(data));
        // Request code 1001 tags this call, but both callbacks clear the loading flag without
        // checking the code.
        HttpRequest.request(this, C.BaseUrl, 1001, maps);
    }

    @OnClick(R.id.tv_valet)
    public void onViewClicked(View view) {
        if (managerSetting == null) { //系统设置未加载完成
            ToastUtils.showToast(this, "正在加载系统设置，请稍后");
            loadSystemInfo();
            return;
        }
        startActivity(new Intent(this, MOrderValetActivity.class));
    }

    @Override
    public void networkSuccess(int requestCode, Object result) {
        loading = false;
        ManagerSystemInfoResult info = (ManagerSystemInfoResult) JsonUtils.jsonToObject(result.toString(), ManagerSystemInfoResult.class);
        // Replaced on every success, so a retry from the button also refreshes the settings.
        managerSetting = info.getData();
        // The dialog description comes from the reply. When the factory returns null, nothing is
        // shown.
        DHBDialog dialog = DialogFactory.createSystemDialog(managerSetting.getDialog(), this);
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void networkFailure(int requestCode, Object msg) {
        loading = false;
        ToastUtils.showToast(this, String.valueOf(msg));
    }
}
