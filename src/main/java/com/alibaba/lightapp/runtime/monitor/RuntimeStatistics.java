package com.alibaba.lightapp.runtime.monitor;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;

/**
 * The runtime's performance statistics: each commit is a success or failure of a rate point of
 * the statistics artifact (module "lightapp_runtime"), its figures written to the trace log.
 */
public final class RuntimeStatistics {
    private static final String MODULE = "lightapp_runtime";

    private RuntimeStatistics() {
    }

    private static void success(String point, Object... figures) {
        Statistics s = (Statistics) Doraemon.getArtifact(Statistics.ARTIFACT_NAME);
        if (s != null) {
            s.commitRateSuccess(MODULE, point);
        }
        RuntimeTrace.trace(MODULE, point, "success ", java.util.Arrays.toString(figures));
    }

    private static void fail(String point, String code, Object... figures) {
        Statistics s = (Statistics) Doraemon.getArtifact(Statistics.ARTIFACT_NAME);
        String msg = java.util.Arrays.toString(figures);
        if (s != null) {
            s.commitRateFail(MODULE, point, code, msg);
        }
        RuntimeTrace.trace(MODULE, point, "fail ", code, " ", msg);
    }

    /** A launch stage of a mini app (state) and how long (ms) it took from the page's creation. */
    public static void commitMiniappTimingOnAppPerf(String appId, String state, String packageNick, String appxVersion,
            boolean isFirst, String page, long loadTime, boolean isWeex, long timestamp, boolean isAriver,
            boolean isParallel) {
        success("miniapp_timing_" + state, appId, packageNick, appxVersion, isFirst, page, loadTime, isWeex, timestamp,
                isAriver, isParallel);
    }

    /** How long (ms) the launch snapshot showed, the taps on it and when (ms) the first came. */
    public static void commitMiniappSnapshotTime(String appId, long showTime, int clickTimes, long firstClickTime) {
        success("miniapp_snapshot", appId, showTime, clickTimes, firstClickTime);
    }

    /** A mini app page opened (status 1) or stayed blank (0, with the error's facts). */
    public static void commitMiniBlankStatus(String appId, int status, String isARiver, String errorType,
            String errorCode, com.alipay.mobile.h5container.api.H5Page page, String scene, String url, int blankTime,
            String isSubPackage, String isParallel) {
        String pageUrl = page == null ? "" : page.getUrl();
        if (status == 1) {
            success("mini_blank", appId, isARiver, pageUrl, isSubPackage, isParallel);
        } else {
            fail("mini_blank", errorCode, appId, isARiver, errorType, pageUrl, scene, url, blankTime, isSubPackage,
                    isParallel);
        }
    }

    /** The web core set-up ended: committed or failed with the engine's code and message. */
    public static void commitUCCoreInit(boolean success, String code, String msg) {
        if (success) {
            success("uc_core_init");
        } else {
            fail("uc_core_init", code, msg);
        }
    }

    /** The verify policy the web core set-up asked for (1 all, 2 part, 3 library lengths). */
    public static void commitUCCoreVerifyPolicy(int policy) {
        success("uc_core_verify_policy", policy);
    }

    /** The core the set-up loaded (1 U3, 2 system, 3 U4), the one asked for (1 system, 2 engine) and the failures before. */
    public static void commitUCCoreInitCoreType(int coreType, int requestType, int hasFailedCount) {
        if (coreType == 3) {
            success("uc_core_type", coreType, requestType, hasFailedCount);
        } else {
            fail("uc_core_type", String.valueOf(coreType), requestType, hasFailedCount);
        }
    }

    /** A web page the web core drew black. */
    public static void commitUCBlack(String biz, String appId, String url, String detail, String isARiver,
            String isSubPackage, String isParallel) {
        fail("uc_black", biz, appId, url, detail, isARiver, isSubPackage, isParallel);
    }

    public static void doCommitBeaconPerformanceSuccess(long costTime, long orgId) {
        success("beacon_checkin", costTime, orgId);
    }

    public static void doCommitBeaconPerformanceFailed(String code, long costTime, long orgId) {
        fail("beacon_checkin", code, costTime, orgId);
    }

