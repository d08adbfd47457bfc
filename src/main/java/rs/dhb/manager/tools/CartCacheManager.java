/*
 * Caches the in-memory MHomeActivity.cartMap in preferences, under a key made of the login name,
 * the chosen client id and "str_cart_data". clearCart empties the memory copy, the preference
 * entry and the database copy. syncCartIfChanged saves in the background only when enough option
 * entries have been added. lastCartCount is shared by removeCartData and syncCartIfChanged.
 */
package rs.dhb.manager.tools;

import android.content.Context;
import android.os.AsyncTask;

import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;

import java.io.IOException;

import data.dhb.DataManager;
import rs.dhb.manager.home.activity.MHomeActivity;

/**
 * 类说明： 本地缓存购物车数据
 * 
 */

public class CartCacheManager {

    public static void clearCart(Context context) {
        MHomeActivity.cartMap.clear();
        removeCartData(context);
        DataManager.clearCartData();//清理购物车数据
    }
    
    public static void removeCartData(Context context) {
        String userName = PrefsUtils.getString(context, "login_name");
        String clientId = PrefsUtils.getString(context, "chosen_client_id");
        // The key is per user and per client; for example, login "u1" with client "7" gives
        // "u17str_cart_data".
        userName += clientId;
        String cartDataKey = userName + "str_cart_data";
        PrefsUtils.putString(context, cartDataKey, null);
        // Resetting the counter makes the next sync measure growth from an empty cart.
        lastCartCount = 0;
    }

    /**
     * Holds the option count recorded at the last save triggered by syncCartIfChanged.
     */
    private static int lastCartCount = 0;

    // 购物车条目比上次保存时增加10条及以上时才重新保存
    public static void syncCartIfChanged(Context context) {
        if (!MHomeActivity.cartMap.isEmpty()) {
            int count = 0;
            for (String key : MHomeActivity.cartMap.keySet()) {
                count += MHomeActivity.cartMap.get(key).optionsList.size();
            }
            // For example, with last 5, a count of 14 (difference 9) does nothing, while 15 saves
            // and sets last to 15; a shrinking cart never triggers a save.
            if (count - lastCartCount >= 10) {
                lastCartCount = count;
                saveCartAsync(context);
            }
        }
    }

    public static void saveCartAsync(Context context) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                String objectStr = null;
                try {
                    // If serialization throws, objectStr stays null and that null is what gets
                    // written below.
                    objectStr = StringUtils.objectToString(MHomeActivity.cartMap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                String userName = PrefsUtils.getString(context, "login_name");
                String clientId = PrefsUtils.getString(context, "chosen_client_id");
                userName += clientId;
                String cartDataKey = userName + "str_cart_data";
                PrefsUtils.putString(context, cartDataKey, objectStr);
                return null;
            }
        }.execute();
    }

}
