package com.alibaba.lightapp.runtime.miniapp.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.lightapp.runtime.feature.RuntimeConfigSwitchManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The mini app container's cloud settings (module "hybrid"): web-view support, the JS API white
 * lists and the HTTP domain black list (JSON arrays).
 */
public final class MiniappConfig {
    private static final String MODULE = "hybrid";

    private MiniappConfig() {
    }

    /** Whether mini apps may show web-view components (on unless switched off). */
    public static boolean isSupportedWebview() {
        return RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnableLemon(MODULE, "miniapp_webview_enable", true);
    }

    /** Whether a tiny app without a permission file may call every JS API (off unless switched on). */
    public static boolean enableTinyIgnorePermission() {
        return RuntimeConfigSwitchManager.getInstance().isConfigSwitchEnableLemon(MODULE, "miniapp_tiny_ignore_permission", false);
    }

    /** JS APIs every app may call whatever its permission file says, or null. */
    public static JSONArray getWhiteJsApiJsonArray() {
        return array("miniapp_white_jsapi_list");
    }

    /** Apps whose web-view pages may call every JS API. */
    public static List<String> getWebviewJsapiWhitelist() {
        return list("miniapp_webview_jsapi_app_whitelist");
    }

    /** JS APIs web-view pages may call. */
    public static List<String> getSupportedWebviewApiList() {
        return list("miniapp_webview_jsapi_list");
    }

    /** Hosts (patterns) no mini app may request. */
    public static List<String> getHttpDomainBlacklist() {
        return list("miniapp_http_domain_blacklist");
    }

    /** Built-in mini apps, which skip permission checks. */
    static List<String> getInnerAppIds() {
        return list("miniapp_inner_app_ids");
    }

    private static JSONArray array(String key) {
        String value = RuntimeConfigSwitchManager.getInstance().getLemonStringValue(MODULE, key, null);
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            return JSON.parseArray(value);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<String> list(String key) {
        JSONArray array = array(key);
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                list.add(array.getString(i));
            }
        }
        return list;
    }
}
