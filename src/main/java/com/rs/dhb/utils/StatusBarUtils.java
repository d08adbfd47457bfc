/*
 * Colors the status bar with a theme color on Android 5.0 and later; earlier versions are left
 * untouched.
 */
package com.rs.dhb.utils;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

import com.rs.dhb.R;

public class StatusBarUtils {

    /**
     * 状态栏着色：去掉半透明，用主题色，页面内容留在状态栏之下
     */
    public static void initStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // Translucency must be cleared and system-bar background drawing enabled, otherwise
            // setStatusBarColor has no visible effect.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(R.color.bg_m_home_bg1));
        }
    }
}
