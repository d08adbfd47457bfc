/*
 * Holds the app version name and version code as mutable static fields.
 */
package com.zenvidex.dhbplugin.common;

/**
 * App配置信息
 *
 */

public class AppConfig {
	public static String version = "8.2"; // 应用版本号
	public static int versionCode = 1; // 应用版本代码
}
