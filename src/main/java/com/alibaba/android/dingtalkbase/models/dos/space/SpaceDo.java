package com.alibaba.android.dingtalkbase.models.dos.space;

/**
 * A file in a cloud space, as the space module hands it to other modules.
 */
public class SpaceDo {
    public String spaceId;
    public String fileId;
    public String fileName;
    public long fileSize;
    public String fileType;
    /** 1 when the file is stored encrypted. */
    public int isEncrypt;
}
