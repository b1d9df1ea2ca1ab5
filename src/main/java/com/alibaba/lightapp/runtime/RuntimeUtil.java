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

    /** Whether the text is a JSON object or array. */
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
}
