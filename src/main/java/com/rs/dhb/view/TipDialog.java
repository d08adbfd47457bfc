/*
 * Base prompt dialog with one or two buttons. Every constructor leads to the nine-argument one,
 * which settles the button texts once. onCreate applies them, hiding the title when it is empty
 * and the second button when its text is null. Each click goes through answer, which subclasses
 * can override to change how dismissing and callbacks work.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.rs.dhb.R;
import com.rs.dhb.base.listener.CallbackListener;

/**
 * 提示框：确认按钮（调用方给的文字，默认“确定”）回调 1，另一个按钮回调 2
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    private CallbackListener listener;
    private String title;
    private CharSequence message;
    private String okText;
    private String cancelText;

    /**
     * 只有一个按钮的提示
     */
    public TipDialog(Context context, int style, String message, String okText, boolean cancelable) {
        // No listener and no title; okText goes in as singleText, so only one button is shown.
        this(context, style, null, null, message, null, null, okText, cancelable);
    }

    /**
     * okText 为 null 时用“确定”，另有“取消”
     */
    public TipDialog(Context context, int style, CallbackListener listener, String title, String message,
                     String okText, boolean cancelable) {
        this(context, style, listener, title, message, okText, "取消", null, cancelable);
    }

    public TipDialog(Context context, int style, CallbackListener listener, String title, String message,
                     String okText, String cancelText, String singleText) {
        // Always cancelable; a non-null singleText turns this into a one-button prompt.
        this(context, style, listener, title, message, okText, cancelText, singleText, true);
    }

    /**
     * singleText 不为 null 时只有这一个按钮（回调 1）
     */
    public TipDialog(Context context, int style, CallbackListener listener, String title, CharSequence message,
                     String okText, String cancelText, String singleText, boolean cancelable) {
        super(context, style);
        this.listener = listener;
        this.title = title;
        this.message = message;
        // singleText takes priority: okText "Yes", cancelText "No" and singleText "OK" give a
        // single "OK" button and no second one.
        this.okText = singleText != null ? singleText : okText;
        this.cancelText = singleText != null ? null : cancelText;
        setCancelable(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_tip);
        TextView titleView = (TextView) findViewById(R.id.dialog_tip_title);
        // TextUtils.isEmpty treats null and "" as empty; a title made only of spaces is still
        // shown.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        titleView.setText(title);
        ((TextView) findViewById(R.id.dialog_tip_msg)).setText(message);
        Button ok = (Button) findViewById(R.id.dialog_tip_ok);
        ok.setText(okText == null ? getContext().getString(R.string.queding_mqj) : okText);
        ok.setOnClickListener(this);
        Button cancel = (Button) findViewById(R.id.dialog_tip_cancel);
        cancel.setVisibility(cancelText == null ? View.GONE : View.VISIBLE);
        cancel.setText(cancelText);
        cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any view other than the OK button, which here is the cancel button, reports 2.
        answer(v.getId() == R.id.dialog_tip_ok ? 1 : 2);
    }

    /**
     * 关闭并回调按下的按钮
     */
    protected void answer(int which) {
        dismiss();
        // With a null listener, pressing a button only closes the dialog.
        if (listener != null) {
            listener.callBack(which, null);
        }
    }
}
