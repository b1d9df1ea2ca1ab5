package com.alibaba.lightapp.runtime.monitor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * The runtime's alarms: each is written to the trace log and kept (the latest 100) for the
 * monitor's upload.
 */
public final class AlarmManager {
    private static final int MAX = 100;
    private static final AlarmManager INSTANCE = new AlarmManager();

    private final LinkedList<String> alarms = new LinkedList<>();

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

    private synchronized void alarm(String type, String content) {
        RuntimeTrace.trace("lightapp", "AlarmManager", type, ": ", content);
        alarms.add(type + ":" + content);
        if (alarms.size() > MAX) {
            alarms.removeFirst();
        }
    }

    /** The alarms kept, oldest first. */
    public synchronized List<String> getAlarms() {
        return new ArrayList<>(alarms);
    }
}
