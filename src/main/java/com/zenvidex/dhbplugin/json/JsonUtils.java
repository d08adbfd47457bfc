/*
 * Static helpers that convert between JSON text, Gson trees, maps and objects, plus lookups on
 * org.json objects and a permission check. Every call builds its own parser or Gson instance, so
 * the methods share no state. Malformed or mis-shaped input makes most Gson-based methods throw.
 * jsonToObject and jsonToGeneric instead log the error and return null. isSuccess, getJsonValue
 * and hasRight catch JSONException and return false or null. hasRight walks a JSON tree stored in
 * preferences under "global_right".
 */
package com.zenvidex.dhbplugin.json;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.zenvidex.dhbplugin.common.PrefsUtils;
import com.zenvidex.dhbplugin.utils.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 工具类
 *
 */
public class JsonUtils {


    /**
     * 将对象转换成JSON字符串
     * 
     * @param object 要转换的对象
     * @return JSON字符串
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * 将JSON 转 Map<String,String>
     * 
     * @param json 信息
     * @return Map<String,String> 返回的 Map
     */
    public static Map<String, String> jsonToStringMap(String json) {
        if (json == null)
            return null;
        // getAsJsonObject throws if the top-level value is an array or a primitive rather than an
        // object.
        JsonObject jobj = new JsonParser().parse(json).getAsJsonObject();
        Map<String, String> map = new HashMap<String, String>();
        Set<java.util.Map.Entry<String, JsonElement>> entrySet = jobj.entrySet();
        for (java.util.Map.Entry<String, JsonElement> entry : entrySet) {
            // Only primitive values work here: 5 becomes "5" and true becomes "true", but a nested
            // object, array or null value makes getAsString throw.
            map.put(entry.getKey(), entry.getValue().getAsString());
        }
        return map;
    }

    /**
     * 将JSON 转 Map<String,Map<String,String>>
     * 
     * @param json 信息
     * @return Map<String,Map<String,String>> 返回的 Map
     */
    public static Map<String, Map<String, String>> jsonToNestedMap(String json) {
        if (json == null)
            return null;
        JsonObject jobj = new JsonParser().parse(json).getAsJsonObject();
        Map<String, Map<String, String>> map = new HashMap<String, Map<String, String>>();
        Set<java.util.Map.Entry<String, JsonElement>> entrySet = jobj.entrySet();
        for (java.util.Map.Entry<String, JsonElement> entry : entrySet) {
            // Each value is serialized back to text and parsed again, so every value must itself
            // be an object of primitives; for example, {"a":{"x":1}} gives a -> {x -> "1"}.
            map.put(entry.getKey(), jsonToStringMap(entry.getValue().toString()));
        }
        return map;
    }

    /**
     * 把json转化为指定类型的对象，失败时返回null
     * 
     * @param strJson 字符串形式的json
     * @param type 目标类型
     * @return
     */
    public static Object jsonToObject(String strJson, Type type) {
        Object bean = null;
        Gson gson = new GsonBuilder().create();
        try {
            // Any parse failure or type mismatch is caught here, so bean stays null and callers
            // must check for null.
            bean = gson.fromJson(strJson, type);
        } catch (Exception e) {
            Log.w("json2Object", e.toString());
        }
        return bean;
    }

    /**
     * 把json转化为指定类型的对象，失败时返回null
     * 
     * @param json 字符串形式的json
     * @param type 目标类型
     * @return
     */
    public static <T> T jsonToGeneric(String json, Type type) {
        T bean = null;
        Gson gson = new GsonBuilder().create();
        try {
            // The result is returned as whatever T the caller expects, so a type that does not
            // match T fails at the caller's assignment, not inside this try.
            bean = gson.fromJson(json, type);
        } catch (Exception e) {
            Log.w("json2Object", e.toString());
        }
        return bean;
    }

    /**
     * 将JSON 转 JsonArray
     * 
     * @param json 信息
     * @return JsonArray
     */
    public static JsonArray parseJsonArray(String json) {
        // Throws if the top-level value is not a JSON array.
        return new JsonParser().parse(json).getAsJsonArray();
    }


