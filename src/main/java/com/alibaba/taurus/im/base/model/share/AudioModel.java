package com.alibaba.taurus.im.base.model.share;

/** A shared audio file. */
public class AudioModel extends ShareModel {
    public String path;
    public String fileName;
    public long size;
}
