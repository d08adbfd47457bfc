/*
 * Home page that reuses the payment info layout. It sets the home title and, when the
 * loadDiscounts extra is true, shows the discount-loading text.
 */
package com.rs.dhb.home.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;

/**
 * 订货首页：离开支付页后回到这里，loadDiscounts 时重新加载优惠
 */
public class HomeActivity extends DHBActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_info);
        ((TextView) findViewById(R.id.pay_info_title)).setText(R.string.pay_home);
        // A missing extra counts as false, and the text view is left unchanged.
        if (getIntent().getBooleanExtra("loadDiscounts", false)) {
            ((TextView) findViewById(R.id.pay_info_text)).setText(R.string.pay_load_discounts);
        }
    }
}
