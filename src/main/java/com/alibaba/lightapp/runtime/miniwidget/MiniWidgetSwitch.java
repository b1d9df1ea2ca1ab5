/*
 * Static feature switches for the mini widget runtime, each read live from SwitchManager on every
 * call. The JSI, VO and JS runtime switches also log when they are off, which helps trace
 * gray-release state. usePlugin is not a switch and always returns true.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;

public class MiniWidgetSwitch {

    private static final String TAG = "MiniWidgetSwitch";

    /**
     * 是否支持 dx 渲染
     */
    public static boolean enableDXWidget() {
        // This reads the switch on every call, so callers see changes without restarting.
        boolean flag = SwitchManager.isFeatureOpen("ra_4730x_dx_widget");
        return flag;
    }

    public static boolean disableSyncUpdate() {
        boolean flag = SwitchManager.isFeatureOpen("ra_4718x_disable_mw_sync_try");
        return flag;
    }

    /**
     * 二次降级是否支持
     */
    public static boolean enableOnceFallback() {
        boolean flag = SwitchManager.isFeatureOpen("ra_4723x_mdxw_once_fallback");
        return flag;
    }

    public static boolean enableJSI() {
        boolean flag = SwitchManager.isFeatureOpen("ra_6018x_widget_jsi_android");

        if (!flag) {
            // Only the off state is logged, to keep trace noise low when the feature is enabled.
            MiniLogger.traceWidget(TAG, "gray enableJSI=false");
        }

        return flag;
    }

    public static boolean enableVO() {
        boolean flag = SwitchManager.isFeatureOpen("ra_6018x_widget_vo_android");

        if (!flag) {
            MiniLogger.traceWidget(TAG, "gray enableVO=false");
        }

        return flag;
    }

    public static boolean enableJSRuntime() {
        boolean flag = SwitchManager.isFeatureOpen("ra_6018x_widget_js_runtime_android");

        if (!flag) {
            MiniLogger.traceWidget(TAG, "gray enableJSRuntime=false");
        }

        return flag;
    }

    /**
     * Fixed to true; no switch controls it.
     */
    public static boolean usePlugin() {
        return true;
    }
}
