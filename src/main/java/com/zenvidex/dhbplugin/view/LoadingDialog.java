/*
 * Keeps at most one progress dialog in a static field. Showing a new message dismisses any current
 * dialog first. Hiding clears the field, so repeated hides do nothing.
 */
package com.zenvidex.dhbplugin.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 全局唯一的加载框：再次显示时先关掉上一个
 */
public class LoadingDialog {

    private static ProgressDialog dialog;

    public static void showLoading(Context context, String msg) {
        // Dismissing first matters because the static field is about to be overwritten, and the
        // previous dialog could no longer be reached to close it.
        hideLoading();
        dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void hideLoading() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
