/*
 * Declares annotation support during sharing: availability and permission state, the target size,
 * a join request, and message exchange with a peer addressed by uuid. Results come back through a
 * callback registered with setCallBack.
 */
package com.obravex.meeting.api.plugins

import com.obravex.meeting.api.AMSDKActionCallBack

interface AMSDKAnnotationManager {

    companion object {
        /**
         * Result codes are Strings: success is "0", the peer-side failures are negative numbers,
         * and timeout, parse and internal failures use word codes.
         */
        const val CODE_SUCCESS = "0"

        // 无权限
        const val CODE_NO_PERMISSION = "-1"

        // 对端不支持批注功能
        const val CODE_TARGET_NOT_SUPPORT = "-2"

        // 对端网络错误
        const val CODE_TARGET_NETWORK_ERROR = "-3"

        // 对端无响应
        const val CODE_TARGET_NO_RESPONSE = "-4"

        // 分享端分享了应用界面，不支持批注
        const val CODE_NOT_SUPPORT_WHEN_SHARING_APPLICATION = "-5"

        // 超时
        const val CODE_TIME_OUT = "joinTimeOut"

        // 结果解析失败
        const val CODE_PARSE_RESULT_FAILED = "parseResultFailed"

        // 内部错误
        const val CODE_INTERNAL_ERR = "internalError"
    }


    val allowJoin: Boolean

    val allowJoinErrCode: String?

    val allowJoinErrMsg: String?

    /** 批注功能是否可用 */
    val available: Boolean

    /** 目标宽度 */
    val targetWidth: Int

    /** 目标高度 */
    val targetHeight: Int

    /** 笔迹消失时间 */
    val strokeDisAppearTimeInMills: Int

    // 方法
    fun setCallBack(callBack: AMSDKAnnotationCallBack)

    fun sendMessage(toUuid: String, msgContent: String, callback: AMSDKActionCallBack)

    /**
     * askForJoin takes no callback, so its outcome can only be observed through onAskJoinResult
     * after setCallBack has been called.
     */
    fun askForJoin(userName: String)

    interface AMSDKAnnotationCallBack {

        // Delivers the new allowJoin state together with the updated target width and height.
        fun onAllowStatusChanged(newStatus: Boolean, targetWidth: Int, targetHeight: Int)

        fun onReceiveMessage(fromUuid: String, rawData: String)

        fun onAskJoinResult(success: Boolean, errCode: String?, msg: String?)

    }

}
