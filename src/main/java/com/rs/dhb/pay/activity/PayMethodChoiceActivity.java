/*
 * Hosts the payment and recharge screen. It reads the order data from the starting intent, shows a
 * method-choice fragment in the container, and reacts when that fragment or its child pages report
 * back through onResult. A method choice (extra 600) is dispatched on its paytype value to a
 * fragment, a dialog, another activity or a server request. Every request here goes through
 * HttpRequest with a numeric id, and networkSuccess or networkFailure branch on that same id.
 * Fields set at selection time, chiefly payMethods and payMoney, are read later by the reply
 * handlers, so a reply always uses the method picked last. One channel loads a pay page in a
 * hidden WebView and then polls the server every 1.5 seconds on the static handler, until a final
 * status arrives or stopPolling runs.
 */
package com.rs.dhb.pay.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.AlipayCallback;
import com.rs.dhb.base.listener.CallbackListener;
import com.rs.dhb.base.callback.ResultListener;
import com.rs.dhb.config.C;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.me.activity.BudgetDetailFragment;
import com.rs.dhb.me.activity.BudgetListFragment;
import com.rs.dhb.me.activity.MoneyAccountActivity;
import com.rs.dhb.network.http.HttpRequest;
import com.rs.dhb.pay.PayHelper;
import com.rs.dhb.pay.model.AlipayResult;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PayType;
import com.rs.dhb.pay.model.QrPayResult;
import com.rs.dhb.pay.model.TransOrderResult;
import com.rs.dhb.pay.wechat.WeChatPayHelper;
import com.rs.dhb.pay.yjf.YjfActivity;
import com.rs.dhb.redpack.RedPackManager;
import com.rs.dhb.redpack.model.RedPackReceiveSuccessResult;
import com.rs.dhb.shoppingcar.model.CartRerurnBackResult;
import com.rs.dhb.view.BalancePayDialog;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.QrPayDialog;
import com.rs.dhb.view.TipDialog;
import com.zenvidex.dhbplugin.common.BroadcastUtils;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.utils.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayMethodChoiceActivity extends DHBActivity implements  View.OnClickListener , ResultListener , NetworkCallback {
	@BindView(R.id.pay_choise_back)
	TextView backBtn;
	@BindView(R.id.pay_choise_right)
	TextView rightV;
	@BindView(R.id.pay_choise_title)
	TextView titleV;
	/**
	 * Holds the intent's type extra. It is compared with PayType.PAY's name to tell paying for an
	 * order from recharging, and it is forwarded to each finish page.
	 */
	private String payType;
	private boolean isRedPack;
	private String redDescribe;
	private String deliveryDate;
	/**
	 * Set only when the order arrives as a serialized payData extra rather than as separate
	 * extras; it is passed on to the choice fragment.
	 */
	private boolean hasPayData         = false;
	private OfflinePayFragment offlineFragment;
	/**
	 * Static, so every instance of this activity shares one value. switchFragment records the page
	 * number it is given, and the back button reads it to call back() on the offline fragment when
	 * the value is 3.
	 */
	private static int pageIndex       = 0;
	private String ordersNum;
	private String payMoney;
	private String price;
	private String fromPage;
	private String ordersType;
	@BindView(R.id.root_view)
	ViewGroup root_view;
	/**
	 * Handed to the balance and tip dialogs. Code 999 carries the amount to pay from balance as
	 * obj and starts the deposit request, code 1 opens the money account screen, and other codes
	 * are ignored.
	 */
	private CallbackListener callback  = new CallbackListener() {
		@Override
		public void callBack(int code , Object obj) {
			switch (code) {
				case 1://打开钱包余额明细
					AppContext.startActivity(new Intent(PayMethodChoiceActivity.this , MoneyAccountActivity.class)
							, PayMethodChoiceActivity.this);
					break;
				case 999://余额支付
					requestDepositPay(obj.toString());
					break;
				default:
					break;
			}
		}
	};
	//支付宝回调
	private AlipayCallback payCallback = new AlipayCallback() {
		// Opens the finish page with the alipay method and the current payMoney and ordersNum,
		// then closes this screen so back does not return to the choice.
		@Override
		public void onSuccess(int extra , Object obj) {
			Intent intent = new Intent(PayMethodChoiceActivity.this , PayFinishActivity.class);
			intent.putExtra("type" , payType);
			intent.putExtra("method" , "alipay");
			intent.putExtra("paymoney" , payMoney);
			intent.putExtra("orderNum" , ordersNum);
			AppContext.startActivity(intent , PayMethodChoiceActivity.this);//到支付完成页面
			finish();
		}

		@Override
		public void onFailure(int extra , Object obj) {
			Intent intent = new Intent(PayMethodChoiceActivity.this , PayFinishActivity.class);
			intent.putExtra("type" , payType);
			intent.putExtra("method" , "alipay");
			intent.putExtra("paymoney" , payMoney);
			intent.putExtra("orderNum" , ordersNum);
			intent.putExtra("pay_status" , false);//失败
			AppContext.startActivity(intent , PayMethodChoiceActivity.this);//到支付完成页面
		}
	};
	/**
	 * The last method selected through onResult 600. The QR and H5 reply handlers (1049, 1050,
	 * 1056) require it to be non-null.
	 */
	private PayMethodsResult.PayMethods payMethods;
	private WebView webView;
	/**
	 * Pay serial number being polled. While it is null or empty, no status request is sent;
	 * stopPolling clears it.
	 */
	private String    paySn;
	/**
	 * Static handler that runs pollRunnable. Because it is shared,
	 * removeCallbacksAndMessages(null) in stopPolling or onDestroy cancels every pending post on
	 * it.
	 */
	private static           Handler handler = new Handler();
	private static final String PAGE_NAME = "PAGENAME";

	/**
	 * True only when a pay flow started from one of the three listed screens carries a non-empty
	 * unPayOrderCount. Every payment request that sends is_combined sends it as "T" or "F".
	 */
	private boolean isCombinedPay = false;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {//打开就会执行
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_choise);
		ButterKnife.bind(this);
		payType = getIntent().getStringExtra("type");
		fromPage = getIntent().getStringExtra("from");
		ordersType = getIntent().getStringExtra("orders_type");
		String unPayOrderCount = "";
		if (PayType.PAY.getName().equals(payType)) {
			// Screens that list orders pass each value as its own extra. Any other pay caller is
			// expected to put a CartRerurnBackResult.ReturnData under payData; its discount total
			// becomes the price, and its is_red value "T" turns on the red pack flag.
			if ("OrderFragment".equals(fromPage)
					|| "PayRecordFragment".equals(fromPage)
					|| "OrderCombinePayActivity".equals(fromPage)) {//合并支付
				// A missing extra becomes the empty string, so only a non-empty count marks the
				// payment as combined.
				unPayOrderCount = getIntent().getStringExtra("unPayOrderCount") == null ? "" : getIntent()//未支付订单数
						.getStringExtra("unPayOrderCount");//取出未支付订单
				if (unPayOrderCount != null && !"".equals(unPayOrderCount)) {//如果未支付订单存在
					isCombinedPay = true;//可进行合并支付
				}
				ordersNum = getIntent().getStringExtra("orderNum");
				price = getIntent().getStringExtra("price");
				isRedPack = getIntent().getBooleanExtra("is_red" , false);//红包
				redDescribe = getIntent().getStringExtra("red_describle");
				deliveryDate = getIntent().getStringExtra("delivery_date");
			} else {
				CartRerurnBackResult.ReturnData data = (CartRerurnBackResult.ReturnData) getIntent()
						.getSerializableExtra("payData");
				ordersNum = data.getOrders_num();
				hasPayData = true;
				price = data.getDiscount_total();//支付金额
				isRedPack = "T".equals(data.getIs_red());
				redDescribe = data.getRed_describle();
				deliveryDate = data.getDelivery_date();
			}
		} else {//充值
			ordersNum = "";
		}
		// The title and right button are set up before the first fragment is shown. The root
		// fragment replaces the container with no back stack entry and page index 1.
		initTitle();//标题
		initRightButton();//右边的余额明细
		PayMethodChoiceFragment payMethodChoiceFragment = PayMethodChoiceFragment.newInstance(unPayOrderCount ,
				hasPayData , price , ordersNum , payType , isRedPack , redDescribe , deliveryDate , ordersType);
		payMethodChoiceFragment.setResultListener(this);
		switchFragment(payMethodChoiceFragment , true , 1);
	}

	private void initTitle() {
		backBtn.setOnClickListener(this);//把back置为点击
		// The title follows payType, while the back label depends only on whether fromPage is
		// submit_order.
		if (PayType.PAY.getName().equals(payType)) {
			titleV.setText(getString(R.string.zhifu_u4q));//标题置为支付
		} else {
			titleV.setText(getString(R.string.chongzhi_pea));
		}
		if ("submit_order".equals(fromPage)) {
			backBtn.setText(getString(R.string.dingdanzhongxin_bkc));
		} else {
			backBtn.setText(getString(R.string.tuichu_iu4));
		}
	}

	/**
	 * The amount comes through the balance dialog callback. The reply comes back as id 903.
	 */
	private void requestDepositPay(final String amount) {//余额支付向服务器发数据
		LoadingDialog.showLoading(this , getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("is_combined" , isCombinedPay ? "T" : "F");
		params.put("orders_num" , ordersNum);
		params.put("amount" , amount);
		params.put("source_device" , "android");
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "DingHuo");
		requestParams.put("a" , "depositPay");
		requestParams.put("val" , JsonUtils.toJson(params));
		HttpRequest.request(this , C.BaseUrl , 903 , requestParams);
	}

	//请求支付宝
	private void requestAlipayPay(String amount) {
		LoadingDialog.showLoading(this , getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("is_combined" , isCombinedPay ? "T" : "F");
		params.put("orders_num" , ordersNum);
		params.put("amount" , amount);
		params.put("remark" , "");
		params.put("source_device" , "android");
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "AlipayApi");
		requestParams.put("a" , "alipayPay");
		requestParams.put("val" , JsonUtils.toJson(params));
		HttpRequest.request(this , C.BaseUrl , 802 , requestParams);
	}

	//微信支付
	private void requestWeChatPay(String amount) {
		// The amount and order number are saved to preferences because the WeChat result is picked
		// up in onResume, which reads them back for the finish page.
		PrefsUtils.putString(this , "WXPaymoney" , amount);
		PrefsUtils.putString(this , "WXOrderNum" , ordersNum);
		LoadingDialog.showLoading(this , getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("is_combined" , isCombinedPay ? "T" : "F");
		params.put("orders_num" , ordersNum);
		params.put("amount" , amount);
		params.put("appid" , DhbApplication.WXAPPID);
		params.put("source_device" , "ANDROID");
		// The open_id stored in preferences is sent as openid. The Quick_Micro branch starts
		// authorization first when it is empty.
		params.put("openid" , PrefsUtils.getString(getApplicationContext() , "open_id"));
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "QuickApi");
		requestParams.put("a" , "weChatPay");
		requestParams.put("val" , JsonUtils.toJson(params));
		// The reply under 803 passes the raw response body to WeChatPayHelper.pay.
		HttpRequest.request(this , C.BaseUrl , 803 , requestParams);
	}

	private void initRightButton() {//余额明细
		// Forwards clicks to the first BudgetListFragment held by the fragment manager; if none is
		// attached, the click does nothing. rightV is made visible only in onResult 100.
		rightV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BudgetListFragment fragment = null;//余额明细fra
				for (Fragment f : getSupportFragmentManager().getFragments()) {//fra管理器
					if (f instanceof BudgetListFragment) {//如果是预算列表
						fragment = (BudgetListFragment) f;
						break;
					}
				}
				if (fragment != null) {
					fragment.onRightButtonClick();
				}
			}
		});
	}

	/**
	 * The back button shows only on the choice fragment. replace true replaces the container
	 * with no back stack; false adds on top with slide animations and a back stack entry, so back
	 * can pop it.
	 */
	private void switchFragment(Fragment fragment , boolean replace , int pageindex) {
		if (fragment instanceof PayMethodChoiceFragment) {
			backBtn.setVisibility(View.VISIBLE);
		} else {
			backBtn.setVisibility(View.INVISIBLE);
		}
		// Recorded for both modes, so showing the root choice resets the value to 1.
		pageIndex = pageindex;
		if (replace) {//为true 就走
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();//开启事务
			ft.replace(R.id.pay_choise_framel , fragment).commit();
		} else {//false走这
			FragmentTransaction ft = getSupportFragmentManager()//开始事务
					.beginTransaction().setCustomAnimations(R.anim.in_from_right , R.anim.out_to_left ,//加动画
					R.anim.in_from_left , R.anim.out_to_right);
			ft.add(R.id.pay_choise_framel , fragment).addToBackStack("back").commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page timing starts here and ends in onPause under the same PAGE_NAME.
		MobclickAgent.onPageStart(PAGE_NAME);
		MobclickAgent.onResume(this);
		// C.WXPAY is a static flag. When it is true on resume, the WeChat payment is requested
		// with payMoney from the last method choice, and the flag is reset so later resumes do not
		// repeat the request.
		if (C.WXPAY) {
			// 调起微信支付
			requestWeChatPay(payMoney);
			C.WXPAY = false;
		}
		// 微信支付结果回调
		Intent intent = new Intent(PayMethodChoiceActivity.this , PayFinishActivity.class);
		// C.WXPAYFINISH holds "true" or "false" once a WeChat result is known. It is cleared to
		// the empty string before the finish page opens, so each result opens the page only once;
		// any other value opens nothing. The success branch also blanks the stored amount and
		// order number.
		if ("true".equals(C.WXPAYFINISH)) {
			C.WXPAYFINISH = "";
			intent.putExtra("type" , payType);
			intent.putExtra("method" , "wxPay");
			String money = PrefsUtils.getString(PayMethodChoiceActivity.this , "WXPaymoney");
			intent.putExtra("paymoney" , money);
			String orderNum = PrefsUtils.getString(PayMethodChoiceActivity.this , "WXOrderNum");
			intent.putExtra("orderNum" , orderNum);

			PrefsUtils.putString(PayMethodChoiceActivity.this , "WXPaymoney" , "");
			PrefsUtils.putString(PayMethodChoiceActivity.this , "WXOrderNum" , "");
			intent.putExtra("pay_status" , true);
			startActivity(intent);
		} else if ("false".equals(C.WXPAYFINISH)) {
			C.WXPAYFINISH = "";
			intent.putExtra("type" , payType);
			intent.putExtra("method" , "wxPay");
			String money = PrefsUtils.getString(PayMethodChoiceActivity.this , "WXPaymoney");
			intent.putExtra("paymoney" , money);
			String orderNum = PrefsUtils.getString(PayMethodChoiceActivity.this , "WXOrderNum");
			intent.putExtra("orderNum" , orderNum);
			intent.putExtra("pay_status" , false);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView exists only if the H5 pay page was loaded. Errors from destroy are ignored
		// and the field is cleared.
		if (webView != null) {
			webView.removeAllViews();
			try {
				webView.destroy();
			} catch (Throwable ex) {
			}
			webView = null;
		}
		// Removing all posts on the static handler stops pollRunnable, which would otherwise
		// re-post itself every 1.5 seconds.
		handler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onResult(int extra , int type , Object obj) {//switchFragment切换
		BudgetDetailFragment detailFragment;
		BudgetListFragment fragment;
		switch (extra) {
			// Extra 8 opens a budget detail for the id string in obj and pushes it over the
			// current page as page 6.
			case 8:
				detailFragment = BudgetDetailFragment.newInstance(obj.toString() , 1);
				detailFragment.setResultListener(this);
				switchFragment(detailFragment , false , 6);
				break;
			// Extra 100 shows the right button and pushes the budget list as page 5.
			case 100:
				rightV.setVisibility(View.VISIBLE);
				fragment = new BudgetListFragment();//余额明细
				fragment.setResultListener(this);
				switchFragment(fragment , false , 5);//余额明细fra
				break;
			// Extra 200 pushes a simple choice fragment with no order data as page 2.
			case 200:
				PayMethodChoiceFragment payMethodChoiceFragment = PayMethodChoiceFragment.newSimpleInstance(false , null ,
						null , payType , isRedPack , redDescribe , null , null);//fra对象
				payMethodChoiceFragment.setResultListener(this);
				switchFragment(payMethodChoiceFragment , false , 2);
				break;
			// 选择支付方式
			case 600:
				// Any earlier polling is cancelled first, so a new choice cannot be finished by a
				// stale pay serial number.
				stopPolling();
				payMethods = (PayMethodsResult.PayMethods) obj;
				// The chosen method's own order number and amount win, and an empty value falls
				// back to ordersNum or price. For example, shouldPay "" with price "58.00" gives
				// payMoney "58.00". Only the offline fragment receives thisOrdersNum; the other
				// branches send ordersNum.
				String thisOrdersNum = payMethods.getOrdersNum();
				payMoney = payMethods.getShouldPay();
				if (StringUtils.isEmpty(thisOrdersNum)) {
					thisOrdersNum = ordersNum;
				}
				if (StringUtils.isEmpty(payMoney)) {
					payMoney = price;
				}
				// Paytype values are compared case-sensitively, and a value that matches no branch
				// does nothing.
				if ("Offline".equals(payMethods.getPaytype_value())) {
					titleV.setText(getString(R.string.zhuanzhangzhifu_ze3));
					offlineFragment = OfflinePayFragment
							.newInstance(payMoney , thisOrdersNum , isCombinedPay);
					offlineFragment.setResultListener(this);
					switchFragment(offlineFragment , false , 3);

				} else if ("Deposit".equals(payMethods.getPaytype_value())) {
					// An empty money field counts as a zero balance. For example, money "100" with
					// payMoney "80.5" gives 100 >= 80.5, so the balance dialog opens with both
					// values; money "50" shows the top-up tip instead.
					double balance;
					if (StringUtils.isEmpty(payMethods.getMoney())) {
						balance = 0;
					} else {
						balance = Double.valueOf(payMethods.getMoney());
					}
					double cartPrice = Double.valueOf(payMoney);
					if (balance >= cartPrice) {
						Map<String , String> params = new HashMap<String , String>();
						params.put("balance" , String.valueOf(balance));
						params.put("crt_price" , String.valueOf(cartPrice));
						// The dialog is kept in balanceDialog because the 903 success handler
						// dismisses it.
						balanceDialog = new BalancePayDialog(this , R.style.Translucent_NoTitle ,
								params , callback);//余额支付dia
						balanceDialog.setAnimation(R.style.dialog_up_anim);//余额支付
						balanceDialog.show();
					} else {
						TipDialog dialog = new TipDialog(this , R.style.Translucent_NoTitle ,
								callback , "提示" , "可支付余额不足，请先充值" , null , null , getString(R.string.chongzhi_pea));
						dialog.show();
					}
				} else if ("Alipay".equals(payMethods.getPaytype_value())) {
					// Alipay is requested only when is_manager is "T"; otherwise a toast is shown.
					if ("T".equals(payMethods.getIs_manager())) {
						requestAlipayPay(payMoney);
					} else {
						ToastUtils.showToast(getApplicationContext() , getString(R.string.nindegong_fuy));
					}
				} else if ("Quick".equals(payMethods.getPaytype_value())) {
					// checkPayLimit returns true after it has shown a limit dialog, so the branch
					// stops there.
					if (!checkPayLimit(payMethods)) {
						// Both flags must be "T" to open YjfActivity with request code 100.
						// Otherwise a toast names the first flag that is "F", checking is_manager
						// before is_client; any other value shows nothing.
						if ("T".equals(payMethods.getIs_manager()) && "T".equals(payMethods.getIs_client())) {
							Intent yjf = new Intent(PayMethodChoiceActivity.this,
									YjfActivity.class);
							yjf.putExtra("ordersNum" , ordersNum);
							yjf.putExtra("amount" , payMoney);
							// The combinePay extra is added only for the combined pay screen;
							// other callers leave it absent.
							if ("OrderCombinePayActivity".equals(fromPage)) {
								yjf.putExtra("combinePay" , isCombinedPay);
							}
							AppContext.startActivityForResult(yjf , this , 100);
						} else if ("F".equals(payMethods.getIs_manager())) {
							ToastUtils.showToast(getApplicationContext() , getString(R.string.nindegong_q61));
						} else if ("F".equals(payMethods.getIs_client())) {
							ToastUtils.showToast(getApplicationContext() , getString(R.string.qingdao_dyt));
						}
					}
				} else if ("Baitiao".equals(payMethods.getPaytype_value())) {
					ToastUtils.showToast(getApplicationContext() , getString(R.string.jijiangtui_d00));
				} else if ("Quick_Micro".equals(payMethods.getPaytype_value())) {
					if (!checkPayLimit(payMethods)) {
						if ("T".equals(payMethods.getIs_manager()) && "T".equals(payMethods.getIs_client())) {
							// Without a stored open_id, WeChat authorization starts and the
							// loading dialog stays up; this call does not request the payment.
							if (StringUtils.isEmpty(PrefsUtils.getString(getApplicationContext() , "open_id"))) {
								LoadingDialog.showLoading(PayMethodChoiceActivity.this , "");
								WeChatPayHelper.authorize(getApplicationContext());
								WeChatPayHelper.register(getApplicationContext());
							} else {
								// 调起微信支付
								requestWeChatPay(payMoney);
							}
						} else if ("F".equals(payMethods.getIs_manager())) {
							ToastUtils.showToast(getApplicationContext() , getString(R.string.nindegong_rzv));
						} else if ("F".equals(payMethods.getIs_client())) {
							ToastUtils.showToast(getApplicationContext() , getString(R.string.qingdao_dyt));
						}
					}
				} else if ("Delivery".equals(payMethods.getPaytype_value())) {
					// The reply is handled under 904 in both success and failure.
					requestDeliveryPay(payMoney);
				} else if ("Micro".equals(payMethods.getPaytype_value())) {
					if (!checkPayLimit(payMethods)) {
						// Hands off to TurnToPayActivity with combinePay as "T"/"F" text, whereas
						// YjfActivity receives a boolean extra.
						Intent intent = new Intent(this , TurnToPayActivity.class);
						intent.putExtra("method" , "wxPay");
						intent.putExtra("type" , payType);
						intent.putExtra("paymoney" , payMoney);
						intent.putExtra("combinePay" , isCombinedPay ? "T" : "F");
						intent.putExtra("orderNum" , ordersNum);
						AppContext.startActivity(intent , this);
					}
				} else if ("Zhongjin".equals(payMethods.getPaytype_value())) {
					// A trans order is created under 1048 only when the amount is within limits
					// and both flags are "T". Any other flag combination does nothing and shows no
					// message.
					if (!checkPayLimit(payMethods)) {//金额限制
						if ("T".equals(payMethods.getIs_manager())) {
							if ("T".equals(payMethods.getIs_client())) {//是否为客户
								requestTransOrder(1048 , payMethods.getPaytype_value());
							}
						}
					}
				} else if ("Zhongjin_Micro".equals(payMethods.getPaytype_value())) {//中金扫码支付
					// The two QR variants skip the limit and flag checks. Their 1049 and 1050
					// replies open a QR dialog for WECHAT or ALIPAY.
					requestTransOrder(1049 , payMethods.getPaytype_value());
				} else if ("Zhongjin_Alipay".equals(payMethods.getPaytype_value())) {//中金支付宝
					requestTransOrder(1050 , payMethods.getPaytype_value());
				} else if ("Zhongjin_Alipay_H5".equals(payMethods.getPaytype_value())) {
					// This variant needs the Alipay app; without it a toast is shown and no trans
					// order is created.
					if (!isAlipayInstalled()) {
						ToastUtils.showToast(this , getString(R.string.not_install_ailpay_app));
						return;
					}
					// The 1056 reply leads to requestPayConfirm, whose 1045 reply loads the page
					// and starts polling.
					requestTransOrder(1056 , payMethods.getPaytype_value());
				} else if ("Zhongjin_Micro_Other".equals(payMethods.getPaytype_value())) {
					// Passes the whole PayMethods object to InsteadPaymentActivity together with
					// the order data.
					Intent intent = new Intent(this , InsteadPaymentActivity.class);
					intent.putExtra("type" , payType);
					intent.putExtra("method" , "wxInsteadPayment");
					intent.putExtra("paymoney" , payMoney);
					intent.putExtra("orderNum" , ordersNum);
					intent.putExtra("PayMethods" , payMethods);
					intent.putExtra("is_combined" , isCombinedPay ? "T" : "F");
					AppContext.startActivity(intent , this);
				} else if ("MyBank".equals(payMethods.getPaytype_value())) {
					// The 908 reply opens the receipt screen.
					requestMyBankPay();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Clearing paySn makes any late 1046 reply be ignored, and removing callbacks stops the next
	 * poll.
	 */
	private void stopPolling() {
		paySn = null;
		handler.removeCallbacksAndMessages(null);
	}

	private BalancePayDialog balanceDialog;

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent; it is caught here
	 * and the result stays false.
	 */
	public boolean isAlipayInstalled() {
		final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";
		boolean isInstalled = false;
		PackageManager packageManager = this.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(ALIPAY_PACKAGE_NAME , PackageManager.GET_GIDS);
			if (packageInfo != null) {
				isInstalled = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return isInstalled;
	}


	/**
	 * Several channels share the addTransOrder endpoint, and the id passed in only selects which
	 * networkSuccess branch handles the reply. Here the order number goes under order_sn, and the
	 * amount is always payMoney.
	 */
	private void requestTransOrder(int interfaceId, String tradeType) {
		LoadingDialog.showLoading(this , getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("order_sn" , ordersNum);
		params.put("amount" , payMoney);
		params.put("is_combined" , isCombinedPay ? "T" : "F");
		params.put("paytype_value" , tradeType);
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "ZhongjinPayApi");
		requestParams.put("a" , "addTransOrder");
		requestParams.put("val" , JsonUtils.toJson(params));
		HttpRequest.request(this , C.BaseUrl , interfaceId , requestParams);
	}

	/**
	 * Sends only ordersNum and payMoney, with no is_combined flag.
	 */
	private void requestMyBankPay() {
		LoadingDialog.showLoading(this , getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("orders_num" , ordersNum);
		params.put("amount" , payMoney);
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "MyBankApi");
		requestParams.put("a" , "payMyBankOrder");
		requestParams.put("val" , JsonUtils.toJson(params));
		HttpRequest.request(this , C.BaseUrl , 908 , requestParams);
	}



	private void requestDeliveryPay(String amount) {
		LoadingDialog.showLoading(this , getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("orders_num" , ordersNum);
		params.put("amount" , amount);
		params.put("is_combined" , isCombinedPay ? "T" : "F");
		params.put("source_device" , "android");
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "DingHuo");
		requestParams.put("a" , "deliveryPay");
		requestParams.put("val" , JsonUtils.toJson(params));
		HttpRequest.request(this , C.BaseUrl , 904 , requestParams);
	}

	//支付金额限制提示
	private boolean checkPayLimit(PayMethodsResult.PayMethods payMethods) {
		// The minimum is checked first, and an empty bound is skipped. For example, min "10" with
		// payMoney "5" shows the minimum message and returns true; max "5000" with payMoney "6000"
		// shows the maximum message; payMoney "100" within both bounds returns false and shows
		// nothing.
		boolean needStopPay         = true;
		DHBConfirmDialog limitDialog;
		if (StringUtils.isNotEmpty(payMethods.getMin()) && Double.valueOf(payMoney) < Double
				.valueOf(payMethods.getMin())) {
			String message = payMethods.getPaytype() + getString(R.string._nir) + payMethods
					.getMin() + getString(R.string.yuanxian_pfx) +
					payMethods.getPaytype() + getString(R.string.qingnin_q27);
			// Confirming only dismisses the dialog; the cancel callback does nothing.
			limitDialog = new DHBConfirmDialog(PayMethodChoiceActivity.this , R.style.MyDialog ,
					message , "" , "我知道了" , new DHBConfirmDialog.ConfirmListener(){

				@Override
				public void onConfirm(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onCancel(Dialog dialog) {
				}
			} , 1);

			limitDialog.show();
		} else if (StringUtils.isNotEmpty(payMethods.getMax()) && Double.valueOf(payMoney) > Double
				.valueOf(payMethods.getMax())) {
			String message = payMethods.getPaytype() + getString(R.string._ah6) + payMethods
					.getMax() + getString(R.string.yuanxian_pfx) + payMethods.getPaytype() +
					getString(R.string.qingnin_q27);
			limitDialog = new DHBConfirmDialog(PayMethodChoiceActivity.this , R.style.MyDialog ,
					message , "" , "我知道了" , new DHBConfirmDialog.ConfirmListener(){

				@Override
				public void onConfirm(Dialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onCancel(Dialog dialog) {
				}
			} , 1);

			limitDialog.show();
		} else {
			needStopPay = false;
		}
		return needStopPay;
	}








	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_choise_back:
				// The count is read before popping, so it still includes the page being removed;
				// the title check below relies on that.
				int count = getSupportFragmentManager().getBackStackEntryCount();
				if (count > 0) {
					getSupportFragmentManager().popBackStack();
					// popBackStack does not change pageIndex, so a value of 3 still marks the
					// offline fragment as the last page shown, and it is told to go back too.
					if (pageIndex == 3) {
						offlineFragment.back();
					}
				} else {
					// Because && binds tighter than ||, home opens when fromPage is null, or when
					// it is neither OrderFragment nor PayRecordFragment, and in both cases only
					// with a non-empty ordersNum. A recharge has an empty ordersNum, so it just
					// finishes.
					if ((fromPage == null || !"OrderFragment".equals(fromPage)
							&& !"PayRecordFragment".equals(fromPage)) && !StringUtils.isEmpty(ordersNum)) {
						AppContext.homeNeedReload = true;
						Intent intent = new Intent(this , HomeActivity.class);
						intent.putExtra("loadDiscounts" , true);
						AppContext.startActivity(intent , this);
					}
					// Both broadcasts are sent on every exit, whichever screen called.
					BroadcastUtils.sendBroadcast(getApplicationContext() , null , "shoppingcar.to.oderok");
					BroadcastUtils.sendBroadcast(getApplicationContext() , null , "com.home.loadDiscounts");

					finish();
				}

				// A count of 1 means the pop returned to the root, so a recharge gets its title
				// back. A pay flow with an order number resets the pay title after any back press.
				if (count == 1 && !PayType.PAY.getName().equals(payType)) {
					titleV.setText("充值");
				} else if (!StringUtils.isEmpty(ordersNum)) {
					titleV.setText(getString(R.string.zhifu_u4q));
				}
				break;
		}
	}
	@Override
	public void onBackPressed() {
		backBtn.performClick();
	}

	@Override
	public void networkSuccess(int interfaceIdentification , Object result) {
		if (interfaceIdentification == 903) {//余额
			// A 903 reply assumes the balance dialog was opened by the Deposit branch, since it is
			// dismissed here.
			balanceDialog.dismiss();
			finishPay("depositpay" , true);
			finish();
		} else if (interfaceIdentification == 904) {
			finishPay("delivery" , true);
			finish();
		} else if (interfaceIdentification == 802) {
			// A parse failure or missing data is caught and shown as a failure toast; otherwise
			// the payment outcome returns on payCallback.
			try {
				AlipayResult alipayResult = (AlipayResult) JsonUtils
						.jsonToObject(result.toString() , AlipayResult.class);
				PayHelper.payWithAlipay(this , alipayResult.getData().getPara() , payCallback);
				//从callback中  分为成功和失败，回调
			} catch (Exception e) {
				e.printStackTrace();
				ToastUtils.showToast(this , getString(R.string.request_fail));
			}
		} else if (interfaceIdentification == 803) {
			WeChatPayHelper.pay(this , result.toString());
		} else if (interfaceIdentification == 414) {//领红包
			LoadingDialog.hideLoading();
			RedPackReceiveSuccessResult redPackResult = (RedPackReceiveSuccessResult) JsonUtils
					.jsonToObject(result.toString() , RedPackReceiveSuccessResult.class);
			// An is_follow value of "F" shows the follow tip instead of the received message.
			// Otherwise the nickname is shown, or a fixed string when it is missing, and a
			// red_pack_local_broad_cast broadcast is sent.
			if (redPackResult != null && redPackResult.getData() != null && redPackResult.getData()
					.getIs_follow().equals("F")) {//F就提示用户先关注
				RedPackManager.getInstance().showFollowTip(this);
				ToastUtils.showToast(this, getString(R.string.qingxianguan_b43));
			} else {
				if (redPackResult != null && redPackResult.getData() != null && redPackResult
						.getData().getNickname() != null) {
					RedPackManager.getInstance()
							.showReceived(titleV , this , redPackResult.getData().getNickname() , ordersNum);
				} else {
					RedPackManager.getInstance()
							.showReceived(titleV , this , getString(R.string.nindewei_znb) , ordersNum);
				}
				sendBroadcast(new Intent("red_pack_local_broad_cast"));
			}

		} else if (interfaceIdentification == 1048) {
			TransOrderResult orderResult = (TransOrderResult) JsonUtils
					.jsonToObject(result.toString() , TransOrderResult.class);
			// A null result or null data opens nothing and shows no message.
			if (orderResult != null && orderResult.getData() != null) {
				Intent intent = new Intent(this , QuickCashierActivity.class);
				intent.putExtra("transorder" , orderResult.getData());
				intent.putExtra("method" , "Zhongjin");
				intent.putExtra("type" , payType);
				intent.putExtra("paymoney" , payMoney);
				intent.putExtra("combinePay" , isCombinedPay ? "T" : "F");
				intent.putExtra("orderNum" , ordersNum);
				AppContext.startActivity(intent , this);
			}
		} else if (interfaceIdentification == 1049
				|| interfaceIdentification == 1050) {
			// Only 1049 and 1050 reach this switch, so tradeType is always set. The QR dialog also
			// needs payMethods from the last choice.
			String tradeType = "";
			switch (interfaceIdentification) {

				case 1049:
					tradeType = "WECHAT";
					break;

				case 1050:
					tradeType = "ALIPAY";
					break;

				default:
					break;
			}
			TransOrderResult orderResult = (TransOrderResult) JsonUtils
					.jsonToObject(result.toString() , TransOrderResult.class);
			if (orderResult != null && orderResult.getData() != null && payMethods != null) {
				TransOrderResult.TransOrder order = orderResult.getData();
				QrPayDialog qrPayDialog = new QrPayDialog(this , R.style.Translucent_NoTitle ,
						payMethods , order.getPay_sn() , tradeType , order.getAmount() , payType);
				qrPayDialog.setAnimation(R.anim.dialog_in);
				qrPayDialog.show();
			}
		} else if (interfaceIdentification == 1056) {
			TransOrderResult orderResult = (TransOrderResult) JsonUtils
					.jsonToObject(result.toString() , TransOrderResult.class);
			// payMethods is only checked here, not used, before the confirm request is sent.
			if (orderResult != null && orderResult.getData() != null && payMethods != null) {
				requestPayConfirm(orderResult.getData());
			} else {
				ToastUtils.showToast(this , getString(R.string.request_fail));
			}
		} else if (interfaceIdentification == 1045) {
			QrPayResult qrPayResult = (QrPayResult) JsonUtils.jsonToObject(result.toString() , QrPayResult.class);
			// Polling starts only when the confirm reply has an expiry text. The first status
			// request runs 1.5 seconds after the page starts loading.
			if (qrPayResult != null && qrPayResult.getData() != null
					&& qrPayResult.getData().getExpireTimeText() != null) {
				paySn = qrPayResult.getData().getPay_sn();
				//开始轮询
				loadPayWebPage(qrPayResult.getData().getCodeUrl());
				handler.postDelayed(pollRunnable , 1500);
			} else {
				ToastUtils.showToast(this , getString(R.string.request_fail));
			}
		} else if (interfaceIdentification == 1046) {
			String isSuccess;
			try {
				// A reply without data or is_success is dropped silently, and polling continues.
				JSONObject object = new JSONObject(result.toString());
				JSONObject dataObj = object.getJSONObject("data");
				isSuccess = dataObj.getString("is_success");
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// Only a definite "T" or "F" ends polling; any other value keeps polling every 1.5 s.
			// A reply that arrives after polling stopped is dropped.
			if (("T".equals(isSuccess) || "F".equals(isSuccess)) && !TextUtils.isEmpty(paySn)) {
				openPayFinish("ALIH5PAY" , paySn , "T".equals(isSuccess));
				stopPolling();
			}
		} else if (interfaceIdentification == 908) {
			// Each of the three payee fields is read from data and converted with toString, so all
			// three are expected to be present.
			if (result != null  && JsonUtils
					.getJsonValue(result.toString() , "data") != null) {
				Intent intent = new Intent(this , SmartReceiptActivity.class);
				intent.putExtra("orders_amount" , payMoney);
				intent.putExtra("orders_id" , ordersNum);
				intent.putExtra("orders_receipt_name" , JsonUtils
						.getJsonValue(result.toString() , "data" , "payee_name").toString());
				intent.putExtra("orders_receipt_account" , JsonUtils
						.getJsonValue(result.toString() , "data" , "payee_card_no").toString());
				intent.putExtra("orders_receipt_bank" , JsonUtils
						.getJsonValue(result.toString() , "data" , "bank_name").toString());
				AppContext.startActivity(intent , this);
			}
		}
	}

	@Override
	public void networkFailure(int interfaceIdentification , Object result) {
		switch (interfaceIdentification) {
			case 903:
				finishPay("depositpay" , false);
				break;
			case 904:
				finishPay("delivery" , false);
				break;
			case 414:
				LoadingDialog.hideLoading();
				ToastUtils.showToast(this , getString(R.string.hongbaoling_csi));
				break;
			case 1048:
				ToastUtils.showToast(this , getString(R.string.tianjiading_nmj));// 添加订单失败
				break;
			case 1045:
			case 1056:
				ToastUtils.showToast(this , getString(R.string.server_error));
				break;
			case 908:
				ToastUtils.showToast(this , getString(R.string.server_error));
				break;
			default:
				break;
		}
	}

	// 轮询线程
	private Runnable pollRunnable = new Runnable() {
		@Override
		public void run() {
			// With no pay serial number, the runnable only re-posts itself and keeps ticking
			// without requests until the handler's callbacks are removed. Each run that has a
			// serial sends one status request under 1046 and schedules the next one 1.5 seconds
			// later, without waiting for the previous reply.
			if (TextUtils.isEmpty(paySn)) {
				handler.postDelayed(this , 1500);
			} else {
				Map<String , String> params = new HashMap<String , String>();
				params.put("skey" , AppContext.skey);
				params.put("pay_sn" , paySn);
				Map<String , String> requestParams = new HashMap<String , String>();
				requestParams.put("c" , "ZhongjinPayApi");
				requestParams.put("a" , "getPayInformation");
				requestParams.put("val" , JsonUtils.toJson(params));
				HttpRequest.request(PayMethodChoiceActivity.this , PayMethodChoiceActivity.this ,
						C.BaseUrl , 1046 , requestParams);
				handler.postDelayed(this , 1500);
			}
		}
	};



	/**
	 * Confirms the trans order by its pay_sn on a fixed channel with scan_code ALIPAY. The 1045
	 * reply holds the page URL and the pay_sn to poll.
	 */
	private void requestPayConfirm(TransOrderResult.TransOrder order) {
		LoadingDialog.showLoading(this , AppContext.context.getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("pay_sn" , order.getPay_sn());
		params.put("channel" , "CPCN_MERCHANT_POSITIVE_SCAN_CODE");
		params.put("scan_code" , "ALIPAY");
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "ZhongjinPayApi");
		requestParams.put("a" , "payConfirm");
		requestParams.put("val" , JsonUtils.toJson(params));
		HttpRequest
				.request(this , C.BaseUrl , 1045 , requestParams);
	}


	/**
	 * Uses ordersNum as the order number, whereas the H5 poll passes paySn to openPayFinish.
	 */
	private void finishPay(String method , boolean result) {
		openPayFinish(method , ordersNum , result);
	}

	private void openPayFinish(String method, String orderId, boolean result) {
		Intent intent = new Intent(this, PayFinishActivity.class);
		intent.putExtra("method", method);
		intent.putExtra("type", payType);
		intent.putExtra("paymoney", payMoney);
		intent.putExtra("orderNum", orderId);
		intent.putExtra("pay_status", result);
		AppContext.startActivity(intent, this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Builds the WebView once with the application context and adds it to root_view at zero size,
	 * so the page loads without being seen; later calls reuse it.
	 */
	private void loadPayWebPage(String codeUrl) {
		LoadingDialog.showLoading(this , AppContext.context.getString(R.string.jiazaizhong_kh6));
		if (webView == null) {
			webView = new WebView(getApplicationContext());
			root_view.addView(webView , new ViewGroup.LayoutParams(0 , 0));
		}
		webView.removeAllViews();
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webView.setVerticalScrollbarOverlay(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view , String url) {
				// Links containing platformapi/startapp go to openIntentUrl instead of the
				// WebView, and above API 23 the two parts may also appear apart. Any other URL is
				// loaded in the same view. Returning true means the WebView never loads a URL on
				// its own, and the loading dialog is hidden at the first redirect.
				if (url.contains("platformapi/startapp")) {
					openIntentUrl(url);
				} else if (Build.VERSION.SDK_INT > 23 && url.contains("platformapi") && url
						.contains("startapp")) {
					openIntentUrl(url);
				} else {
					view.loadUrl(url);
				}
				LoadingDialog.hideLoading();
				return true;
			}
		});
		webView.loadUrl(codeUrl);
	}

	private void openIntentUrl(String url) {
		Intent intent;
		try {
			// Parsed as an intent URI; the browsable category is added and the component and
			// selector cleared, so the link can only open an app that accepts browsable links. A
			// parse or start failure is only logged.
			intent = Intent.parseUri(url , Intent.URI_INTENT_SCHEME);
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
