// Stand-in for the mini-app engine's null-safe JSON readers.
package com.alibaba.ariver.kernel.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * Null-safe readers over fastjson objects: a null object or missing key gives the default, getInt
 * takes Number values or numeric text, and both parseObject methods return null instead of
 * throwing on bad input.
 */
public final class JSONUtils {
    private JSONUtils() {
    }

    public static JSONObject parseObject(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return JSON.parseObject(text);
        } catch (Throwable e) {
            return null;
        }
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(JSONObject json, String key, String def) {
        if (json == null || !json.containsKey(key)) {
            return def;
        }
        Object value = json.get(key);
        return value == null ? def : String.valueOf(value);
    }

    public static int getInt(JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static int getInt(JSONObject json, String key, int def) {
        Object value = json == null ? null : json.get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return value == null ? def : Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static JSONObject getJSONObject(JSONObject json, String key, JSONObject def) {
        JSONObject value = json == null ? null : json.getJSONObject(key);
        return value == null ? def : value;
    }

    public static com.alibaba.fastjson.JSONArray getJSONArray(JSONObject json, String key, com.alibaba.fastjson.JSONArray def) {
        if (json == null) {
            return def;
        }
        try {
            com.alibaba.fastjson.JSONArray value = json.getJSONArray(key);
            return value == null ? def : value;
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The UTF-8 JSON text read as the class, or null when it isn't JSON. */
    public static <T> T parseObject(byte[] data, Class<T> clazz) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(new String(data, java.nio.charset.StandardCharsets.UTF_8), clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static boolean getBoolean(JSONObject json, String key, boolean def) {
        if (json == null || !json.containsKey(key)) {
            return def;
        }
        Object v = json.get(key);
        return v instanceof Boolean ? (Boolean) v : v != null ? Boolean.parseBoolean(String.valueOf(v)) : def;
    }
}
