package com.alibaba.taurus.im.base.model.share;

/** A shared video file, its measures and its thumbnail. */
public class VideoModel extends ShareModel {
    public String path;
    public String title;
    public long size;
    public String fileName;
    public long duration;
    public int width;
    public int height;
    public int bitrate;
    public int fileType;
    public long origId;
    public String picUrl;
}
