// Stand-in for the web container's service lookup and bundle helpers.
package com.alipay.mobile.nebula.util;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5Utils {
    private static final Map<String, Object> SERVICES = new ConcurrentHashMap<>();

    private H5Utils() {
    }

    public static void registerService(String interfaceName, Object service) {
        SERVICES.put(interfaceName, service);
    }

    public static Object findServiceByInterface(String interfaceName) {
        return SERVICES.get(interfaceName);
    }

    public static String getString(Bundle bundle, String key) {
        return bundle == null ? "" : bundle.getString(key, "");
    }

    public static String getString(com.alibaba.fastjson.JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String getString(com.alibaba.fastjson.JSONObject json, String key, String def) {
        Object value = json == null ? null : json.get(key);
        return value == null ? def : String.valueOf(value);
    }

    public static String getString(Bundle bundle, String key, String def) {
        return bundle == null ? def : bundle.getString(key, def);
    }

    public static com.alibaba.fastjson.JSONObject getJSONObject(com.alibaba.fastjson.JSONObject json, String key,
            com.alibaba.fastjson.JSONObject def) {
        com.alibaba.fastjson.JSONObject value = json == null ? null : json.getJSONObject(key);
        return value == null ? def : value;
    }

    public static boolean getBoolean(com.alibaba.fastjson.JSONObject json, String key, boolean def) {
        Boolean value = json == null || !json.containsKey(key) ? null : json.getBoolean(key);
        return value == null ? def : value;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean def) {
        return bundle == null ? def : bundle.getBoolean(key, def);
    }

    public static int getInt(com.alibaba.fastjson.JSONObject json, String key, int def) {
        try {
            Integer value = json == null || !json.containsKey(key) ? null : json.getInteger(key);
            return value == null ? def : value;
        } catch (RuntimeException e) {
            return def;
        }
    }

    public static int getInt(Bundle bundle, String key, int def) {
        return bundle == null ? def : bundle.getInt(key, def);
    }

    public static boolean contains(com.alibaba.fastjson.JSONObject json, String key) {
        return json != null && json.containsKey(key);
    }

    /** The application context. */
    public static android.content.Context getContext() {
        return taurus.ContextHolder.getContext();
    }

    /** The container's worker pool of the kind ("URGENT", "IO", ...), one per kind. */
    public static java.util.concurrent.Executor getExecutor(String kind) {
        return taurus.ThreadManager.createTask("h5_" + kind, 2)::start;
    }

    /** The container's provider registered under the name, or null. */
    public static Object getProvider(String name) {
        Object service = findServiceByInterface(com.alipay.mobile.h5container.service.H5Service.class.getName());
        return service == null ? null
                : ((com.alipay.mobile.h5container.service.H5Service) service).getProviderManager().getProvider(name);
    }

    /** The relative URL resolved against the base one; the relative one as given when that fails. */
    public static String getAbsoluteUrlV2(String base, String relative, Bundle params) {
        try {
            return new java.net.URL(new java.net.URL(base), relative).toString();
        } catch (java.net.MalformedURLException e) {
            return relative;
        }
    }

    public static int getInt(com.alibaba.fastjson.JSONObject json, String key) {
        return getInt(json, key, 0);
    }
}