    public static void doCommitBeaconPerformanceFailed(String code, String subCode, long costTime, long orgId) {
        fail("beacon_checkin", code + "_" + subCode, costTime, orgId);
    }

    public static void doCommitFastPerformanceSuccess(long costTime, long orgId, int checkTimes, float miniDistance,
                                                      int fuzzyMatch, int hasMatched, long planId) {
        success("fast_checkin", costTime, orgId, checkTimes, miniDistance, fuzzyMatch, hasMatched, planId);
    }

    /** A location that did not match. */
    public static void doCommitFastPerformanceFailed(String code, int fuzzyMatch, float distance, long costTime,
                                                     long orgId, long planId, double lon, double lat) {
        fail("fast_checkin", code, fuzzyMatch, distance, costTime, orgId, planId, lon, lat);
    }

    /** No Wi-Fi matched. */
    public static void doCommitFastPerformanceFailed(String code, Boolean background, long costTime, long orgId, long planId) {
        fail("fast_checkin", code, background, costTime, orgId, planId);
    }

    /** A plan that ended or was refused, with its tries. */
    public static void doCommitFastPerformanceFailed(String code, long costTime, long orgId, int checkTimes,
                                                     float miniDistance, int fuzzyMatch, int hasMatched, long planId) {
        fail("fast_checkin", code, costTime, orgId, checkTimes, miniDistance, fuzzyMatch, hasMatched, planId);
    }

    public static void doCommitFastPerformanceFailed(String code, String subCode, long costTime, long orgId, int checkTimes,
                                                     float miniDistance, int fuzzyMatch, int hasMatched, long planId) {
        fail("fast_checkin", code + "_" + subCode, costTime, orgId, checkTimes, miniDistance, fuzzyMatch, hasMatched, planId);
    }

    /** The server's answer to a check-in. */
    public static void doCommitFastPerformanceFailed(String code, long costTime, long orgId, long planId,
                                                     boolean wifiScanEnable, double lon, double lat, int locateMode, double accuracy) {
        fail("fast_checkin", code, costTime, orgId, planId, wifiScanEnable, lon, lat, locateMode, accuracy);
    }

    public static void doCommitBleFacePerformanceSuccess(boolean facePose, long startTime, int retryCount) {
        success("ble_face", facePose, System.currentTimeMillis() - startTime, retryCount);
    }

    public static void doCommitBleFacePerformanceFailed(boolean facePose, String errorCode) {
        fail("ble_face", errorCode, facePose);
    }

    /** The DX template engine started (its cost in ms) or failed to (with the reason). */
    public static void commitDXInitPerf(boolean success, long costTime, String errorMsg) {
        if (success) {
            success("dx_init", costTime);
        } else {
            fail("dx_init", "init_fail", errorMsg);
        }
    }

    /** A widget state and its time (or count) from start; states ending in "Success"/"success" are successes. */
    public static void commitMiniWidgetPerf(taurus.WidgetInfo info, String state, long time, String errorCode,
            String errorMsg) {
        String appId = info == null ? null : info.appId;
        if (state != null && (state.endsWith("Success") || state.endsWith("success"))) {
            success("mini_widget_perf", appId, state, time);
        } else {
            fail("mini_widget_perf", state, appId, time, errorCode, errorMsg);
        }
    }

    /** The screen kind a mini app was started in (e.g. "mainTask"). */
    public static void commitMiniAppContainerType(String appId, String type) {
        success("mini_container_type", appId, type);
    }

    /** A DD JS-API permission check of the app, by rule kind ("regex" super set or "name"). */
    public static void commitJsApiPermissionCheck(String kind, String apiName, String appId) {
        success("jsapi_permission_check", kind, apiName, appId);
    }

    /** Whether a DX widget got usable data, and at which step (init, update, app ready). */
    public static void commitMiniDXWidgetDataValid(taurus.WidgetInfo info, boolean valid, String from) {
        String appId = info == null ? null : info.appId;
        String widgetName = info == null ? null : info.widgetName;
        if (valid) {
            success("mini_dx_widget_data", appId, widgetName, from);
        } else {
            fail("mini_dx_widget_data", "data_null", appId, widgetName, from);
        }
    }
}
