/*
 * Describes one meeting participant as the SDK exposes it: read-only identity, role, network,
 * presence and media flags, plus a mutable extraData slot for caller data. Rendering is handled by
 * attaching and detaching AMSDKVideoCanvas objects. Remote actions such as muting, calling,
 * hanging up and toggling video report their outcome through an AMSDKActionCallBack passed to each
 * call.
 */
package com.obravex.meeting.api.member

import com.obravex.meeting.api.AMSDKActionCallBack
import com.obravex.meeting.api.AMSDKNetworkQuality
import com.obravex.meeting.api.AMSDKNetworkStatus
import com.obravex.meeting.api.render.AMSDKVideoCanvas

interface AMSDKMeetingClient {

    companion object {

        /**
         * A shared fallback quality held in the companion, so every implementation sees the same
         * enum value.
         */
        val DEFAULT_NETWORK_QUALITY = AMSDKNetworkQuality.GRADE_THREE
    }

    /**
     * 获取人员的 id
     */
    val userId: String

    /**
     * 获取人员的 uuid
     */
    val uuid: String

    /**
     * 获取人员的姓名或昵称
     */
    val name: String

    /**
     * 当前成员网络状态
     */
    val networkStatus: AMSDKNetworkStatus

    /**
     * 当前成员网络质量
     */
    val networkQuality: AMSDKNetworkQuality

    /**
     * 客户端类型
     */
    val clientType: AMSDKClientType

    /**
     * 是否是创建者
     */
    val isCreator: Boolean

    /**
     * 获取是否是主持人
     */
    val isHost: Boolean

    /**
     * 获取 ISV 自定义的变量
     */
    var extraData: Any?

    /**
     * micOn: 麦克风是否打开
     */
    val isAudioOn: Boolean

    /**
     * 是否隐身入会
     */
    val isHidden: Boolean

    /**
     * 是否广播
     */
    val isPublisher: Boolean

    /**
     * 人员入会时间
     */
    val joinTime: Long

    /**
     * 此字段已废弃，不建议使用
     * 判断主持人请使用isHost字段，判断创建人请使用isCreator字段
     */
    @Deprecated("判断是否是主持人请使用isHost, 判断是否是创建人请使用 isCreator")
    val isMaster: Boolean

    /**
     * 是否正在呼叫这个成员
     */
    val isRinging: Boolean

    /**
     * PSTN 是否在线
     */
    val isPSTNOnline: Boolean

    /**
     * 是否正在说话
     */
    val isTalking: Boolean

    /**
     * 是否为主讲人
     */
    val isMainSpeaker: Boolean

    /**
     * 人员是否可以播放音视频
     */
    val isStreamReady: Boolean

    /**
     * 此字段已废弃
     */
    @Deprecated("")
    val isVideoStreamEnabled: Boolean

    /**
     * 是否在线
     */
    val isOnline: Boolean

    /**
     * RTC 是否在线
     */
    val isRTCOnline: Boolean

    /**
     * 摄像头是否处于关闭状态
     */
    val isVideoMuted: Boolean

    /**
     * 人员是否处于打开摄像头的状态
     */
    val isVideoOn: Boolean

    /**
     * 判断人员是否有小流
     */
    fun hasSmallStream(): Boolean

    /**
     * 返回人员的流是否已经进入解码状态
     */
    fun streamDecoding(): Boolean

    /**
     * The return type is nullable, so callers must handle a missing value for any key.
     */
    fun getAttribute(key: String): String?

    fun addRenderView(canvas: AMSDKVideoCanvas)

    fun removeRenderView(canvas: AMSDKVideoCanvas)

    /**
     * Clears all attached canvases in one call, where removeRenderView takes a single canvas.
     */
    fun removeAllRenderView()

    /**
     * The list is nullable, so callers must handle null as well as an empty list.
     */
    fun getAllRenderViews(): MutableList<AMSDKVideoCanvas>?

    /**
     * 请求将该成员静音或取消静音
     */
    fun requestAudioMute(mute: Boolean, callback: AMSDKActionCallBack)


    /**
     * 呼叫该成员
     */
    fun call(type: AMSDKCallType, callback: AMSDKActionCallBack)

    /**
     * 挂断对该成员的呼叫
     */
    fun hangup(callback: AMSDKActionCallBack)

    /**
     * 开启或关闭成员的视频
     */
    fun enableVideo(enable: Boolean, callback: AMSDKActionCallBack)

    /**
     * 关闭或打开成员的视频
     */
    fun muteVideo(mute: Boolean, callback: AMSDKActionCallBack)

    /**
     * 关闭或打开成员的声音
     */
    fun muteAudio(mute: Boolean, callback: AMSDKActionCallBack)
}
