package com.alibaba.lightapp.runtime.ddweb;

import com.uc.webview.export.extension.UCSettings;

/**
 * The app's settings of the web core, handed on to the core's global settings.
 */
public final class DDUCSettings {
    private DDUCSettings() {
    }

    public static void setEnableUCVideoViewFullscreen(boolean enable) {
        UCSettings.setGlobalBoolValue("video_view_fullscreen", enable);
    }

    public static void setGlobalEnableUCProxy(boolean enable) {
        UCSettings.setGlobalBoolValue("enable_proxy", enable);
    }

    public static void setPageCacheCapacity(int capacity) {
        UCSettings.setGlobalIntValue("page_cache_capacity", capacity);
    }

    /** A business list setting, its values joined by '|'. */
    public static void updateBussinessInfo(int type, int op, String key, String[] values) {
        updateBussinessInfo(type, op, key, values == null ? "" : String.join("|", values));
    }

    public static void updateBussinessInfo(int type, int op, String key, String value) {
        UCSettings.setGlobalStringValue(type + "/" + op + "/" + key, value);
    }
}
