// Stand-in for the IM SDK's upload request: the local file, its business type and its expiry (seconds, 0 = kept).
package com.alibaba.wukong.upload;

public class UploadParams {
    private String filePath;
    private String bizType;
    private int expiredTime;

    public void setFilePath(String path) {
        filePath = path;
    }

    public void a(String path) {
        setFilePath(path);
    }

    public String getFilePath() {
        return filePath;
    }

    public void setBizType(String type) {
        bizType = type;
    }

    public void c(String type) {
        setBizType(type);
    }

    public String getBizType() {
        return bizType;
    }

    public void setExpiredTime(int seconds) {
        expiredTime = seconds;
    }

    public void a(int seconds) {
        setExpiredTime(seconds);
    }

    public int getExpiredTime() {
        return expiredTime;
    }
}
