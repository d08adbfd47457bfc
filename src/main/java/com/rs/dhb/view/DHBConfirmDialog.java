/*
 * Tip dialog that replaces the numeric callback with a ConfirmListener. The base class gets no
 * CallbackListener, so all button handling goes through the overridden answer.
 */
package com.rs.dhb.view;

import android.app.Dialog;
import android.content.Context;

/**
 * 确认框：确认交给 ConfirmListener（由它决定是否关闭），取消则关闭后通知
 */
public class DHBConfirmDialog extends TipDialog {

    public interface ConfirmListener {
        void onConfirm(Dialog dialog);

        void onCancel(Dialog dialog);
    }

    private ConfirmListener confirmListener;

    /**
     * buttonCount 为 1 时只有确认按钮
     */
    public DHBConfirmDialog(Context context, int style, String message, String title, String okText,
                            ConfirmListener listener, int buttonCount) {
        // Any buttonCount other than 1, including 0 or 3, still shows exactly two buttons.
        super(context, style, null, title, message, okText, buttonCount == 1 ? null : "取消", null, true);
        this.confirmListener = listener;
    }

    @Override
    protected void answer(int which) {
        if (which == 1) {
            confirmListener.onConfirm(this);
        } else {
            dismiss();
            confirmListener.onCancel(this);
        }
    }
}
