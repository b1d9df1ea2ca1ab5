/*
 * Holds logging settings for the application: two flags for file and debug logging, plus four
 * optional logger objects (perf, trace, alarm and robot alarm) that are stored and returned as
 * given. newDefaultConfig gives both flags on and all loggers null. Only setDebugLogOn has a side
 * effect beyond its field: it pushes a level into ARFLogger.
 */
package com.alibaba.alimei.framework;

import com.alibaba.alimei.framework.perf.IAlarmLogger;
import com.alibaba.alimei.framework.perf.IPerfLogger;
import com.alibaba.alimei.framework.perf.IRobotAlarm;
import com.alibaba.alimei.framework.perf.ITraceLogger;
import com.alibaba.alimei.restfulapi.support.ARFLogger;

/**
 * Application日志配置对象
 * 
 */
public class LogConfig {
    /**
     * Set by setPerfLogger and returned by getPerfLogger; null until set.
     */
    private IPerfLogger mStatisticLogger = null;

    private boolean fileLogOn = true;
    /**
     * The true default is not pushed to ARFLogger; only setDebugLogOn changes the ARFLogger level.
     */
    private boolean debugLogOn = true;

    private ITraceLogger mTraceLogger = null;

    private IAlarmLogger mAlarmLogger = null;

    private IRobotAlarm mRobotAlarm = null;

    public LogConfig() {

    }

    public static LogConfig newDefaultConfig() {
        LogConfig config = new LogConfig();
        return config;

    }

    public boolean isFileLogOn() {
        return fileLogOn;
    }

    public void setFileLogOn(boolean fileLogOn) {
        this.fileLogOn = fileLogOn;
    }

    public boolean isDebugLogOn() {
        return debugLogOn;
    }

    /**
     * The level is applied on every call, even if the flag is unchanged: 5 when on, 1 when off.
     */
    public void setDebugLogOn(boolean debugLogOn) {
        this.debugLogOn = debugLogOn;
        if (debugLogOn) {
            ARFLogger.setLoggerLevel(5);
        } else {
            ARFLogger.setLoggerLevel(1);
        }
    }

    /**
     * 设置统计日志logger
     * @param statisticLogger
     */
    public void setPerfLogger(IPerfLogger statisticLogger) {
        mStatisticLogger = statisticLogger;
    }

    /**
     * 设置追踪日志logger
     * @param traceLogger
     */
    public void setTraceLogger(ITraceLogger traceLogger) {
        mTraceLogger = traceLogger;
    }

    /**
     * 设置告警日志logger
     * @param alarmLogger 告警日志logger
     */
    public void setAlarmLogger(IAlarmLogger alarmLogger) {
        mAlarmLogger = alarmLogger;
    }

    public void setRobotAlarm(IRobotAlarm robotAlarm) {
        this.mRobotAlarm = robotAlarm;
    }

    /**
     * Like the other logger getters, returns null until the matching setter is called.
     */
    public ITraceLogger getTraceLogger() {
        return mTraceLogger;
    }

    /**
     * 获取统计日志logger
     * @return 统计日志logger
     */
    public IPerfLogger getPerfLogger() {
        return mStatisticLogger;
    }

    /**
     * 获取告警日志logger
     * @return 告警日志logger
     */
    public IAlarmLogger getAlarmLogger() {
        return mAlarmLogger;
    }

    public IRobotAlarm getRobotAlarm() {
        return mRobotAlarm;
    }
}
