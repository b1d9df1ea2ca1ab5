package com.alibaba.alimei.framework.perf;

/**
 * 云盘日志
 */
public interface ICSpaceLogger {

    /** CSpace的上传标识 */
    String TAG_UPLOAD = "cspace_upload";

    /** CSpace的下载标识 */
    String TAG_DOWNLOAD = "cspace_download";

    /**
     * 不打印日志
     */
    int LEVEL_NONE = 0;

    /**
     * 信息日志
     */
    int LEVEL_INFO = 100;

    /**
     * 错误日志
     */
    int LEVEL_ERROR = 200;

    /**
     * 获取日志等级
     * @return 日志等级
     */
    int getLogLevel();

    /**
     * 记录跟踪日志
     * @param level 日志等级
     * @param tag 日志标识
     * @param msg 日志内容
     * @param args 日志内容中的参数
     */
    void trace(int level, String tag, String msg, Object... args);

}
