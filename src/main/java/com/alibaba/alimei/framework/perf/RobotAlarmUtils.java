package com.alibaba.alimei.framework.perf;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.LogConfig;

/**
 * 用于robot 告警的工具类
 *
 */
public class RobotAlarmUtils {

    /**
     * 业务告警
     * @param type 告警类型
     * @param level 告警级别
     * @param detail 告警详细信息
     * @param data 告警携带信息
     */
    public static void robotAlarm(String type, String level, String detail, String data) {
        // All three methods drop the alarm when the config or alarm handler is missing, and
        // nothing is kept for later.
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IRobotAlarm robotAlarm = logConfig.getRobotAlarm();
        if (robotAlarm != null) {
            robotAlarm.robotAlarm(type, level, detail, data);
        }
    }

    /**
     * 核心告警
     * @param type 告警类型
     * @param level 告警级别
     * @param detail 告警详细信息
     * @param data 告警携带信息
     */
    public static void coreAlarm(String type, String level, String detail, String data) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IRobotAlarm robotAlarm = logConfig.getRobotAlarm();
        if (robotAlarm != null) {
            // ThreadMoniter sends level "1" here for thread timeouts and level "2" for its own
            // errors.
            robotAlarm.coreAlarm(type, level, detail, data);
        }
    }

    /**
     * imap链接告警
     * @param type 告警类型
     * @param level 告警级别
     * @param detail 告警详细信息
     * @param data 告警携带信息
     */
    public static void imapAlarm(String type, String level, String detail, String data) {
        LogConfig logConfig = AlimeiFramework.getLogConfig();
        if (logConfig == null) {
            return;
        }
        IRobotAlarm robotAlarm = logConfig.getRobotAlarm();
        if (robotAlarm != null) {
            robotAlarm.imapAlarm(type, level, detail, data);
        }
    }

}
