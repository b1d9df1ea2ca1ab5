// Stand-in for the third-party web engine's global settings: values kept in memory for the engine's pages.
package com.uc.webview.export.extension;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class UCSettings {
    private static final Map<String, Object> GLOBAL = new ConcurrentHashMap<>();

    private UCSettings() {
    }

    public static void setGlobalIntValue(String key, int value) {
        GLOBAL.put(key, value);
    }

    public static void setGlobalBoolValue(String key, boolean value) {
        GLOBAL.put(key, value);
    }

    public static void setGlobalStringValue(String key, String value) {
        GLOBAL.put(key, value);
    }
}
