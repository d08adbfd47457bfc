/*
 * Wallet screen that hosts BudgetListFragment and reacts to its results. A record id opens
 * BudgetDetailFragment on top of the list, and recharge opens the payment-method chooser with the
 * recharge type.
 */
package com.rs.dhb.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rs.dhb.R;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.app.AppContext;
import com.rs.dhb.base.callback.ResultListener;
import com.rs.dhb.pay.activity.PayMethodChoiceActivity;
import com.rs.dhb.pay.model.PayType;

/**
 * 我的钱包：余额和收支记录，右上角充值
 */
public class MoneyAccountActivity extends DHBActivity implements ResultListener {
    @BindView(R.id.pay_choise_title)
    TextView titleV;
    @BindView(R.id.pay_choise_right)
    TextView rightV;
    private BudgetListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_choise);
        ButterKnife.bind(this);
        titleV.setText(R.string.pay_wallet);
        rightV.setVisibility(View.VISIBLE);
        // Registered as listener before the commit, so it is in place by the time the fragment can
        // report.
        listFragment = new BudgetListFragment();
        listFragment.setResultListener(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.pay_choise_framel, listFragment).commit();
    }

    @OnClick(R.id.pay_choise_right)
    void recharge() {
        // The fragment handles the button and reports 200 back to onResult.
        listFragment.onRightButtonClick();
    }

    @OnClick(R.id.pay_choise_back)
    void goBack() {//有详情时退回列表，否则离开
        onBackPressed();
    }

    /**
     * 8 打开一条记录的详情，200 去充值
     */
    @Override
    public void onResult(int extra, int type, Object obj) {
        if (extra == 8) {
            // obj is the record id string from the list. The detail is added over the list instead
            // of replacing it, and the back-stack entry lets onBackPressed pop it to show the list
            // again.
            BudgetDetailFragment fragment = BudgetDetailFragment.newInstance(obj.toString(), 0);
            getSupportFragmentManager().beginTransaction().add(R.id.pay_choise_framel, fragment)
                    .addToBackStack("detail").commit();
        } else if (extra == 200) {
            Intent intent = new Intent(this, PayMethodChoiceActivity.class);
            intent.putExtra("type", PayType.RECHARGE.getName());
            AppContext.startActivity(intent, this);
        }
    }
}
