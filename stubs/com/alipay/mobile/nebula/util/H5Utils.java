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

    /** Runs the task on the main thread: at once when called there, else posted. */
    public static void runOnMain(Runnable task) {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            task.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
        }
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

    /** The key's value, or def when absent. */
    public static Object getValue(com.alibaba.fastjson.JSONObject json, String key, Object def) {
        return json == null || !json.containsKey(key) ? def : json.get(key);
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

    /** The app is a debuggable build. */
    public static boolean isDebuggable(android.content.Context context) {
        return context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** This is the app's main process (named after the package). */
    public static boolean isMainProcess() {
        android.content.Context context = getContext();
        return context == null || context.getPackageName().equals(android.app.Application.getProcessName());
    }

    /** This is a mini app process (":tiny" suffix). */
    public static boolean isInTinyProcess() {
        String name = android.app.Application.getProcessName();
        return name != null && name.contains(":tiny");
    }

    /** The JSON object of the text, or null when it is none. */
    public static com.alibaba.fastjson.JSONObject parseObject(String text) {
        try {
            return com.alibaba.fastjson.JSON.parseObject(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The JSON object's string values put into the bundle (a new one when null). */
    public static Bundle toBundle(Bundle bundle, com.alibaba.fastjson.JSONObject json) {
        Bundle out = bundle == null ? new Bundle() : bundle;
        if (json != null) {
            for (String key : json.keySet()) {
                Object value = json.get(key);
                if (value instanceof Boolean) {
                    out.putBoolean(key, (Boolean) value);
                } else if (value != null) {
                    out.putString(key, value.toString());
                }
            }
        }
        return out;
    }

    public static int getInt(com.alibaba.fastjson.JSONObject json, String key) {
        return getInt(json, key, 0);
    }

    public static void runOnMain(Runnable task, long delayMs) {
        new android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(task, delayMs);
    }

    public static com.alibaba.fastjson.JSONArray parseArray(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return com.alibaba.fastjson.JSON.parseArray(text);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static int parseInt(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The bundle's values as JSON. */
    public static com.alibaba.fastjson.JSONObject toJSONObject(Bundle bundle) {
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object v = bundle.get(key);
                json.put(key, v instanceof Bundle ? toJSONObject((Bundle) v) : v);
            }
        }
        return json;
    }

    private static String path(String url) {
        if (url == null) {
            return "";
        }
        int q = url.indexOf('?');
        return (q >= 0 ? url.substring(0, q) : url).toLowerCase();
    }

    public static boolean isCss(String url) {
        return path(url).endsWith(".css");
    }

    public static boolean isJavascript(String url) {
        return path(url).endsWith(".js");
    }

    public static boolean isImage(String url) {
        String p = path(url);
        return p.endsWith(".png") || p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".gif")
                || p.endsWith(".webp") || p.endsWith(".bmp") || p.endsWith(".svg") || p.endsWith(".ico");
    }

    /** Whether the url asks for a cross-origin copy ("nebula_addcors"). */
    public static boolean containNebulaAddcors(String url) {
        return url != null && url.contains("nebula_addcors");
    }

    public static boolean getConfigBoolean(android.content.Context context, String key) {
        return "yes".equalsIgnoreCase(com.alipay.mobile.nebulacore.env.H5Environment.getConfig(key));
    }

    /** The text cut to at most 1000 characters for a log line. */
    public static String getMaxLogStr(String text) {
        return text == null || text.length() <= 1000 ? text : text.substring(0, 1000);
    }

    /** "wifi", "mobile", ... or "none". */
    public static String getNetworkType(android.content.Context context) {
        return com.alipay.mobile.nebula.util.H5NetworkUtil.getInstance().getNetworkString().toLowerCase();
    }

    /** The user id of the device's user (the process uid here). */
    public static long getUid(android.content.Context context) {
        return android.os.Process.myUid();
    }

    /** Landing-url stripping is off here. */
    public static boolean isStripLandingURLEnable(String url, String scene) {
        return false;
    }

    /** The url without its landing wrapper; it has none here. */
    public static String getStripLandingURL(String url) {
        return url;
    }

    public static void landingMonitor(String url, String newUrl, boolean stripped, String scene, String appId,
            String publicId, String bizScenario) {
        H5Log.d("H5Utils", "landing " + url + " -> " + newUrl + " " + scene + " " + appId);
    }
}
