package com.obravex.meeting.api.plugins

/**
 * 视频相关管理
 */
interface AMSDKVideoEffectManager {

    /**
     * Values for the mode argument of setVirtualBackground; image data matters only for
     * MODE_PICTURE, where width, height and channelCount describe it.
     */
    companion object {

        /**
         * 模式，虚拟模糊背景
         */
        const val MODE_BLUR = 1

        /**
         * 模式，虚拟图片背景
         */
        const val MODE_PICTURE = 2
    }

    /**
     * 判断视频特效模块是否可用
     */
    val isAvailable: Boolean

    /**
     * 当前视频特效是否已启用
     */
    val isEnabled: Boolean

    /**
     * 是否启用虚拟视频效果
     *
     * @param enable false 关闭，true 打开
     */
    fun setEnable(enable: Boolean)

    /**
     * 设置虚拟背景
     *
     * @param mode 模式，模糊或者替换图片
     * @param data 图片数据，此参数在模式为替换背景的时候有效
     * @param width 图片的宽
     * @param height 图片的高
     * @param channelCount 图片的通道数
     */
    fun setVirtualBackground(
        mode: Int,
        data: ByteArray?,
        width: Int,
        height: Int,
        channelCount: Int
    )

}
