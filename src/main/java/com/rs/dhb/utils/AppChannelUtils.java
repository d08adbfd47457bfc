/*
 * getChannelName is fixed at build time; getAppPackageName needs AppContext.context set before it
 * is called.
 */
package com.rs.dhb.utils;

import com.rs.dhb.BuildConfig;
import com.rs.dhb.base.app.AppContext;

/**
 * 渠道信息：每个渠道包有自己的应用 ID，页面按它选择布局
 */
public class AppChannelUtils {

    /**
     * 渠道名即打包时的应用 ID
     */
    public static String getChannelName() {
        return BuildConfig.APPLICATION_ID;
    }

    public static String getAppPackageName() {
        return AppContext.context.getPackageName();
    }
}
