package com.obravex.meeting.api.transcription

import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.member.AMSDKMeetingClient

interface AMSDKTranscriptionManager {

    /**
     * 字幕功能是否可用
     */
    val isAvailable: Boolean

    /**
     * 字幕功能是否已经开启
     */
    val isOpened: Boolean

    /**
     * May be null; otherwise gives the activating member, start time and language.
     */
    val activatorDetail: AMSDKTranscriptionActivatorDetail?

    /**
     * 本地主动开启字幕
     *
     * @param lang 语言
     * @param sendMail 是否发送邮件
     * @param enableTrain 是否启动训练模式
     */
    fun open(
        lang: String, sendMail: Boolean = true, enableTrain: Boolean = false,
        callback: AMSDKActionCallBack
    )

    /**
     * 本地主动关闭字幕
     * @param callback 回调
     */
    fun close(callback: AMSDKActionCallBack)

    /**
     * onActivated and onClosed report other members' actions, while open and close act locally;
     * open sends mail by default and leaves training off.
     */
    fun setCallBack(callback: AMSDKTranscriptionCallBack)


    interface AMSDKTranscriptionCallBack {

        /**
         * 其他人请求的字幕被激活
         * @param client 开启字幕的人
         */
        fun onActivated(client: AMSDKMeetingClient)

        /**
         * 其他人请求的字幕被关闭
         * @param client 关闭字幕的人
         */
        fun onClosed(client: AMSDKMeetingClient)

        /**
         * 收到新的字幕
         * @param transcription 字幕内容
         */
        fun onNewTranscription(transcription: AMSDKTranscriptionResult)
    }
}
