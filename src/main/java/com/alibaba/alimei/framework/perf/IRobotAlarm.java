package com.alibaba.alimei.framework.perf;

/**
 * Receives the alarms meant for the on-call robot.
 */
public interface IRobotAlarm {

    void robotAlarm(String type, String level, String detail, String data);

    void coreAlarm(String type, String level, String detail, String data);

    void imapAlarm(String type, String level, String detail, String data);
}
