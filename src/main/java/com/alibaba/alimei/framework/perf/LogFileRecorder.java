/*
 * Implements every perf, trace and alarm callback by writing one line per call to the SDK log
 * file. Each method passes a kind tag and its arguments to record, which joins them with " | " and
 * hands the line to FileLogger. Nothing reaches disk until the host has set a file logger type.
 * Nothing is aggregated: a start and its end become two separate lines, so a timing has to be read
 * from the timestamps the file logger adds.
 */
package com.alibaba.alimei.framework.perf;

import com.alibaba.alimei.framework.utils.log.FileLogger;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The app's perf, trace and alarm logger: each record becomes a line of the SDK log file.
 */
public class LogFileRecorder implements IPerfLogger, ITraceLogger, IAlarmLogger, IRobotAlarm {

    /**
     * Joins the parts in argument order, and StringBuilder.append prints a null part as "null".
     * For example, ("perf-start", High, "mail", "sync") becomes the line "perf-start: High | mail
     * | sync" once FileLogger prefixes the tag.
     */
    private static void record(String kind, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            // The separator is skipped while the builder is still empty. A first part that prints
            // as an empty string leaves it empty, so the next part also gets no separator.
            sb.append(sb.length() == 0 ? "" : " | ").append(part);
        }
        FileLogger.log(kind, sb.toString());
    }

    @Override
    public void registerMonitorPointDynamic(String module, String point, String dimension, String... measure) {
        // The varargs array is expanded with Arrays.toString, because appending the array itself
        // would print its identity rather than its measures.
        record("perf-register", module, point, dimension, Arrays.toString(measure));
    }

    @Override
    public void registerMonitorPointDynamic(String module, String point, List<String> dimensions, List<String> measures) {
        // Lists and maps are appended through their own toString, which gives bracketed and
        // key=value forms.
        record("perf-register", module, point, dimensions, measures);
    }

    @Override
    public void startStatistics(MonitorPriority priority, String module, String point) {
        record("perf-start", priority, module, point);
    }

    @Override
    public void endStatistics(MonitorPriority priority, String module, String point) {
        record("perf-end", priority, module, point);
    }

    @Override
    public void removeStatistics(MonitorPriority priority, String module, String point) {
        record("perf-remove", priority, module, point);
    }

    @Override
    public void startSubStatistics(MonitorPriority priority, String module, String point, String subPoint) {
        // Sub timings reuse the perf-start, perf-end and perf-remove tags. They differ from
        // whole-point lines only by the extra sub point part.
        record("perf-start", priority, module, point, subPoint);
    }

    @Override
    public void endSubStatistics(MonitorPriority priority, String module, String point, String subPoint) {
        record("perf-end", priority, module, point, subPoint);
    }

    @Override
    public void removeSubStatistics(MonitorPriority priority, String module, String point, String subPoint) {
        record("perf-remove", priority, module, point, subPoint);
    }

    @Override
    public void commitRateFail(MonitorPriority priority, String module, String point, String id,
                               String systemError, String serviceDegrade) {
        record("perf-fail", priority, module, point, id, systemError, serviceDegrade);
    }

    @Override
    public void commitRateSuccess(MonitorPriority priority, String module, String point, String id) {
        record("perf-success", priority, module, point, id);
    }

    @Override
    public void commit(MonitorPriority priority, String module, String point,
                       Map<String, String> dimensions, Map<String, Double> measures) {
        record("perf", priority, module, point, dimensions, measures);
    }

    @Override
    public void commitCountEvent(MonitorPriority priority, String module, String point, String extra, double value) {
        record("perf-count", priority, module, point, extra, value);
    }

    @Override
    public void trace(String module, String tag, String desc) {
        record("trace", module, tag, desc);
    }

    @Override
    public void alarmImap(Map<String, String> values, String alarmType) {
        // The alarm type is written before the value map, the reverse of the parameter order. This
        // path shares the alarm-imap tag with imapAlarm, so both IMAP alarm paths land under one
        // tag.
        record("alarm-imap", alarmType, values);
    }

    @Override
    public void robotAlarm(String type, String level, String detail, String data) {
        record("alarm-robot", type, level, detail, data);
    }

    @Override
    public void coreAlarm(String type, String level, String detail, String data) {
        record("alarm-core", type, level, detail, data);
    }

    @Override
    public void imapAlarm(String type, String level, String detail, String data) {
        record("alarm-imap", type, level, detail, data);
    }
}
