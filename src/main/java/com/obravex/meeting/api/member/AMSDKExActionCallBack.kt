package com.obravex.meeting.api.member

import com.obravex.meeting.api.AMSDKActionCallBack

/**
 * 扩展的ActionCallback
 */
interface AMSDKExActionCallBack : AMSDKActionCallBack {

    /**
     * 同{@link fun onFailed(errCode: String, errorMsg: String)}，但是增加了方法调用关联的对象
     *
     * @param errCode 错误码
     * @param errorMsg 错误信息
     * @param relatedClient 关联的对象，如被禁言的对象
     */
    fun onFailed(errCode: String, errorMsg: String, relatedClient: AMSDKMeetingClient)

    /**
     * 原始的操作失败回调，不包含关联对象
     * @param errCode 错误码
     * @param errorMsg 错误信息
     */
    override fun onFailed(errCode: String, errorMsg: String?) {

    }

}
