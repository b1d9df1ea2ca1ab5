package com.alibaba.android.dingtalkbase.models.dos.space;

import java.io.Serializable;

/**
 * An online document in a cloud space, as the chat sends it: a document card rather than a file.
 */
public class AliFileMsgDo implements Serializable {
    private static final long serialVersionUID = 1L;

    public String spaceId;
    public String fileId;
    public String fileName;
}
