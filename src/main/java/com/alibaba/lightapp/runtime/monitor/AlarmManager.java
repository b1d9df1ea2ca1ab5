package com.alibaba.lightapp.runtime.monitor;

/**
 * The runtime's alarms: each is written to the trace log.
 */
public final class AlarmManager {
    private static final AlarmManager INSTANCE = new AlarmManager();

    private AlarmManager() {
    }

    public static AlarmManager getInstance() {
        return INSTANCE;
    }

    /** Reports the HPM apps' info. */
    public void hpmUpload(String hpmInfo) {
        alarm("hpm", hpmInfo);
    }

    /** Reports a mini app page that stayed blank. */
    public void miniAppBlankError(String appId, String errorCode, String errorType) {
        alarm("mini_blank", appId + "," + errorCode + "," + errorType);
    }

    private void alarm(String type, String content) {
        RuntimeTrace.trace("lightapp", "AlarmManager", type, ":", content);
    }
}
