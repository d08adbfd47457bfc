/*
 * Shows the order number and amount to pay, read from the "orderNum" and "paymoney" string extras,
 * under a WeChat Pay title in the shared pay-info layout.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 微信支付（Micro）：显示要付的订单和金额
 */
public class TurnToPayActivity extends DHBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);
		((TextView) findViewById(R.id.pay_info_title)).setText(R.string.pay_name_wechat);
		((TextView) findViewById(R.id.pay_info_text)).setText(getString(R.string.pay_info_order ,
				getIntent().getStringExtra("orderNum") , getIntent().getStringExtra("paymoney")));
	}
}
