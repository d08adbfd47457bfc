/*
 * String helpers: a blank check, and a pair of methods that turn a Serializable object into one
 * line of Base64 text and back.
 */
package com.zenvidex.dhbplugin.utils;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null、空串或只有空白都算空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /**
     * 序列化对象（如购物车 Map），转成 Base64 文本以便存入 SharedPreferences
     */
    public static String objectToString(Object object) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(object);
        out.close();
        // NO_WRAP keeps the text on one line, and parseMap must decode with the same flag.
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * objectToString 的逆过程
     */
    public static Object parseMap(String str) throws IOException {
        // A string that is not valid Base64 or not a serialized stream fails here, before
        // readObject runs.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(str, Base64.NO_WRAP)));
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // Wrapped so callers only have to handle IOException.
            throw new IOException(e);
        } finally {
            in.close();
        }
    }
}
