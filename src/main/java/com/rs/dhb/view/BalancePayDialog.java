/*
 * Bottom-sheet dialog for paying from the balance. params supplies both amounts as strings, shown
 * to two decimals. The callback receives either the confirm code with the raw amount due or the
 * detail code. Confirm leaves the dialog open so the caller decides when to close it; detail and
 * close both dismiss first.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.listener.CallbackListener;
import com.zenvidex.dhbplugin.number.NumberUtils;

import java.util.Map;

/**
 * 余额支付：显示可用余额和应付金额；确认支付回调 999（带金额），查看明细回调 1
 */
public class BalancePayDialog extends Dialog implements View.OnClickListener {

    private Map<String, String> params;
    private CallbackListener listener;

    /**
     * params：balance 可用余额，crt_price 应付金额
     */
    public BalancePayDialog(Context context, int style, Map<String, String> params, CallbackListener listener) {
        super(context, style);
        this.params = params;
        this.listener = listener;
    }

    /**
     * 窗口进出动画（样式资源）
     */
    public void setAnimation(int style) {
        getWindow().setWindowAnimations(style);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_balance_pay);
        // Bottom gravity and full width make the dialog sit as a sheet along the bottom edge of
        // the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((TextView) findViewById(R.id.balance_pay_balance)).setText(getContext().getString(R.string.pay_balance,
                money(params.get("balance"))));
        ((TextView) findViewById(R.id.balance_pay_amount)).setText(getContext().getString(R.string.pay_should_pay,
                money(params.get("crt_price"))));
        findViewById(R.id.balance_pay_ok).setOnClickListener(this);
        findViewById(R.id.balance_pay_detail).setOnClickListener(this);
        findViewById(R.id.balance_pay_close).setOnClickListener(this);
    }

    private String money(String value) {
        // Blank or non-numeric text becomes 0, so "12.5" shows as 12.50 and "" as 0.00. %.2f uses
        // the default locale's decimal mark.
        return String.format("%.2f", NumberUtils.toDouble(value));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.balance_pay_ok:
                listener.callBack(999, params.get("crt_price"));
                break;
            case R.id.balance_pay_detail:
                dismiss();
                listener.callBack(1, null);
                break;
            // Reached by the close button.
            default:
                dismiss();
                break;
        }
    }
}
