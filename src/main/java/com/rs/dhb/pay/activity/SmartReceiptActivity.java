/*
 * Shows where to transfer money for an order. The receiving account's name, number and bank come
 * from the launching intent's extras, and the order id and amount follow on a second line in the
 * shared pay-info layout.
 */
package com.rs.dhb.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 网商银行：向服务器给的收款账户转账
 */
public class SmartReceiptActivity extends DHBActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_info);
		Intent intent = getIntent();
		((TextView) findViewById(R.id.pay_info_title)).setText(R.string.pay_smart_receipt);
		((TextView) findViewById(R.id.pay_info_text)).setText(getString(R.string.pay_receipt_account ,
				intent.getStringExtra("orders_receipt_name") , intent.getStringExtra("orders_receipt_account") ,
				intent.getStringExtra("orders_receipt_bank")) + "\n" + getString(R.string.pay_info_order ,
				intent.getStringExtra("orders_id") , intent.getStringExtra("orders_amount")));
	}
}
