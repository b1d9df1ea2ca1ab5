/*
 * Declares the live-stream control surface: read-only watermark, status and start-time state, a
 * watermark toggle that reports through an optional action callback, and a listener interface for
 * start, end, config-change and connect events.
 */
package com.obravex.meeting.api.live

import com.obravex.meeting.api.AMSDKActionCallBack

interface AMSDKLiveManager {

    companion object {

        const val CONFIG_KEY_WATER_MARK = "waterMark"

        /**
         * The status codes 0, 1 and 2 are plain Ints, and no type ties them to liveStatus.
         */
        const val STATUS_ONGOING = 0

        const val STATUS_ENDED = 1

        const val STATUS_NOTICE = 2
    }


    val waterMarkOpened: Boolean

    /** 当前是否允许修改水印 */
    val modifyWaterMarkEnable: Boolean

    val liveStatus: Int

    /** 直播开始时间（毫秒） */
    val liveStartedTimeInMills: Long

    /**
     * callback defaults to null, so callers may omit it and get no result notification.
     */
    fun modifyWaterMarkSetting(open: Boolean, callback: AMSDKActionCallBack? = null)

    fun setLiveCallBack(callback: IAMSDKLiveCallBack)

    interface IAMSDKLiveCallBack {

        /**
         * 直播开始回调
         */
        fun onLiveStarted(startTimeInMills: Long)

        /**
         * 直播结束回调
         */
        fun onLiveEnded(statistics: AMSDKLiveStatistics)

        /**
         * 直播 config 关键字变化通知，目前支持 waterMark 关键字
         * @param configKey 直播 config 关键字，目前支持 waterMark 关键字
         */
        fun onConfigChanged(configKey: String)

        fun onConnectEvent(user: AMSDKLiveUser, event: AMSDKLiveConnectEvent)
    }

}
