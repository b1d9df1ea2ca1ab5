/*
 * Immutable answer to one uploaded chunk: a numeric code, a status string, the server file path
 * and a size. toString prints all of them.
 */
package com.alibaba.alimei.restfulapi.response.data;

/**
 * The answer to one uploaded chunk; the file path comes with the last one.
 */
public class AttachmentChunkedUploadResult {

    private final int code;
    private final String statusCode;
    private final String filePath;
    private final long size;

    public AttachmentChunkedUploadResult(int code, String statusCode, String filePath, long size) {
        this.code = code;
        this.statusCode = statusCode;
        this.filePath = filePath;
        this.size = size;
    }

    public int getCode() {
        return code;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public long getSize() {
        return size;
    }

    /**
     * Lists all four fields, so one log line shows a chunk's whole outcome, including a null path.
     */
    @Override
    public String toString() {
        return "AttachmentChunkedUploadResult[code=" + code + ", status=" + statusCode
                + ", filePath=" + filePath + ", size=" + size + "]";
    }
}
