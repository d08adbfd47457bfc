/*
 * Payment-method chooser for either an order payment or a recharge, built entirely from its
 * arguments. onCreateView lays out the page for the mode and requests the available methods. The
 * reply fills a list of clickable rows and may update the amount due. Picking a row checks the
 * recharge amount when needed, then hands the chosen method to the host through the
 * ResultListener.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.callback.ResultListener;
import com.rs.dhb.config.C;
import com.rs.dhb.network.http.HttpRequest;
import com.rs.dhb.pay.model.PayMethodsResult;
import com.rs.dhb.pay.model.PayType;
import com.zenvidex.dhbplugin.common.ToastUtils;
import com.zenvidex.dhbplugin.json.JsonUtils;
import com.zenvidex.dhbplugin.net.NetworkCallback;
import com.zenvidex.dhbplugin.number.NumberUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;
import com.zenvidex.dhbplugin.view.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式：显示金额和订单，列出服务器给的支付方式，点一种回报 600；
 * 充值时先填金额，另有余额明细（回报 100）；订单有红包时可领红包（回复由页面处理，414）
 */
public class PayMethodChoiceFragment extends Fragment implements NetworkCallback {
	@BindView(R.id.pay_method_amount)
	TextView amountV;
	@BindView(R.id.pay_method_order)
	TextView orderV;
	@BindView(R.id.pay_method_input)
	EditText inputV;
	@BindView(R.id.pay_method_red)
	TextView redV;
	@BindView(R.id.pay_method_detail)
	TextView detailV;
	@BindView(R.id.pay_method_list)
	LinearLayout listV;
	private ResultListener listener;
	/**
	 * Set once in onCreateView from payType, then read by the request, the reply and choose.
	 */
	private boolean isRecharge;

	public static PayMethodChoiceFragment newInstance(String unPayOrderCount , boolean hasPayData , String price ,
			String ordersNum , String payType , boolean isRedPack , String redDescribe , String deliveryDate ,
			String ordersType) {
		PayMethodChoiceFragment fragment = newSimpleInstance(hasPayData , price , ordersNum , payType , isRedPack ,
				redDescribe , deliveryDate , ordersType);
		// Adds the unpaid-order count to the Bundle that newSimpleInstance stored, so the order
		// line can mention combined orders.
		fragment.getArguments().putString("unPayOrderCount" , unPayOrderCount);
		return fragment;
	}

	public static PayMethodChoiceFragment newSimpleInstance(boolean hasPayData , String price , String ordersNum ,
			String payType , boolean isRedPack , String redDescribe , String deliveryDate , String ordersType) {
		Bundle args = new Bundle();
		args.putBoolean("hasPayData" , hasPayData);
		args.putString("price" , price);
		args.putString("ordersNum" , ordersNum);
		args.putString("payType" , payType);
		args.putBoolean("isRedPack" , isRedPack);
		args.putString("redDescribe" , redDescribe);
		args.putString("deliveryDate" , deliveryDate);
		args.putString("ordersType" , ordersType);
		PayMethodChoiceFragment fragment = new PayMethodChoiceFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public void setResultListener(ResultListener listener) {
		this.listener = listener;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater , @Nullable ViewGroup container , @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pay_method_choice , container , false);
		ButterKnife.bind(this , view);
		Bundle args = getArguments();
		// Any payType other than PAY's name, including a missing one, means recharge.
		isRecharge = !PayType.PAY.getName().equals(args.getString("payType"));
		if (isRecharge) {//充值：填金额，可看余额明细
			amountV.setVisibility(View.GONE);
			orderV.setVisibility(View.GONE);
			inputV.setVisibility(View.VISIBLE);
			detailV.setVisibility(View.VISIBLE);
		} else {
			amountV.setText(getString(R.string.pay_should_pay , args.getString("price")));
			// Built in this order: the order number, then the combined-order count, then a new
			// line with the delivery date. The submitted notice is inserted at index 0 last, so it
			// ends up as the first line.
			StringBuilder order = new StringBuilder(getString(R.string.pay_order_num , args.getString("ordersNum")));
			if (StringUtils.isNotEmpty(args.getString("unPayOrderCount"))) {
				order.append(getString(R.string.pay_combined , args.getString("unPayOrderCount")));
			}
			if (StringUtils.isNotEmpty(args.getString("deliveryDate"))) {
				order.append('\n').append(getString(R.string.pay_delivery_date , args.getString("deliveryDate")));
			}
			if (args.getBoolean("hasPayData")) {//刚从购物车提交的订单
				order.insert(0 , getString(R.string.pay_order_submitted) + "\n");
			}
			orderV.setText(order);
			if (args.getBoolean("isRedPack")) {
				redV.setVisibility(View.VISIBLE);
				redV.setText(args.getString("redDescribe"));
			}
		}
		// Sent in both modes, after the views are bound, so the reply can fill listV.
		requestPayMethods(args);
		return view;
	}

