package com.alibaba.lightapp.runtime;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Small checks the runtime's pages and plugins share.
 */
public class RuntimeUtil {
    private RuntimeUtil() {
    }

    /** Whether mini apps may ask for a confirm before the user leaves (gray switch, on unless rolled back). */
    public static boolean isEnableMiniAppLeaveConfirm() {
        return com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager.getInstance()
                .isGrayOpen("ga_miniapp_leave_confirm_android", true);
    }

    /** Whether the text is a JSON object or array. */
    /** "dark" when the app shows its dark theme, else "light". */
    public static String getColorTheme() {
        return com.alibaba.android.dingtalkui.dark.ThemeHelper.d() ? "dark" : "light";
    }

    public static boolean isJSONString(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String s = str.trim();
        try {
            if (s.startsWith("{")) {
                new JSONObject(s);
                return true;
            }
            if (s.startsWith("[")) {
                new JSONArray(s);
                return true;
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }

    /** Whether pictures are taken with the in-app camera rather than the system one (config switch, off by default). */
    public static boolean isTakePictureOptEnable() {
        return com.alibaba.lightapp.runtime.feature.RuntimeConfigSwitchManager.getInstance()
                .isConfigSwitchEnableLemon(com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager.RUNTIME_MODULE,
                        "take_picture_opt_enable", false);
    }

    /** Whether the web core draws its pages in a process of its own (config switch, off by default). */
    public static boolean isEnableUC4Process() {
        return isConfigSwitchEnabled("uc4_multi_process_enable", false);
    }

    /** Whether a domain white list entry also admits its sub-domains (config switch, off by default). */
    public static boolean isWebConfigEnableContains() {
        return isConfigSwitchEnabled("web_config_enable_contains", false);
    }

    /** The cloud setting {@code key}, {@code def} when it is not set. */
    public static boolean isCloudSettingEnabled(String key, boolean def) {
        return isConfigSwitchEnabled(key, def);
    }

    /** The config switch {@code key}, {@code def} when it is not set. */
    public static boolean isConfigSwitchEnabled(String key, boolean def) {
        return com.alibaba.lightapp.runtime.feature.RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnable(key, def);
    }

    /** Whether this is the app's main process, the one named after the package. */
    public static boolean isMainProcess() {
        return com.alipay.mobile.nebula.util.H5Utils.isMainProcess();
    }

    /** The device language as "zh-Hans", "zh-Hant" or the language code ("en"). */
    public static String getLanguageStr() {
        java.util.Locale locale = java.util.Locale.getDefault();
        if ("zh".equals(locale.getLanguage())) {
            String script = locale.getScript();
            boolean traditional = "Hant".equals(script) || (script.isEmpty()
                    && ("TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) || "MO".equals(locale.getCountry())));
            return traditional ? "zh-Hant" : "zh-Hans";
        }
        return locale.getLanguage();
    }

    /** Told of the page a handled link leads to (empty when there is none). */
    public interface AlipayInterceptListener {
        void onResult(String content);
    }

    /**
     * Hands a link of another app's scheme (not a web, file, data or script url) to the app that
     * opens it; true when one took it, so the page does not load it.
     */
    public static boolean interceptUrl(android.app.Activity activity, String url, AlipayInterceptListener listener) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return false;
        }
        android.net.Uri uri = android.net.Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase(java.util.Locale.ROOT);
        switch (scheme) {
            case "":
            case "http":
            case "https":
            case "file":
            case "about":
            case "data":
            case "javascript":
            case "blob":
                return false;
            default:
                break;
        }
        try {
            activity.startActivity(new android.content.Intent(android.content.Intent.ACTION_VIEW, uri));
            return true;
        } catch (android.content.ActivityNotFoundException e) {
            return false;
        }
    }
}
