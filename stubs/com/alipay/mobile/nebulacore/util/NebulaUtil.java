// Stand-in for the web container's page utilities: transition flags, screen state and blank-screen checks.
package com.alipay.mobile.nebulacore.util;

import android.content.Context;
import android.os.Bundle;
import android.os.PowerManager;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

public final class NebulaUtil {
    /** The script that tells whether the page's render failed; none here. */
    public static String dslJs;

    private NebulaUtil() {
    }

    public static boolean isShowTransAnimate(Bundle params) {
        return H5Utils.getBoolean(params, "transAnimate", false);
    }

    public static boolean isScreenOn() {
        Context context = H5Utils.getContext();
        PowerManager pm = context == null ? null : (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    /** Uploads a snapshot of a blank page; there is no upload server here. */
    public static void whiteScreenSnapshotUpload(H5Page page) {
    }

    public static boolean isUcCheckDsl() {
        return false;
    }

    public static boolean isLogBlankScreen(String appId) {
        return false;
    }
}
