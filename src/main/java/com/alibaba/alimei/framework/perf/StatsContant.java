/*
 * Holds the string names shared by perf commits and alarms: the module, monitor points, and
 * dimension and measure keys. The values are what reaches the logger, so changing one renames data
 * there.
 */
package com.alibaba.alimei.framework.perf;

public class StatsContant {

    public static final String MODULE = "CMail";

    public static final String TOTAL_TIME = "totalTime";

    public static final String SUCESS_COUNT = "successCount";

    public static final String DOMAIN = "domain";

    public static final String ACCOUNT_NAME = "accountName";

    public static final String CALL_STACK = "callStack";

    public static final String REFRESH_TOKNE_REPEAT = "repeat_refresh_token";

    public static final String TASK = "Task";

    public static final String TIMEOUT_CNT = "timeoutCnt";

    public static final String TASK_NAME = "taskName";

    /**
     * ThreadMoniter uses this both as the monitor point and as the core alarm type.
     */
    public static final String TASK_EXCUTE_TIME_LIMIT = "task_excute_time_limit";

    public static final String USER_ID = "user_id";

    public static final String THREAD_MONITER_ERROR = "thread_monitor_error";

    public static final String MULTIPLE_TOKEN_INVALID = "mul_token_invalid";

    public static final String ERR_MSG = "errMsg";

}
