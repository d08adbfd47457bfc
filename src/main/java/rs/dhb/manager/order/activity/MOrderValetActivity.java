/*
 * Runs the valet-ordering screen: a manager picks a client (and, in return mode, a staff member),
 * then adds goods by manual entry, camera scan or a hardware scanner broadcast. onCreate and
 * onNewIntent both run initPage, which loads data, restores state from the static manager settings
 * (retrying while they are still null), may prompt a goods sync, and sends request 2007, whose
 * reply can badge the sync button. Order/return mode and the stock-check flag live in static
 * fields that other screens read. The static cart map in MHomeActivity blocks mode and client
 * changes. Scanned codes pass a server device check, cached in preferences, before reaching the
 * PDA scan screen.
 */
package rs.dhb.manager.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.rs.dhb.R;
import com.rs.dhb.base.listener.CallbackListener;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.network.http.HttpRequest;
import com.rs.dhb.config.C;
import com.rs.dhb.view.TipDialog;
import com.rs.dhb.view.ConfirmDialog;
import com.zenvidex.dhbplugin.common.DeviceInfo;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.image.ImageUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.umeng.analytics.MobclickAgent;

import data.dhb.DataManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import rs.dhb.manager.home.activity.MHomeActivity;
import rs.dhb.manager.placeod.activity.MCartActivity;
import rs.dhb.manager.placeod.activity.MNewPlaceODActivity;
import rs.dhb.manager.placeod.activity.MPDAScanActivity;
import rs.dhb.manager.placeod.activity.MScanActivity;
import rs.dhb.manager.tools.CartCacheManager;
import rs.dhb.manager.tools.Routes;
import rs.dhb.manager.view.SyncDialog;

/**
 * Reachable by route path. As the NetworkCallback, the activity receives replies to request codes
 * 2007 (sync check) and 2008 (device check) in networkSuccess.
 */
@Route(path = Routes.MainRoutes.OrderRoutes.ORDER_VALET)
public class MOrderValetActivity extends DHBActivity implements NetworkCallback {

