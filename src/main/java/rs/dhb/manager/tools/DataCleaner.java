/*
 * Deletes local goods data and clears the sync markers and the device check flag, so the next sync
 * starts from nothing.
 */
package rs.dhb.manager.tools;

import android.content.Context;

import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;

import data.dhb.DataManager;

/**
 * 清理数据的类
 * 
 */

public class DataCleaner {
    
    /**
     * 慎用：清理本地商品数据，并清除各项同步标记和上次同步时间。
     * @param context
     */
    public static void clearLocalData(Context context) {
        DataManager.clearGoodsData();//清理商品数据
        PrefsUtils.putString(context, "synBaseGoods", null);
        PrefsUtils.putString(context, "synBaseGoodsPrice", null);
        PrefsUtils.putString(context, "synBaseClient", null);
        PrefsUtils.putString(context, "synCommonAddress", null);
        PrefsUtils.putString(context, "device_is_checked", null);
        String userName = PrefsUtils.getString(context, "login_name");
        // Without a login name the per-user time key cannot be built, so only the shared markers
        // above are cleared.
        if (StringUtils.isEmpty(userName)) return;
        PrefsUtils.putString(context, userName + "lastest_synchronized_time", null);//归零上次同步时间。
    }
}
