/*
 * Holds one splash plan: portrait and landscape media ids, a start and end time, a link, a display
 * period in milliseconds, and test, priority and show-count fields; unset numbers stay 0 and
 * strings stay null.
 */
package com.alibaba.taurus.home.splash

class SplashPlanItem {

    /**
     * 方案ID
     */
    var planId: String? = null

    /**
     * 竖屏
     */
    var portraitMediaId: String? = null

    /**
     * 横屏
     */
    var landscapeMediaId: String? = null

    /**
     * 开始时间
     */
    var startTime: Long = 0L

    /**
     * 结束时间
     */
    var endTime: Long = 0L

    /**
     * 要跳到的地址
     */
    var link: String? = null

    /**
     * 展示时长（毫秒）
     */
    var period: Long = 0L

    /**
     * 是否是测试
     */
    var isTest: Boolean = false

    /**
     * 优先级
     */
    var priority: Int = 0

    /**
     * 展现次数
     */
    var showTimes: Int = 0

    /**
     * Lists all ten properties in declaration order for logging.
     */
    override fun toString(): String =
        "SplashPlanItem(planId=$planId, portraitMediaId=$portraitMediaId, landscapeMediaId=$landscapeMediaId, startTime=$startTime, endTime=$endTime, link=$link, period=$period, isTest=$isTest, priority=$priority, showTimes=$showTimes)"
}
