/*
 * A single-button tip dialog with a styled message. showTip both shows it and stores true under
 * the key in the shared preferences file, so a later getBoolean on that key reports that it was
 * shown.
 */
package com.rs.dhb.view;

import android.content.Context;
import android.text.SpannableString;

import com.rs.dhb.base.listener.CallbackListener;
import com.zenvidex.dhbplugin.common.PrefsUtils;

/**
 * 只提示一次的确认框：showTip 时记下 key，调用方据此不再提示
 */
public class ConfirmDialog extends TipDialog {

    public ConfirmDialog(Context context, int style, CallbackListener listener, String title,
                         SpannableString message, String okText, boolean cancelable) {
        super(context, style, listener, title, message, null, null, okText, cancelable);
    }

    public void showTip(String key) {
        show();
        PrefsUtils.putBoolean(getContext(), key, true);
    }
}
