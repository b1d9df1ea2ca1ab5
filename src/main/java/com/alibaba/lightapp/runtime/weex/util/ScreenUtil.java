package com.alibaba.lightapp.runtime.weex.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

/** Bar heights in px. */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    /** The system status bar's height; 0 when the system does not say. */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /** The title (action) bar's height of the context's theme. */
    public static int getCustomizedToolbarHeight(Context context) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }
}
