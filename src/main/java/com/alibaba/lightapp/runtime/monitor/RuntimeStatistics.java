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
}
