package com.alibaba.android.dingtalkbase;

import android.support.v4.app.FragmentActivity;

/**
 * The base of the app's screens (none is skinned yet).
 */
public class DingtalkBaseActivity extends FragmentActivity {
    private boolean supportSkin;
    private int toolbarSkinColor;

    public boolean isSupportSkin() {
        return supportSkin;
    }

    public int getToolbarSkinColor() {
        return toolbarSkinColor;
    }

    private android.app.ProgressDialog loadingDialog;

    /** Shows a modal progress dialog with {@code message}. */
    public void showLoadingDialog(String message) {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new android.app.ProgressDialog(this);
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(message);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /** Whether the screen keeps one orientation whatever the device does. */
    public boolean isFixedOrientation() {
        return false;
    }
}
