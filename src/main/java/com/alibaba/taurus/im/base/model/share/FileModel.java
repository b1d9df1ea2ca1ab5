package com.alibaba.taurus.im.base.model.share;

/** A shared file of any other kind. */
public class FileModel extends ShareModel {
    public String fileName;
    public String path;
    public long size;
}
