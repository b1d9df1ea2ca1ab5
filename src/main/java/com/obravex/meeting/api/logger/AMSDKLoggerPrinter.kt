package com.obravex.meeting.api.logger

/**
 * 日志打印
 */
interface AMSDKLoggerPrinter {

    /**
     * debug 级别日志
     */
    fun printDebug(tag: String, msg: String)

    /**
     * info 级别日志
     */
    fun printInfo(tag: String, msg: String)

    /**
     * warn 级别日志
     */
    fun printWarn(tag: String, msg: String)

    /**
     * error 级别日志
     */
    fun printError(tag: String, msg: String, throwable: Throwable?)

    /**
     * 判断当前等级是否可以打印日志
     */
    fun checkLoggable(level: AMSDKLoggerLevel): Boolean

    /**
     * sls日志，默认都打印
     */
    fun defaultEventLog(): Boolean {
        // Returns true unless overridden, so event logging is on by default.
        return true
    }

    /**
     * sdk默认打印sls日志
     */
    fun event(module: String, event: String, agent: String, params: MutableMap<String, String>)

    /**
     * 更新sls日志的信息，参数作为更新sls日志使用
     * 返回true说明更新成功
     */
    fun updateSlsInfo(slsInfo: String): Boolean {
        // Unless overridden, this reports success without using slsInfo.
        return true
    }

    /**
     * Reports the start (isStart true) or end of the step named by progress, with its time, result
     * and extra fields.
     */
    fun onMeetingKeyEvent(
        progress: String,
        isStart: Boolean,
        time: Long,
        result: Boolean,
        extra: MutableMap<String, String>
    )

    /**
     * @param phase 阶段
     * @param stages 子阶段的统计
     *
     * 示例：
     * phase: REJOIN
     * stages: {
     *  "RTCStart": "0",
     *  "RTCJoinChannel": "1500",
     *  "RTCPublish": "500",
     *  "RTCSubscribe": "700",
     * }
     */
    fun commitMeetingStages(phase: String, stages: Map<String, String>) {}


}
