/*
 * Sends a broadcast for the action, optionally with extras, limited by setPackage to receivers
 * inside this app.
 */
package com.zenvidex.dhbplugin.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class BroadcastUtils {

    /**
     * 发送应用内广播，extras 可为 null
     */
    public static void sendBroadcast(Context context, Bundle extras, String action) {
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.sendBroadcast(intent);
    }
}
