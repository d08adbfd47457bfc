/*
 * Parses numbers leniently; a null string also yields 0, because the NullPointerException from
 * trim is caught.
 */
package com.zenvidex.dhbplugin.number;

public class NumberUtils {

    /**
     * 空串或不是数字时返回 0
     */
    public static Double toDouble(String str) {
        try {
            return Double.valueOf(str.trim());
        } catch (Exception e) {
            return 0d;
        }
    }
}