    @BindView(R.id.btn_back)
    ImageButton mBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ibtn_right)
    ImageButton mIbtnRight;
    @BindView(R.id.tv_order_chose)
    TextView mTvOrderChoose;
    @BindView(R.id.tv_return_chose)
    TextView mTvReturnChoose;
    @BindView(R.id.tv_username)
    TextView tvUsername;
    @BindView(R.id.iv_company_chose)
    ImageView mIvCompanyChose;
    @BindView(R.id.tv_staff_name)
    TextView tvStaffname;
    @BindView(R.id.iv_staff_chose)
    ImageView mIvStaffChose;
    @BindView(R.id.iv_scan)
    TextView mIvScan;
    @BindView(R.id.line_w_b_line1)
    TextView mLineWBLine1;
    @BindView(R.id.iv_add)
    TextView mIvAdd;
    @BindView(R.id.line_w_b_line2)
    TextView mLineWBLine2;
    @BindView(R.id.stock_switch)
    TextView mSwitch;
    @BindView(R.id.tv_buy_PDA)
    TextView mTvBuyPDA;

    /**
     * onActivityResult matches this against the result code, not the request code, because both
     * chooser screens are launched with request code 0.
     */
    public static final int CLIENT_RESULT_CODE = 100;
    @BindView(R.id.switch_layout)
    RelativeLayout mSwitchLayout;
    @BindView(R.id.check_line)
    RelativeLayout mCheckLine;
    @BindView(R.id.ll_staff)
    ViewGroup mLLStaff;
    @BindView(R.id.line_staff)
    View mStaffLine;
    /**
     * While this is null or empty, staff choice, scanning, manual adding and barcode handling all
     * stop with a toast.
     */
    private String clientId;
    private String clientName;

    /**
     * Result code that onActivityResult treats as a staff choice; it keeps the current client and
     * replaces only the staff.
     */
    public static final int STAFF_RESULT_CODE = 200;
    /**
     * Starts as "" and setClientAndStaff turns null or empty input back into "", so it is never
     * null when put into intents.
     */
    private String staffId="";
    private String staffName;
    /**
     * Static, so its value outlives this activity; other screens read it only through
     * isStockCheckActive.
     */
    private static boolean isStockCheckEnabled = false;

    public static boolean scanEnabled = false;
    /**
     * True means order mode and false means return mode; staff extras are added to outgoing
     * intents only when this is false.
     */
    public static boolean isOrderMode = true;
    /**
     * Counts delayed retries of initHomeState; once the count passes 10, no further retry is
     * scheduled.
     */
    int retryCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_morder_valet);
        ButterKnife.bind(this);
        initPage();
    }

    /**
     * Order matters here: DataManager.init runs before DataManager.load, and state is restored
     * before the sync prompt and the request. The method also runs on every new intent.
     */
    private void initPage() {
        loadBaseData();        //初始化基础数据
        initData();
        initHomeState();
        loadCachedData();     //获取缓存的数据
        syncBaseGoodsIfNeeded();
        requestSyncData();
        // Each initialisation creates a fresh random cart token, so a new intent also starts a new
        // token.
        MCartActivity.cartToken = UUID.randomUUID().toString();
        // Finishes whatever activity AppContext last recorded, so that screen does not stay behind
        // this one.
        if (AppContext.lastActivity != null) {
            AppContext.lastActivity.finish();
        }
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.daikexiadan_zqh));
        mIbtnRight.setImageResource(R.drawable.update0);
        mIbtnRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MOrderValetActivity");
        MobclickAgent.onResume(this);
        registerScanReceiver();
    }

    /**
     * Called from onResume and paired with unregisterReceiver in onPause, so the receiver is
     * registered only while the screen is in front. It listens for three scanner actions.
     */
    private void registerScanReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.android.receive_scan_action");
        intentFilter.addAction("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        intentFilter.addAction("com.symbol.datawedge.DWDEMO");
        registerReceiver(scanReceiver, intentFilter);
        // After registering, sends a settings broadcast carrying a "pda_sn" extra to any scanner
        // service that listens for it.
        Intent scanSettings = new Intent("com.android.service_settings");
        scanSettings.putExtra("pda_sn", "string");
        sendBroadcast(scanSettings);
    }

    private void loadBaseData() {
        DataManager.init();
    }

    private void loadCachedData() {
        DataManager.load();
    }

    /**
     * An absent or empty "synBaseGoods" preference is taken to mean the base goods were never
     * synced, so the sync prompt opens.
     */
    private void syncBaseGoodsIfNeeded() {
        if (StringUtils.isEmpty(PrefsUtils.getString(this, "synBaseGoods"))) {
            showSyncDialog();
        }
    }

    /**
     * Hides the buy-PDA button. While the manager settings are still null it either stops with a
     * toast (no network) or calls itself again after 1000 ms. Once the settings exist, it restores
     * the stock switch, picks the starting mode, loads client and staff from the intent, and wires
     * the stock switch.
     */
    private void initHomeState() {
        mTvBuyPDA.setVisibility(View.GONE);
        if (MHomeActivity.managerSetting == null) {
            if (!HttpRequest.isNetworkAvailable(this)) {
                ToastUtils.showToast(this, getString(R.string.wangluowei_vs2));
                return;
            }
            // The test uses the old value, so calls that see 0 through 9 schedule a retry. That
            // gives at most 10 retries, about ten seconds, before the settings stop being polled.
            if (retryCount++ < 10) {
                mTvBuyPDA.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initHomeState();
                    }
                }, 1000);
            }
            return;
        }
        // A saved stock-check preference is restored only when inventory control is "F".
        // updateStockCheckVisibility later forces the flag off again in return mode.
        if (PrefsUtils.getBoolean(this, "needCheckStock") && "F".equals(MHomeActivity.managerSetting.getInventory_set().getInventory_control())) {
            isStockCheckEnabled = true;
            mSwitch.setSelected(true);
        }
        // Order rights take priority over return rights. If neither is "T", switchMode is not
        // called and isOrderMode keeps its previous static value.
        if ("T".equals(MHomeActivity.managerSetting.getOrder_set().getOrder_rights())) {
            switchMode(true, true);
        } else if ("T".equals(MHomeActivity.managerSetting.getOrder_set().getReturns_rights())) {
            switchMode(false, true);
        }
        // A missing extra gives null here; setClientAndStaff accepts null client and staff values.
        String id = getIntent().getStringExtra("client_id");
        String name = getIntent().getStringExtra("client_name");
        String staffId = getIntent().getStringExtra("staff_id");
        String staffName = getIntent().getStringExtra("staff_name");
        setClientAndStaff(id,name,staffId,staffName);
        // Each click toggles the switch, copies its state into the static flag and saves it to
        // preferences. The tip dialog appears only when the switch is turned on.
        mSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSwitch.setSelected(!mSwitch.isSelected());
                MOrderValetActivity.isStockCheckEnabled = mSwitch.isSelected();
                if (MOrderValetActivity.isStockCheckEnabled) {
                    new TipDialog(MOrderValetActivity.this, R.style.Translucent_NoTitle, "1、开启后，录入商品数量后立即判断库存是否缺货；\n2、需实时联网进行数据交互，下单速度可能受网络状况影响；\n3、当出现超时异常提示时，建议关闭该功能，在网络正常时使用。", getString(R.string.queding_mqj), true).show();
                }
                PrefsUtils.putBoolean(MOrderValetActivity.this, "needCheckStock", isStockCheckEnabled);
            }
        });
    }

    /**
     * last_time is read from a preference whose key is the login name plus
     * "lastest_synchronized_time". The reply arrives in networkSuccess under code 2007.
     */
    private void requestSyncData() {
        Map<String, String> data = new HashMap<>();
        data.put("skey",AppContext.skey);
        data.put("last_time",PrefsUtils.getString(this,PrefsUtils.getString(this,"login_name") + "lastest_synchronized_time"));
        Map<String,String> maps = new HashMap<>();
        maps.put("c","SynManager");
        maps.put("a","synNewData");
        maps.put("val", JsonUtils.mapToJson(data));
        HttpRequest.request(this, C.BaseUrl, 2007,maps);
    }

    /**
     * Sent with code 2008. networkSuccess forwards the barcode it reads back from the reply's
     * data, not this local argument.
     */
    private void checkDevice(String device_type, String serial_number, String barcode) {
        Map<String, String> data = new HashMap<>();
        data.put("skey", AppContext.skey);
        data.put("device_type", device_type);
        data.put("serial_number", serial_number);
        data.put("barcode", barcode);
        Map<String, String> maps = new HashMap<>();
        maps.put("c", "SynManager");
        maps.put("a", "checkDevice");
        maps.put("val", JsonUtils.mapToJson(data));
        HttpRequest.request(this, C.BaseUrl, 2008, maps);
    }

    /**
     * Callback position 1 starts a data sync and position 2 closes the screen; any other position
     * leaves it open.
     */
    private void showSyncDialog() {
        new TipDialog(this, R.style.Translucent_NoTitle, new CallbackListener() {
            @Override
            public void callBack(int position, Object object) {
                if (position == 1) {
                    startDataSync();
                } else if (position == 2) {

                    MOrderValetActivity.this.finish();
                }

            }
        }, getString(R.string.tishi_yvm), getString(R.string.shangpinxin_yot), null, true).show();
    }

    @OnClick({R.id.ibtn_right, R.id.btn_back, R.id.tv_order_chose, R.id.tv_return_chose, R.id.tv_username, R.id.iv_company_chose, R.id.tv_staff_name, R.id.iv_staff_chose,
            R.id.iv_scan, R.id.iv_add, R.id.tv_buy_PDA})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.ibtn_right:
                startDataSync();
                break;
            case R.id.btn_back:
                back();
                break;
            case R.id.tv_order_chose:
                // Switching to order mode needs loaded settings whose order rights are "T".
                if (MHomeActivity.managerSetting == null || !"T".equals(MHomeActivity.managerSetting.getOrder_set().getOrder_rights())) {
                    ToastUtils.showToast(this, getString(R.string.zanwugai_w2q));
                    return;
                }
                // A non-empty cart blocks moving from return mode to order mode. Tapping the mode
                // already active still reaches switchMode.
                if (MHomeActivity.cartMap != null && MHomeActivity.cartMap.size() > 0 && !isOrderMode) {
                    ToastUtils.showToast(this, getString(R.string.yiyoushang_e5c));
                    return;
                }
                switchMode(true, false);
                break;
            case R.id.tv_return_chose:
                if (MHomeActivity.managerSetting == null || !"T".equals(MHomeActivity.managerSetting.getOrder_set().getReturns_rights())) {
                    ToastUtils.showToast(this, getString(R.string.zanwugai_w2q));
                    return;
                }
                if (MHomeActivity.cartMap != null && MHomeActivity.cartMap.size() > 0 && isOrderMode) {
                    ToastUtils.showToast(this, getString(R.string.yiyoushang_e5c));
                    return;
                }
                switchMode(false, false);
                break;
            case R.id.tv_username:
            case R.id.iv_company_chose:
                // A client change is blocked only when the cart has items and a client with both
                // id and name is already set.
                if (MHomeActivity.cartMap != null && MHomeActivity.cartMap.size() > 0 && !StringUtils.isEmpty(clientId) && !StringUtils.isEmpty(clientName)) {
                    ToastUtils.showToast(this, getString(R.string.yiyoushang_e5c));
                } else {
                    // Launched with request code 0; the returned result code tells the client
                    // choice apart from the staff choice.
                    startActivityForResult(new Intent(this, MCustomChooseActivity.class), 0);
                }
                break;
            case R.id.tv_staff_name:
            case R.id.iv_staff_chose:
                // Staff are listed per client, so the client id is passed and must be set first.
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtils.showToast(this, "请先选择客户!");
                } else {
                    intent = new Intent(this, MStaffChooseActivity.class);
                    intent.putExtra("client_id",clientId);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.iv_scan:
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtils.showToast(this, getString(R.string.qingxianxuan_hqt));
                } else {
                    intent = new Intent(this, MScanActivity.class);
                    intent.putExtra("client_id", clientId);
                    intent.putExtra("client_name", clientName);
                    // Staff extras go only with return mode, the same rule handleBarcode uses.
                    if (!isOrderMode){
                        intent.putExtra("staff_id",staffId);
                        intent.putExtra("staff_name",staffName);
                    }
                    AppContext.startActivity(intent, this);
                }
                break;
            case R.id.iv_add:
                if (StringUtils.isEmpty(clientId)) {
                    ToastUtils.showToast(this, getString(R.string.qingxianxuan_hqt));
                } else {
                    intent = new Intent(this, MNewPlaceODActivity.class);
                    intent.putExtra("client_id", clientId);
                    intent.putExtra("client_name", clientName);
                    if (!isOrderMode){
                        intent.putExtra("staff_id",staffId);
                        intent.putExtra("staff_name",staffName);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Shared by the back button and onBackPressed. A non-empty cart goes through the exit
     * confirmation instead of closing directly.
     */
    private void back() {
        if (MHomeActivity.cartMap != null && MHomeActivity.cartMap.size() > 0) {
            showExitConfirm();
        } else {
            this.finish();
        }
    }

    /**
     * With no network only a toast is shown. Otherwise the sync dialog opens and the button icon
     * is reset, which removes any badge networkSuccess drew.
     */
    private void startDataSync() {
        if(HttpRequest.getNetworkType(this) == HttpRequest.NETWORK_NONE){
            ToastUtils.showToast(this,getString(R.string.wangluobu_xfk));
        }else{
            new SyncDialog(this, R.style.MyDialog, null, "数据同步", getResources().getDrawable(R.drawable.update)).show();
            mIbtnRight.setImageResource(R.drawable.update0);
        }
    }

    /**
     * Updates the static mode, the tab selection and colours, staff row visibility, an optional
     * tip and the stock-switch row. Callers make sure managerSetting is non-null first, since it
     * is read here and in updateStockCheckVisibility.
     */
    private void switchMode(boolean needOrder, boolean isInit) {

        isOrderMode = needOrder;
        mTvOrderChoose.setSelected(needOrder);
        mTvReturnChoose.setSelected(!needOrder);
        String changeTitle;
        String changeMessage;
        if (needOrder) {
            changeMessage = getString(R.string.yiqiehuan_oev);
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
            changeTitle = "order_selected_tips";
        } else {
            changeMessage = getString(R.string.yiqiehuan_o73);
            mTvOrderChoose.setTextColor(getResources().getColor(R.color.new_black_text_color));
            mTvReturnChoose.setTextColor(getResources().getColor(R.color.manager_text_blue));
            changeTitle = "return_selected_tips";
        }
        // The staff row appears only in return mode when is_salesman is exactly "F"; an empty
        // value or any other value hides it.
        if(!needOrder && !TextUtils.isEmpty(MHomeActivity.managerSetting.getIs_salesman()) && "F".equals(MHomeActivity.managerSetting.getIs_salesman())){
            mLLStaff.setVisibility(View.VISIBLE);
            mStaffLine.setVisibility(View.VISIBLE);
        }else {
            mLLStaff.setVisibility(View.GONE);
            mStaffLine.setVisibility(View.GONE);
        }
        // The tip appears only for a user-driven switch and only while the preference keyed by
        // "order_selected_tips" or "return_selected_tips" is not true. That key is passed to
        // showTip.
        if (!isInit && !PrefsUtils.getBoolean(this, changeTitle)) {
            new ConfirmDialog(this, R.style.Translucent_NoTitle, null, getString(R.string.tishi_yvm), new SpannableString(changeMessage), "确定", true)
                    .showTip(changeTitle);
        }
        updateStockCheckVisibility(needOrder);

    }

    /**
     * 显示退出确认框
     */
    private void showExitConfirm() {
        // Only callback position 1 clears the static cart, removes the cached cart data and closes
        // the screen; any other choice keeps everything.
        new TipDialog(this, R.style.Translucent_NoTitle, new CallbackListener() {
            @Override
            public void callBack(int position, Object object) {
                if (position == 1) {
                    if (MHomeActivity.cartMap != null) MHomeActivity.cartMap.clear();
                    CartCacheManager.removeCartData(MOrderValetActivity.this);
                    MOrderValetActivity.this.finish();
                }
            }
        }, getString(R.string.tishi_yvm), getString(R.string.quedingtui_oxy), getString(R.string.fanhui_px0), getString(R.string
                .jixu_xsd), null, true).show();
    }

    /**
     * In return mode, or when inventory control is "T", the switch row is hidden and the flag
     * forced off. Otherwise the row is shown and the flag keeps its value. The saved preference is
     * not changed here.
     */
    private void updateStockCheckVisibility(boolean needOrder) {
        if (needOrder) {
            if (MHomeActivity.managerSetting.getInventory_set().getInventory_control().equals("T")) {
                isStockCheckEnabled = false;
                mSwitchLayout.setVisibility(View.GONE);
                mCheckLine.setVisibility(View.GONE);
                mSwitch.setSelected(false);
            } else {
                mSwitchLayout.setVisibility(View.VISIBLE);
                mCheckLine.setVisibility(View.VISIBLE);
            }
        } else {
            isStockCheckEnabled = false;
            mSwitchLayout.setVisibility(View.GONE);
            mCheckLine.setVisibility(View.GONE);
            mSwitch.setSelected(false);
        }
    }

    /**
     * Any result code other than the two constants, such as a cancel, is ignored. For the two
     * handled codes, data must be non-null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case CLIENT_RESULT_CODE:
                String clientId = data.getStringExtra("clientId");
                String clientName = data.getStringExtra("clientName");
                // Choosing a client passes null staff, so any previously chosen staff member is
                // cleared along with the label.
                setClientAndStaff(clientId,clientName,null,null);
                break;
            case STAFF_RESULT_CODE:
                String staffId = data.getStringExtra("staff_id");
                String staffName = data.getStringExtra("staff_name");
                // The fields are read through this because the local variables above shadow their
                // names.
                setClientAndStaff(this.clientId,this.clientName,staffId,staffName);
                break;
        }
    }

    /**
     * Stores the selection and shows the staff placeholder text when no staff name is given. With
     * a client id it also saves "chosen_client_id" and tries to restore a cart cached for that
     * client. For login "a" and client "42", the key is "a42str_cart_data".
     */
    private void setClientAndStaff(String clientId, String clientName, String staffId, String staffName) {
        this.clientId = clientId;
        this.clientName = clientName;
        this.staffName = staffName;
        this.staffId = TextUtils.isEmpty(staffId)?"":staffId;
        tvUsername.setText(clientName);
        tvStaffname.setText(TextUtils.isEmpty(staffName)?"请选择业务员":staffName);
        if (!StringUtils.isEmpty(clientId)) {
            PrefsUtils.putString(this, "chosen_client_id", clientId);
            String cartDataKey = PrefsUtils.getString(this, "login_name") + clientId + "str_cart_data";
            String singleData = PrefsUtils.getString(this, cartDataKey);
            if (!StringUtils.isEmpty(singleData)) {
                try {
                    // A parsed cache replaces the whole static cart map. The finally block clears
                    // the key whether or not parsing throws, so a cache that fails to parse is
                    // removed too.
                    MHomeActivity.cartMap = (Map) StringUtils.parseMap(singleData);
                    PrefsUtils.putString(this, cartDataKey, null);
                    // Records that the restored cart came from the per-client cache.
                    PrefsUtils.putString(this, "crash_recover_data_from", "ClientId");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    PrefsUtils.putString(this, cartDataKey, null);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MOrderValetActivity");
        MobclickAgent.onPause(this);
        // Pairs with registerScanReceiver in onResume.
        unregisterReceiver(scanReceiver);
    }

    /**
     * Takes the barcode from the "data" extra, or from the data_string extra when that is empty.
     * The "device_is_checked" preference decides the next step: empty, "F" or "E" starts a server
     * check, "T" handles the barcode directly, and any other value drops it.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.android.receive_scan_action") || intent.getAction().equals("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED") || intent.getAction()
                    .equals("com.symbol.datawedge.DWDEMO")) { //扫描
                String barcodeInfo = intent.getStringExtra("data");
                if (StringUtils.isEmpty(barcodeInfo) && intent.getExtras() != null) {
                    barcodeInfo = intent.getExtras().getString("com.motorolasolutions.emdk.datawedge.data_string");//获取数据
                }
                //设备没有被检测过, 或者被检测为不合法/异常, 需要重新检查
                if (StringUtils.isEmpty(PrefsUtils.getString(MOrderValetActivity.this, "device_is_checked")) || "F".equals(PrefsUtils.getString
                        (MOrderValetActivity.this, "device_is_checked")) || "E".equals(PrefsUtils.getString(MOrderValetActivity.this, "device_is_checked"))) {
                    String serial_number = DeviceInfo.getDeviceId(MOrderValetActivity.this);
                    String device_type = DeviceInfo.getModel();
                    String device_brand = DeviceInfo.getBrand();
                    // The device type sent is the brand and model joined with no separator.
                    checkDevice(device_brand + device_type, serial_number, barcodeInfo);

                } else if ("T".equals(PrefsUtils.getString(MOrderValetActivity.this, "device_is_checked"))) {
                    handleBarcode(barcodeInfo);
                }
            }
        }
    };

    /**
     * For 2007, a true is_need draws a badge over the sync icon. For 2008, is_legal "T" or "E"
     * forwards the barcode returned by the server; any other value shows a toast. is_legal is
     * saved in every case, so after an "E" the next scan is checked again.
     */
    @Override
    public void networkSuccess(int requestCode, Object result) {
        if (requestCode == 2007) {
            if((Boolean) JsonUtils.getJsonValue(result.toString(),"data","is_need")){
                Bitmap baseBitmap = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.update0));
                Bitmap badgeBitmap = ImageUtils.drawableToBitmap(getResources().getDrawable(R.drawable.pic_bannerqhdq));
                Bitmap msgBitmap = ImageUtils.overlayBitmap(baseBitmap,badgeBitmap);
                mIbtnRight.setImageBitmap(msgBitmap);
            }
        } else if (requestCode == 2008) {
            String is_legal = (String) JsonUtils.getJsonValue(result.toString(), "data", "is_legal");
            if ("T".equals(is_legal) || "E".equals(is_legal)) {
                handleBarcode((String) JsonUtils.getJsonValue(result.toString(), "data", "barcode"));
            } else {
                ToastUtils.showToast(this, getString(R.string.dangqianshe_io5) + getString(R.string.app_name) + getString(R.string.kefu_ri5));
            }
            PrefsUtils.putString(MOrderValetActivity.this, "device_is_checked", is_legal);
        }
    }

    /**
     * Left empty, so a failed request leaves the icon as it is and the scanned barcode is not
     * handled.
     */
    @Override
    public void networkFailure(int requestCode, Object msg) {

    }
    /**
     * Static, so other screens can call it with their own Context. It is true only when a network
     * is present and the switch flag is on.
     */
    public static boolean isStockCheckActive(Context context) {
        return HttpRequest.getNetworkType(context) != HttpRequest.NETWORK_NONE && isStockCheckEnabled;
    }

    /**
     * Runs the full initialisation again, including a new cart token and a new sync request.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        initPage();
    }

    /**
     * Strips CRLF pairs, so "690123\r\n" becomes "690123", then requires a chosen client before
     * opening the PDA scan screen with the code and the client. Staff are added in return mode
     * only.
     */
    private void handleBarcode(String barcodeInfo) {
        if (StringUtils.isEmpty(barcodeInfo)) return;
        if (barcodeInfo.contains("\r\n")) {
            barcodeInfo = barcodeInfo.replace("\r\n", "");
        }
        if (StringUtils.isEmpty(clientId)) {
            ToastUtils.showToast(MOrderValetActivity.this, getString(R.string.qingxianxuan_hqt));
            return;
        }
        Intent intent = new Intent(MOrderValetActivity.this, MPDAScanActivity.class);
        intent.putExtra("barcode", barcodeInfo);
        intent.putExtra("client_id", clientId);
        if (!isOrderMode){
            intent.putExtra("staff_id",staffId);
            intent.putExtra("staff_name",staffName);
        }
        intent.putExtra("client_name", clientName);
        AppContext.startActivity(intent, MOrderValetActivity.this);
        com.orhanobut.logger.Logger.d((Object) barcodeInfo);
    }
}
