/*
 * Decides whether a mini app may run in the main task. Two built-in app IDs always may. Any other
 * ID may only when its own gray switch, keyed from a fixed prefix and the appId, is open and
 * Doraemon reports release mode.
 */
package com.alibaba.lightapp.runtime.miniapp.util;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;

import java.util.ArrayList;
import java.util.List;

import taurus.fgt;

public class MainTaskAppHelper {

    private static final String TAG = "MainTaskAppHelper";

    /**
     * Checked before the gray switch, so these IDs skip both the switch and the release-mode
     * check.
     */
    private static List<String> WHITE_LIST = new ArrayList<>();

    static {
        WHITE_LIST.add("2018082961119919");
        WHITE_LIST.add("2019060665478539");
    }

    public static boolean isAllowMainTask(String appId) {
        // A null or empty ID is refused before any lookup.
        if (TextUtils.isEmpty(appId)) {
            return false;
        }

        if (WHITE_LIST.contains(appId)) {
            return true;
        }

        String grayKey = fgt.a("mini_app_main_task_", appId);
        // Outside release mode an unlisted app is refused even when its switch is open.
        return RuntimeGrayReleaseManager.getInstance().isGrayOpen(grayKey) && (
                Doraemon.getRunningMode() == Doraemon.MODE_RELEASE);
    }

}
