/*
 * A static, unsynchronized list of live activities. Each add must be paired with a remove, or a
 * finished activity stays referenced.
 */
package com.zenvidex.dhbplugin.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录当前存活的页面：DHBActivity 创建时加入，销毁时移除
 */
public class ActivityCollector {

    public static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
