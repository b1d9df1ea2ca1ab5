/*
 * Contract through which the SDK reports performance data to a host implementation. Monitor points
 * are registered with their dimension and measure names, then timed with start and end calls;
 * remove drops a started timing. A point can be split into sub points. Results are committed as
 * success or failure rates, as dimension and measure maps, or as counts. Every call after
 * registration is tagged with a MonitorPriority.
 */
package com.alibaba.alimei.framework.perf;

import java.util.List;
import java.util.Map;

/**
 * Receives the perf points and records the SDK writes.
 */
public interface IPerfLogger {

    void registerMonitorPointDynamic(String module, String monitorPoint, String dimension, String... measure);

    void registerMonitorPointDynamic(String module, String monitorPoint, List<String> dimensions, List<String> measures);

    void startStatistics(MonitorPriority priority, String module, String monitorPoint);

    void endStatistics(MonitorPriority priority, String module, String monitorPoint);

    void removeStatistics(MonitorPriority priority, String module, String monitorPoint);

    void startSubStatistics(MonitorPriority priority, String module, String monitorPoint, String subPoint);

    void endSubStatistics(MonitorPriority priority, String module, String monitorPoint, String subPoint);

    void removeSubStatistics(MonitorPriority priority, String module, String monitorPoint, String subPoint);

    /**
     * A failed rate record carries the id plus system-error and service-degrade texts, alongside
     * the module and point.
     */
    void commitRateFail(MonitorPriority priority, String module, String monitorPoint, String id,
                        String systemError, String serviceDegrade);

    void commitRateSuccess(MonitorPriority priority, String module, String monitorPoint, String id);

    void commit(MonitorPriority priority, String module, String monitorPoint,
                Map<String, String> dimensions, Map<String, Double> measures);

    void commitCountEvent(MonitorPriority priority, String module, String monitorPoint, String extra, double value);
}
