/*
 * Records Bluetooth check-in statistics in two ways: the static methods commit success or fail
 * rates under the module "kaoqin" to the Statistics artifact, and an instance times one scan and
 * each device check, writing the results to the runtime trace. start, enter and stop belong to one
 * scan; upload and finish pair up per device id.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.statistics.Statistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/**
 * Statistics of Bluetooth check-in: rate points of the statistics artifact, and per scan the
 * devices entered and how long each check took.
 */
public class KaoQinStatistic {
    private static final String MODULE = "kaoqin";

    /**
     * Zero means no scan is being timed, so stop after stop, or stop without start, traces
     * nothing.
     */
    private long mScanStart;
    private int mEnterCount;
    /**
     * Upload start time by device id; a second upload of the same device before finish overwrites
     * the first, and finish without upload traces nothing.
     */
    private final java.util.Map<Long, Long> mUploadStart = new java.util.concurrent.ConcurrentHashMap<>();

    private static Statistics statistics() {
        return (Statistics) Doraemon.getArtifact(Statistics.ARTIFACT_NAME);
    }

    private static void success(String point) {
        Statistics s = statistics();
        if (s != null) {
            s.commitRateSuccess(MODULE, point);
        }
    }

    /**
     * When the Statistics artifact is absent, both success and fail drop the point silently.
     */
    private static void fail(String point, String code, String msg) {
        Statistics s = statistics();
        if (s != null) {
            s.commitRateFail(MODULE, point, code, msg);
        }
    }

    /** A scan starts. */
    public void start() {
        mScanStart = System.currentTimeMillis();
        mEnterCount = 0;
    }

    /** A scan stops: its length and the devices entered go to the trace. */
    public void stop() {
        if (mScanStart > 0) {
            RuntimeTrace.trace(MODULE, "KaoQinStatistic", "scan ms=", System.currentTimeMillis() - mScanStart,
                    " entered=", mEnterCount);
        }
        mScanStart = 0;
    }

    public void enter(int serviceId, long deviceId) {
        mEnterCount++;
        RuntimeTrace.trace(MODULE, "KaoQinStatistic", "enter sid=", serviceId, " did=", deviceId);
    }

    /** A check of the device is sent. */
    public void upload(long deviceId) {
        mUploadStart.put(deviceId, System.currentTimeMillis());
    }

    /** The check of the device is answered. */
    public void finish(long deviceId) {
        Long start = mUploadStart.remove(deviceId);
        if (start != null) {
            RuntimeTrace.trace(MODULE, "KaoQinStatistic", "check ms=", System.currentTimeMillis() - start, " did=", deviceId);
        }
    }

    public static void syncDeviceList(boolean changed) {
        success(changed ? "sync_device_list_changed" : "sync_device_list_same");
    }

    public static void deviceListSuccess(String result) {
        success("device_list_" + result);
    }

    public static void deviceListFail(String code, String msg) {
        fail("device_list", code, msg);
    }

    public static void checkSuccess(String way) {
        success("check_" + way);
    }

    /**
     * The point name is the check way prefixed, e.g. checkFail("manual", ...) commits to
     * "check_manual".
     */
    public static void checkFail(String way, String code, String msg) {
        fail("check_" + way, code, msg);
    }

    public static void broadcastBeaconSuccess() {
        success("broadcast_beacon");
    }

    public static void broadcastBeaconFail(String code, String msg) {
        fail("broadcast_beacon", code, msg);
    }

    /**
     * The duration is not reported on success; on failure it travels as the message, e.g. 1200
     * becomes "1200ms".
     */
    public static void bleCustomVoiceSuccess(long ms) {
        success("ble_custom_voice");
    }

    public static void bleCustomVoiceFail(String code, long ms) {
        fail("ble_custom_voice", code, ms + "ms");
    }

    public static void faceRecognitionUseCacheCount(String what) {
        success("face_cache_" + what);
    }
}
