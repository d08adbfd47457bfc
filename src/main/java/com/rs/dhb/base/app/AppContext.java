/*
 * Static state shared across the app (the context, the login skey, a page to close later and a
 * home-reload flag), plus helpers that start activities with a right-to-left slide.
 */
package com.rs.dhb.base.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rs.dhb.R;

/**
 * 全局状态：应用 Context、登录的 skey 等
 */
public class AppContext {

    public static Context context;
    public static String skey;
    /** 需要在新页面打开后关闭的上一个页面 */
    public static Activity lastActivity;
    /** 首页回来时是否要重新加载 */
    public static boolean homeNeedReload;

    /**
     * 透明状态栏从 4.4 起才有
     */
    public static boolean isTranslucentStatusSupported() {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * 打开页面，新页面从右侧滑入
     */
    public static void startActivity(Intent intent, Activity activity) {
        activity.startActivity(intent);
        // Must come straight after startActivity to replace the default transition for this
        // launch. startActivityForResult below does the same.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public static void startActivityForResult(Intent intent, Activity activity, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }
}
