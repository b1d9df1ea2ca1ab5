package com.alibaba.android.dingtalkim.video;

import java.io.Serializable;

/**
 * A video's figures sent with a video message: duration (ms), size (bytes), dimensions and cover.
 */
public class VideoExtendObject implements Serializable {
    private static final long serialVersionUID = 1L;
    public long duration;
    public long size;
    public int width;
    public int height;
    public String picUrl;
}
