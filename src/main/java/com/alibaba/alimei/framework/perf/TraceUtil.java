/*
 * Sends trace lines and IMAP alarms to the loggers held by the framework's LogConfig, and does
 * nothing when the config or the needed logger is null.
 */
package com.alibaba.alimei.framework.perf;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.LogConfig;
import com.alibaba.alimei.framework.utils.Base64;
import com.alibaba.alimei.framework.utils.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class TraceUtil {

    private static final String MODULE = "CMail";

    private static final String SPACE_MODULE = "CSpace";

    /**
     * 记录调试日志
     * @param tag 日志标识
     * @param desc 日志参数, 例如：logId、threadId等等
     */
    public static void trace(String tag, String desc) {
        LogConfig dependency = AlimeiFramework.getLogConfig();
        if (dependency == null) {
            return;
        }
        ITraceLogger logger = dependency.getTraceLogger();
        if (logger == null) {
            return;
        }
        // Folds tag and desc into one "tag:..., desc:..." message under module CMail, with an
        // empty second argument; spaceTrace instead passes tag and desc as separate arguments
        // under CSpace.
        logger.trace(MODULE, "", StringUtil.getAppendString("tag:", tag, ", desc:", desc));
    }

    /**
     * 记录调试日志
     * @param tag 日志标识
     * @param desc 日志参数, 例如：logId、threadId等等
     */
    public static void spaceTrace(String tag, String desc) {
        LogConfig dependency = AlimeiFramework.getLogConfig();
        if (dependency == null) {
            return;
        }
        ITraceLogger logger = dependency.getTraceLogger();
        if (logger == null) {
            return;
        }
        logger.trace(SPACE_MODULE, tag, desc);
    }

    /**
     * IMAP链接时,检测到imap异常信息
     * @param alarmType 告警类型
     * @param email 邮箱地址
     * @param server 服务器地址
     * @param code 代码
     * @param message 告警信息
     */
    public static void alarmImap(String alarmType, String email, String server,
                                 String code, String message) {
        LogConfig dependency = AlimeiFramework.getLogConfig();
        if (dependency == null) {
            return;
        }
        IAlarmLogger logger = dependency.getAlarmLogger();
        if (logger == null) {
            return;
        }
        // A null argument leaves its key out of the map rather than adding a null value, so the
        // logger may get fewer than four entries, or none.
        Map<String, String> keyValueMap = new HashMap<String, String>();
        if (email != null) {
            // The email address is passed through Base64.encode before it is stored; server, code
            // and message go in as given.
            keyValueMap.put("email", Base64.encode(email));
        }
        if (server != null) {
            keyValueMap.put("server", server);
        }
        if (code != null) {
            keyValueMap.put("code", code);
        }
        if (message != null) {
            keyValueMap.put("message", message);
        }
        logger.alarmImap(keyValueMap, alarmType);
    }

}
