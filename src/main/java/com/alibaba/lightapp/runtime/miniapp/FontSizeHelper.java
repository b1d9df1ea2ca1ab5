package com.alibaba.lightapp.runtime.miniapp;

import android.util.TypedValue;

import taurus.ContextHolder;

/** The user's text size: 16 sp under the system font scale, in px. */
public final class FontSizeHelper {
    private static final float BASE_SP = 16f;

    private FontSizeHelper() {
    }

    public static int getCurrentFontSizePx() {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, BASE_SP,
                ContextHolder.getContext().getResources().getDisplayMetrics()));
    }
}
