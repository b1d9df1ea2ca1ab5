/*
 * Compares the activity behind a bridge event with the task manager's top activity and, when they
 * differ, logs the app id and API name through MiniLogger under a fixed tag.
 */
package com.alibaba.lightapp.runtime.miniapp.util;

import android.app.Activity;

import com.alibaba.lightapp.runtime.miniapp.MiniAppTaskManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alipay.mobile.h5container.api.H5Event;

/**
 * Records JS API calls a mini app makes while its screen is not in front.
 */
public final class MiniApiInvokeReportManager {
    private static final String TAG = "MiniApiInvokeReport";

    private MiniApiInvokeReportManager() {
    }

    public static void recordBackgroundInvoke(H5Event event, String jsApi, String appId) {
        Activity screen = event == null ? null : event.getActivity();
        // An event with no activity is never logged, since its screen is unknown rather than known
        // to be in the background.
        if (screen != null && screen != MiniAppTaskManager.getInstance().getTopActivity()) {
            MiniLogger.traceApi(TAG, "background invoke", appId, jsApi);
        }
    }
}
