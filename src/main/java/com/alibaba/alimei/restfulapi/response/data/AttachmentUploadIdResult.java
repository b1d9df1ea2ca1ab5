package com.alibaba.alimei.restfulapi.response.data;

/**
 * A new upload session; code 0 is success, 3/18 a refused token, 15 an expired one.
 */
public class AttachmentUploadIdResult {

    private final int code;
    private final String uploadid;

    public AttachmentUploadIdResult(int code, String uploadid) {
        this.code = code;
        this.uploadid = uploadid;
    }

    public int getCode() {
        return code;
    }

    public String getUploadid() {
        return uploadid;
    }
}
