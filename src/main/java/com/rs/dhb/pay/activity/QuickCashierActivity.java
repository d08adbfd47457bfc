/*
 * Shows a payment slip passed in as the serialized "transorder" extra. The title is fixed, the pay
 * serial number is on the first line, and the order number with its amount is on the next, all in
 * the shared pay-info layout.
 */
package com.rs.dhb.pay.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.pay.model.TransOrderResult;

/**
 * 中金快捷收银台：显示支付单
 */
public class QuickCashierActivity extends DHBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);
		TransOrderResult.TransOrder order = (TransOrderResult.TransOrder) getIntent().getSerializableExtra("transorder");
		((TextView) findViewById(R.id.pay_info_title)).setText(R.string.pay_quick_cashier);
		((TextView) findViewById(R.id.pay_info_text)).setText(getString(R.string.pay_sn , order.getPay_sn()) + "\n"
				+ getString(R.string.pay_info_order , order.getOrders_num() , order.getAmount()));
	}
}