    /**
     * 将map转化为json格式.
     */
    public static String mapToJson(Map<String, String> map) {
        JSONObject jsonObject = new JSONObject(map);
        return jsonObject.toString();
    }


    /**
     * 将map转为json格式<String , String> - [JsonObject]
     * 
     * @param map : map对像
     * @return : 返回为json格式
     */
    public static String mapToJsonArray(Map<String, String> map) {
        // Wraps the single object in a one-element array, e.g. {"a":"1"} becomes [{"a":"1"}].
        return "[" + mapToJson(map) + "]";
    }


    /**
     * 根据"is_success"的值判断请求是否成功
     * 
     * @param result
     * @return
     */
    public static boolean isSuccess(String result) {
        boolean isSuccess = false;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The flag is read from the nested "data" object; a missing "data" object, a missing
            // key or invalid JSON raises JSONException, which leaves the result false.
            isSuccess = jsonObject.getJSONObject("data").getBoolean("is_success");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 获取json值
     */
    public static Object getJsonValue(String result, String... key) {
        Object value = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // One key reads a top-level value; two or more keys read key[1] inside the object at
            // key[0], and any further keys are ignored.
            if (key.length == 1) {
                value = jsonObject.get(key[0]);
            } else {
                jsonObject = jsonObject.getJSONObject(key[0]);
                value = jsonObject.get(key[1]);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 将json字符串转化为Map<String, String>对象
     *
     * @param json
     * @return
     */
    public static Map<String, String> jsonToLinkedMap(String json) {
        // LinkedHashTreeMap keeps insertion order, so the returned map iterates keys in the order
        // they appear in the JSON.
        Type type = new TypeToken<LinkedHashTreeMap<String, String>>() {}.getType();
        return new GsonBuilder().create().fromJson(json, type);
    }

    /**
     * 将Map<String,String>转换成json
     * 
     * @param map Map<String,String>
     * @return json
     */
    public static String mapToGsonJson(Map<String, String> map) {
        // Complex-key serialization only changes output for non-string keys; with String keys the
        // result is a plain JSON object.
        return new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map);
    }

    /**
     * 将对象转换成JsonObject
     * 
     * @param object 要转换的对象
     * @return JsonObject
     */
    public static JsonObject toJsonObject(Object object) {
        Gson gson = new Gson();
        // getAsJsonObject throws if the object serializes to anything other than a JSON object,
        // such as a list or a string.
        return gson.toJsonTree(object).getAsJsonObject();
    }

    /**
     * 将对象转换成JsonArray
     * 
     * @param object 要转换的对象
     * @return JsonArray
     */
    public static <T> JsonArray toJsonList(Object object) {
        Gson gson = new Gson();
        // The object must serialize to a JSON array, such as a List; otherwise getAsJsonArray
        // throws.
        return gson.toJsonTree(object, new TypeToken<List<T>>() {}.getType()).getAsJsonArray();
    }

    /**
     * 按层级逐个查找全局权限，遇到布尔值即返回，否则视为没有权限
     */
    public static boolean hasRight(Context context, String... rights){
        if (context == null) return false;
        // With no context or no stored rights JSON, the answer is always false.
        String rightJson = PrefsUtils.getString(context, "global_right");
        if (StringUtils.isEmpty(rightJson)) return false;
        try {
            JSONObject json = new JSONObject(rightJson);
            // The keys are followed level by level. With {"order":{"view":true}} and the keys
            // ("order","view"), "order" yields an object that is parsed again, then "view" yields
            // true. A missing key, running out of keys before reaching a boolean, or a non-object
            // value that fails to parse all end in false.
            for (String r : rights) {
                    Object o = json.opt(r);
                    if (o == null) {
                        return false;
                    }
                    if (o instanceof Boolean) {
                        // The first boolean met decides the result, even if more keys remain.
                        return (boolean) o;
                    }

                    json = new JSONObject(o.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }
}
