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

    /** Tells the user in front that pages show black and offers to restart the app. */
    public static void showBlackAlert() {
        final android.app.Activity activity = ContextHolder.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(() -> new android.app.AlertDialog.Builder(activity)
                .setMessage(com.alibaba.lightapp.runtime.R.string.uc_black_alert_message)
                .setPositiveButton(com.alibaba.lightapp.runtime.R.string.uc_black_alert_restart, (d, w) -> restartDD())
                .setNegativeButton(com.alibaba.lightapp.runtime.R.string.mini_app_error_close, null)
                .show());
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
