package com.obravex.meeting.api.plugins

import com.obravex.meeting.api.AMSDKActionCallBack

/**
 * 远程配置管理器，用于管理远端配置信息
 */
interface AMSDKRemoteConfigManager {

    /**
     * 音频是否默认关闭，这是从服务端获取的配置
     */
    val defaultMuteAudioConfig: Boolean

    /**
     * 视频是否默认关闭，这是从服务端获取的配置
     */
    val defaultMuteVideoConfig: Boolean

    /**
     * 是否因安全要求强制打开水印
     */
    val waterMarkOpenedForSecurity: Boolean

    /**
     * 更新默认的音视频设置
     *
     * @param muteAudio 默认是否关闭声音
     * @param muteVideo 默认是否关闭视频
     */
    fun updateDefaultAVSetting(muteAudio: Boolean, muteVideo: Boolean, callBack: AMSDKActionCallBack)

}
