/*
 * Callback that hands mail-protocol alarms to the host, as key-value pairs plus an alarm type.
 */
package com.alibaba.alimei.framework.perf;

import java.util.Map;

/**
 * Receives mail-protocol alarms.
 */
public interface IAlarmLogger {

    void alarmImap(Map<String, String> values, String alarmType);
}
