package com.alibaba.alimei.framework.perf;

import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.CSpaceLogConfig;

/**
 * Static entry point over the ICSpaceLogger from the framework config. Every call is dropped when
 * no logger is configured.
 */
public class CSpaceTrace {

    /**
     * 默认日志等级
     */
    private static final int DEFAULT_LEVEL = ICSpaceLogger.LEVEL_ERROR;

    private static ICSpaceLogger getCSpaceLogger() {
        CSpaceLogConfig cSpaceLogConfig = AlimeiFramework.getCSpaceLogConfig();
        return cSpaceLogConfig == null ? null : cSpaceLogConfig.getCSpaceLogger();
    }

    /**
     * 判断日志是否可打印
     * @param level 日志等级
     * @return 日志是否打开
     */
    public static boolean isLevelEnable(int level) {
        // Without a logger the threshold is LEVEL_ERROR, so isLevelEnable(100) is false and
        // isLevelEnable(200) is true.
        int logLevel = DEFAULT_LEVEL;

        ICSpaceLogger logger = getCSpaceLogger();
        if (logger != null) {
            logLevel = logger.getLogLevel();
        }

        // A level passes when it is at or above the threshold. A threshold of 0 passes every
        // level.
        return level >= logLevel;
    }

    /**
     * 记录错误日志
     * @param tag 日志标识
     * @param msg 日志内容, 支持StringFormat格式.
     * @param args 日志内容中的参数
     */
    public static void error(String tag, String msg, Object... args) {
        ICSpaceLogger logger = getCSpaceLogger();
        if (logger != null) {
            // This does not check isLevelEnable, so filtering is left to the logger.
            logger.trace(ICSpaceLogger.LEVEL_ERROR, tag, msg, args);
        }
    }

    /**
     * 记录信息日志
     * @param tag 日志标识
     * @param msg 日志内容, 支持StringFormat格式.
     * @param args 日志内容中的参数
     */
    public static void info(String tag, String msg, Object... args) {
        ICSpaceLogger logger = getCSpaceLogger();
        if (logger != null) {
            logger.trace(ICSpaceLogger.LEVEL_INFO, tag, msg, args);
        }
    }

    /**
     * 记录上传错误日志
     * @param msg 日志内容, 支持StringFormat格式.
     * @param args 日志内容中的参数
     */
    public static void errorUpload(String msg, Object... args) {
        error(ICSpaceLogger.TAG_UPLOAD, msg, args);
    }


    /**
     * 记录上传信息日志
     * @param msg 日志内容, 支持StringFormat格式.
     * @param args 日志内容中的参数
     */
    public static void infoUpload(String msg, Object... args) {
        info(ICSpaceLogger.TAG_UPLOAD, msg, args);
    }

    /**
     * 记录下载错误日志
     * @param msg 日志内容, 支持StringFormat格式.
     * @param args 日志内容中的参数
     */
    public static void errorDownload(String msg, Object... args) {
        error(ICSpaceLogger.TAG_DOWNLOAD, msg, args);
    }


    /**
     * 记录下载信息日志
     * @param msg 日志内容, 支持StringFormat格式.
     * @param args 日志内容中的参数
     */
    public static void infoDownload(String msg, Object... args) {
        info(ICSpaceLogger.TAG_DOWNLOAD, msg, args);
    }

}
