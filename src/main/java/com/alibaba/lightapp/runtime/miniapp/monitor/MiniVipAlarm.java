package com.alibaba.lightapp.runtime.miniapp.monitor;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.Map;

/**
 * Alarms of the mini-app runtime that must be seen: each is traced with its code, type and facts.
 */
public final class MiniVipAlarm {
    private MiniVipAlarm() {
    }

    public static void alarm(int code, String type, Map<String, String> facts) {
        RuntimeTrace.trace("miniapp", "MiniVipAlarm", code, " ", type, " ", facts);
    }

    /** A launch-performance alarm. */
    public static void vipAlarmPerf(String type, Map<String, String> facts) {
        RuntimeTrace.trace("miniapp", "MiniVipAlarm", "perf ", type, " ", facts);
    }
}
