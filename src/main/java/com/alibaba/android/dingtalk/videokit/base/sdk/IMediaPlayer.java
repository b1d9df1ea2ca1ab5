package com.alibaba.android.dingtalk.videokit.base.sdk;

/**
 * A media player that a video surface can be bound to.
 */
public interface IMediaPlayer {
}
