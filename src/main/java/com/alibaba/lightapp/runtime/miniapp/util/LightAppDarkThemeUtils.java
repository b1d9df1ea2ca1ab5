/*
 * Compares two dark-mode flags, one from ThemeHelper given the context's configuration uiMode and
 * one from ThemeHelper alone. When the flags differ, it calls ThemeHelper with the context and
 * records a trace naming the context's class.
 */
package com.alibaba.lightapp.runtime.miniapp.util;

import android.content.Context;

import com.alibaba.android.dingtalkui.dark.ThemeHelper;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import taurus.aod;

public class LightAppDarkThemeUtils {

    public static void fixTheme(Context context) {
        // Exits quietly if the context, its resources or its configuration is null, since uiMode
        // is read through all three.
        if (null == context || null == context.getResources() || null == context.getResources().getConfiguration()) {
            return;
        }
        boolean darkUI = ThemeHelper.a(context.getResources().getConfiguration().uiMode);
        boolean appDarkUI = ThemeHelper.d();
        if (appDarkUI != darkUI) {
            ThemeHelper.a(context, ThemeHelper.c());
            RuntimeTrace.trace("general", "LightAppDarkThemeUtils", aod.a(new String[]{"fixTheme ", context.getClass().getSimpleName()}));
        }
    }

}
