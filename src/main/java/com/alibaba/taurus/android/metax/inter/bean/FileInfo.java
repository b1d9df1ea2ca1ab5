package com.alibaba.taurus.android.metax.inter.bean;

/**
 * A file handed to the log service for upload: its path and kind.
 */
public class FileInfo {
    public String filePath;
    public String fileType;
}
