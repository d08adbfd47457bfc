/*
 * Result screen built from intent extras. The status line depends on pay_status and method. It is
 * followed by the readable method name, the order number and the amount.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 支付结果：成败、支付方式、金额和订单
 */
public class PayFinishActivity extends DHBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);
		Intent intent = getIntent();
		String method = intent.getStringExtra("method");
		int status;
		// pay_status defaults to true, so an intent without it shows success. A successful
		// delivery payment gets its own text.
		if (!intent.getBooleanExtra("pay_status" , true)) {
			status = R.string.pay_failed;
		} else {
			status = "delivery".equals(method) ? R.string.pay_delivery_ok : R.string.pay_success;
		}
		((TextView) findViewById(R.id.pay_info_title)).setText(R.string.pay_result);
		((TextView) findViewById(R.id.pay_info_text)).setText(getString(status) + "\n" + getString(R.string.pay_method ,
				methodName(method)) + "\n" + getString(R.string.pay_info_order , intent.getStringExtra("orderNum") ,
				intent.getStringExtra("paymoney")));
	}

	private String methodName(String method) {
		// String.valueOf turns a null method into "null", because switching on a null String
		// throws. That value falls to default, which returns the null method itself.
		switch (String.valueOf(method)) {
			case "alipay":
			case "ALIH5PAY":
				return getString(R.string.pay_name_alipay);
			case "wxPay":
				return getString(R.string.pay_name_wechat);
			case "depositpay":
				return getString(R.string.pay_name_deposit);
			case "delivery":
				return getString(R.string.pay_name_delivery);
			default:
				return method;
		}
	}
}
