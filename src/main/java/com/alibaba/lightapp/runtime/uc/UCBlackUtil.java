package com.alibaba.lightapp.runtime.uc;

import android.content.Context;
import android.content.Intent;

import taurus.ContextHolder;

/**
 * Restarts the app when its web core is unusable.
 */
public class UCBlackUtil {
    private UCBlackUtil() {
    }

    /** Starts the app afresh from its launcher, clearing the screens it shows. */
    public static void restartDD() {
        Context context = ContextHolder.getContext();
        if (context == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
