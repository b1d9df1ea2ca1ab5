package com.obravex.meeting.api.plugins

import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.member.AMSDKMeetingClient

interface AMSDKRoomManager {

    /**
     * 发起抢麦
     *
     * @param roomClient 目标会议室成员
     */
    fun askForRob(roomClient: AMSDKMeetingClient, callBack: AMSDKActionCallBack)

    /**
     * onRobResult reports whether a rob request was accepted, along with the room's name.
     */
    fun setCallBack(callback: AMSDKRoomCallBack)

    interface AMSDKRoomCallBack {

        /**
         * 抢麦结果回调
         *
         * @param client 会议室成员
         * @param roomName 会议室名字
         * @param accept 是否接受
         */
        fun onRobResult(client: AMSDKMeetingClient, roomName: String, accept: Boolean)
    }

}
