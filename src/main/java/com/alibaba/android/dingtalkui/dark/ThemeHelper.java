package com.alibaba.android.dingtalkui.dark;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import taurus.PreferenceStore;

/**
 * The app's dark-mode setting: follow the system (-1, the default), light (1) or dark (2).
 */
public final class ThemeHelper {
    public static final int MODE_FOLLOW_SYSTEM = -1;
    public static final int MODE_DARK = 2;
    private static final String KEY = "dark_theme_mode";

    private ThemeHelper() {
    }

    /** True when the ui mode has the night bit. */
    public static boolean a(int uiMode) {
        return (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }

    /** The chosen mode. */
    public static int c() {
        return PreferenceStore.getInt(KEY);
    }

    public static void setMode(int mode) {
        PreferenceStore.putInt(KEY, mode);
    }

    /** True when the app shows dark: chosen so, or following a dark system. */
    public static boolean d() {
        int mode = c();
        if (mode == MODE_FOLLOW_SYSTEM) {
            return a(Resources.getSystem().getConfiguration().uiMode);
        }
        return mode == MODE_DARK;
    }

    public static boolean isDarkMode() {
        return d();
    }

    /** Puts the mode's night bit into the context's configuration. */
    @SuppressWarnings("deprecation")
    public static void a(Context context, int mode) {
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        boolean dark = mode == MODE_FOLLOW_SYSTEM ? a(Resources.getSystem().getConfiguration().uiMode) : mode == MODE_DARK;
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK)
                | (dark ? Configuration.UI_MODE_NIGHT_YES : Configuration.UI_MODE_NIGHT_NO);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
