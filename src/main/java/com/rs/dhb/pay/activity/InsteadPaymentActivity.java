/*
 * Pay-by-another screen built from intent extras. The PayMethods object supplies the method name,
 * and orderNum and paymoney fill the order line.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.pay.model.PayMethodsResult;

/**
 * 找人代付：显示代付方式、订单和金额
 */
public class InsteadPaymentActivity extends DHBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);
		// Required: if the PayMethods extra is missing, getPaytype below throws a
		// NullPointerException.
		PayMethodsResult.PayMethods payMethods = (PayMethodsResult.PayMethods) getIntent().getSerializableExtra("PayMethods");
		((TextView) findViewById(R.id.pay_info_title)).setText(R.string.pay_instead);
		((TextView) findViewById(R.id.pay_info_text)).setText(getString(R.string.pay_method , payMethods.getPaytype())
				+ "\n" + getString(R.string.pay_info_order , getIntent().getStringExtra("orderNum") ,
				getIntent().getStringExtra("paymoney")));
	}
}
