/*
 * Every read and write goes through one private preferences file. Writes use apply, so they are
 * saved to disk asynchronously, but a read right after sees the new value from memory.
 */
package com.zenvidex.dhbplugin.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置，全部存在同一个 SharedPreferences 文件里
 */
public class PrefsUtils {

    private static final String FILE_NAME = "dhb_prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 未设置时返回 ""
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /**
     * value 为 null 时删除该项
     */
    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        // Returns false for keys never written, such as a ConfirmDialog key before showTip.
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
