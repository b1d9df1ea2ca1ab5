package com.alibaba.alimei.framework.utils.log;

/**
 * Writes SDK log lines through the file logger the host set; does nothing until one is set.
 */
public final class FileLogger {

    public static Class<? extends AbstractFileLogger> serviceType;

    private FileLogger() {
    }

    public static void log(String tag, String msg) {
        log(tag, msg, null);
    }

    public static void log(String tag, String msg, Throwable t) {
        Class<? extends AbstractFileLogger> type = serviceType;
        if (type == null) {
            return;
        }
        AbstractFileLogger logger = FileLoggerFactory.getInstance().getFileLoggerInstance(type);
        if (logger != null) {
            logger.log(tag + ": " + msg, t);
        }
    }
}
