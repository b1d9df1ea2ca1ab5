package com.alibaba.lightapp.runtime.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * The one loading dialog the runtime shows while it waits for a server.
 */
public class ProgressDialogMagician {
    private static ProgressDialog sDialog;

    /** Shows a spinner over the screen; nothing when the context is not a live screen. */
    public static void showLoadingDialog(Context context) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dismissLoadingDialog();
        sDialog = new ProgressDialog(context);
        sDialog.setCancelable(false);
        sDialog.show();
    }

    public static void dismissLoadingDialog() {
        if (sDialog != null) {
            try {
                sDialog.dismiss();
            } catch (RuntimeException ignored) {
                // the screen is already gone
            }
            sDialog = null;
        }
    }
}