	private void requestPayMethods(Bundle args) {
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		// A recharge has no order or fixed amount yet, so both are sent as empty strings.
		params.put("orders_num" , isRecharge ? "" : args.getString("ordersNum"));
		params.put("amount" , isRecharge ? "" : args.getString("price"));
		params.put("type" , args.getString("payType"));
		params.put("orders_type" , args.getString("ordersType"));
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "PayApi");
		requestParams.put("a" , "getPayMethods");
		requestParams.put("val" , JsonUtils.toJson(params));
		// 600 tags this request, and its reply comes back to this fragment's networkSuccess.
		HttpRequest.request(getActivity() , this , C.BaseUrl , 600 , requestParams);
	}

	@OnClick(R.id.pay_method_detail)
	void showBudgetList() {//余额明细
		// Reports 100 to the host; a listener must be set beforehand.
		listener.onResult(100 , 0 , null);
	}

	@OnClick(R.id.pay_method_red)
	void receiveRedPack() {//领红包，回复交给页面（414）
		// HttpRequest hides this dialog when the reply is delivered.
		LoadingDialog.showLoading(getActivity() , getString(R.string.jiazaizhong_kh6));
		Map<String , String> params = new HashMap<String , String>();
		params.put("skey" , AppContext.skey);
		params.put("orders_num" , getArguments().getString("ordersNum"));
		Map<String , String> requestParams = new HashMap<String , String>();
		requestParams.put("c" , "RedPack");
		requestParams.put("a" , "receiveRedPack");
		requestParams.put("val" , JsonUtils.toJson(params));
		// This overload uses the activity as the callback. The hosting activity must implement
		// NetworkCallback and receives the 414 reply, so this fragment's callbacks only see the
		// 600 request.
		HttpRequest.request(getActivity() , C.BaseUrl , 414 , requestParams);
	}

	@Override
	public void networkSuccess(int interfaceIdentification , Object result) {
		PayMethodsResult methodsResult = (PayMethodsResult) JsonUtils.jsonToObject(result.toString() , PayMethodsResult.class);
		// Cleared first so a repeated reply does not duplicate the rows.
		listV.removeAllViews();
		for (final PayMethodsResult.PayMethods method : methodsResult.getData().getList()) {
			TextView item = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_pay_text , listV , false);
			// A Deposit row also shows its money value, formatted with pay_deposit_item.
			item.setText("Deposit".equals(method.getPaytype_value()) ? getString(R.string.pay_deposit_item ,
					method.getPaytype() , method.getMoney()) : method.getPaytype());
			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					choose(method);
				}
			});
			listV.addView(item);
			// 服务器算出的应付金额为准（合并支付时是几笔订单的合计）
			if (!isRecharge && StringUtils.isNotEmpty(method.getShouldPay())) {
				// Each method with a shouldPay value overwrites the text, so the last one in the
				// list wins.
				amountV.setText(getString(R.string.pay_should_pay , method.getShouldPay()));
			}
		}
	}

	private void choose(PayMethodsResult.PayMethods method) {
		if (isRecharge) {//充值金额就是应付金额
			String amount = inputV.getText().toString().trim();
			// Example: "50" passes and becomes the method's shouldPay. "0" or a negative value
			// shows the pay_input_amount toast and reports nothing.
			if (NumberUtils.toDouble(amount) <= 0) {
				ToastUtils.showToast(getContext() , getString(R.string.pay_input_amount));
				return;
			}
			method.setShouldPay(amount);
		}
		// In recharge mode the method object carries the typed amount in shouldPay. In pay mode it
		// is passed on as the server sent it.
		listener.onResult(600 , 0 , method);
	}

	@Override
	public void networkFailure(int interfaceIdentification , Object result) {
		ToastUtils.showToast(getContext() , String.valueOf(result));
	}
}
