/*
 * Static front for performance metrics that forwards each call to the IPerfLogger held by the
 * LogConfig of AlimeiFramework. Each method looks up the config and the logger on every call, so a
 * logger installed later is used by later calls, and every method is a silent no-op while either
 * one is null. Only the two registration methods keep state: a process-wide set of module and
 * monitor point keys that lets each point be registered at most once.
 */
package com.alibaba.alimei.framework.perf;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.LogConfig;
import com.alibaba.alimei.framework.utils.StringUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PerfWriter {
    /**
     * Keys are module and monitor point joined by StringUtil.getAppendString; the value is always
     * true, so the map acts as a set shared by both registration overloads.
     */
    private static final Map<String, Boolean> sMonitorMap = new ConcurrentHashMap<String, Boolean>();

    /**
     * No instances: everything here is static.
     */
    private PerfWriter() {
    }

    /**
     * Varargs form of registration: one dimension name and any number of measure names are passed
     * through unchanged.
     */
    public static void registerMonitorPointDynamic(String module, String monitorPoint, String dimension, String... measure) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        // Example: module "CMail" and point "task_excute_time_limit" form one key, so a second
        // registration of that pair, through either overload, returns here.
        String key = StringUtil.getAppendString(module, monitorPoint);
        if (sMonitorMap.containsKey(key)) {
            return;
        }
        // The key is recorded only after a logger was found, so a call made before the logger
        // exists does not block a later registration.
        sMonitorMap.put(key, true);
        logger.registerMonitorPointDynamic(module, monitorPoint, dimension, measure);
    }

    /**
     * List form of registration, the one ThreadMoniter uses; it has the same null checks and the
     * same de-duplication as the varargs form.
     */
    public static void registerMonitorPointDynamic(String module, String monitorPoint, List<String> dimensionValueList, List<String> measureValueList) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        String key = StringUtil.getAppendString(module, monitorPoint);
        if (sMonitorMap.containsKey(key)) {
            return;
        }
        sMonitorMap.put(key, true);
        logger.registerMonitorPointDynamic(module, monitorPoint, dimensionValueList, measureValueList);
    }

    /**
     * Start, end and remove calls for a monitor point are passed on as they are; any pairing
     * between them is left to the logger.
     */
    public static void startStatistics(MonitorPriority priority, String module, String monitorPoint) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.startStatistics(priority, module, monitorPoint);
    }

    public static void endStatistics(MonitorPriority priority, String module, String monitorPoint) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.endStatistics(priority, module, monitorPoint);
    }

    public static void removeStatistics(MonitorPriority priority, String module, String monitorPoint) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.removeStatistics(priority, module, monitorPoint);
    }

    /**
     * Sub-point variants take an extra subPoint name and forward it in the same way.
     */
    public static void startSubStatistics(MonitorPriority priority, String module, String monitorPoint, String subPoint) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.startSubStatistics(priority, module, monitorPoint, subPoint);
    }

    public static void endSubStatistics(MonitorPriority priority, String module, String monitorPoint, String subPoint) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.endSubStatistics(priority, module, monitorPoint, subPoint);
    }

    public static void removeSubStatistics(MonitorPriority priority, String module, String monitorPoint, String subPoint) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.removeSubStatistics(priority, module, monitorPoint, subPoint);
    }

    /**
     * Shorter form that passes an empty serviceDegrade string.
     */
    public static void commitRateFail(MonitorPriority priority, String module, String monitorPoint, String id,
                                      String systemError) {
        commitRateFail(priority, module, monitorPoint, id, systemError, "");
    }

    public static void commitRateFail(MonitorPriority priority, String module, String monitorPoint, String id,
                                      String systemError, String serviceDegrade) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.commitRateFail(priority, module, monitorPoint, id, systemError, serviceDegrade);
    }

    /**
     * Reports a success with the same module, point and id arguments that commitRateFail takes.
     */
    public static void commitRateSuccess(MonitorPriority priority, String module, String monitorPoint, String id) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.commitRateSuccess(priority, module, monitorPoint, id);
    }

    /**
     * Commits one record: dimension names map to string values and measure names to numbers, as
     * ThreadMoniter does with a task name, a call stack and a timeout count of 1.0.
     */
    public static void commit(MonitorPriority priority, String module, String monitorPoint,
                              Map<String, String> dimensionValueMap, Map<String, Double> measureValueMap) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.commit(priority, module, monitorPoint, dimensionValueMap, measureValueMap);
    }

    /**
     * Forwards a single count value with an extra string; nothing is de-duplicated or checked
     * here.
     */
    public static void commitCountEvent(MonitorPriority priority, String module, String monitorPoint, String extra, double value) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IPerfLogger logger = logConfig.getPerfLogger();
        if (logger == null) {
            return;
        }
        logger.commitCountEvent(priority, module, monitorPoint, extra, value);
    }

}
