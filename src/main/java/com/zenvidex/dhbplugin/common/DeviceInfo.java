package com.zenvidex.dhbplugin.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.zenvidex.dhbplugin.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

/**
 * 设备信息
 *
 */
public class DeviceInfo {

	/** 获取系统语言 */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static Locale[] getAvailableLocales() {
		return Locale.getAvailableLocales();
	}

	/** 获取系统版本 */
	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	/** 获取手机型号 */
	public static String getModel() {
		return Build.MODEL;
	}

	/** 获取手机品牌 */
	public static String getBrand() {
		return Build.BRAND;
	}

	private static String getDeviceIdOf(TelephonyManager tm) {
		return tm != null ? tm.getDeviceId() : null;
	}

	/**
	 * 获取设备号：多卡设备号去重后以逗号拼接，取不到时使用 ANDROID_ID
	 *
	 * @param context 上下文
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static String getDeviceId(Context context) {
		// Collects the plain device id plus the ids of slots 0 to 3; any of these may be null.
		List<String> ids = new ArrayList<>();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// If any slot lookup throws, only the single plain id is returned, and it may be null.
		try {
			ids.add(tm.getDeviceId());
			ids.add(tm.getDeviceId(0));
			ids.add(tm.getDeviceId(1));
			ids.add(tm.getDeviceId(2));
			ids.add(tm.getDeviceId(3));
		} catch (Throwable t) {
			try {
				return getDeviceIdOf(tm);
			} catch (SecurityException e) {
				// The plain id may not be read either: the ids read so far, or ANDROID_ID, are used.
			}
		}

		StringBuilder idBuilder = new StringBuilder();
		// The HashSet drops duplicates, so the output order is not the slot order. Null entries
		// are left out.
		List<String> removedDuplicates = new ArrayList<>(new HashSet<>(ids));
		removedDuplicates.remove(null);
		for (int i = 0; i < removedDuplicates.size(); i++) {
			idBuilder.append(removedDuplicates.get(i));
			if (i != removedDuplicates.size() - 1) {
				idBuilder.append(",");
			}
		}
		String deviceId = idBuilder.toString();
		// ANDROID_ID is used only when the joined string is empty.
		deviceId = StringUtils.isEmpty(deviceId) ? Settings.Secure
				.getString(context.getApplicationContext().getContentResolver(),
						Settings.Secure.ANDROID_ID)
				: deviceId;
		return deviceId;
	}

}
