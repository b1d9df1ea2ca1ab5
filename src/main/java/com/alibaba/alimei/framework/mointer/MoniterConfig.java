package com.alibaba.alimei.framework.mointer;

/**
 * How long a task may run before its thread is reported.
 */
public final class MoniterConfig {

    private static final long TASK_DEF_EXCUTE_TIME = 3 * 60 * 1000L;

    private MoniterConfig() {
    }

    public static long getTaskDefExcuteTime() {
        return TASK_DEF_EXCUTE_TIME;
    }
}
