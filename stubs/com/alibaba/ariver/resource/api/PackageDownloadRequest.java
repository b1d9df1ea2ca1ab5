// Stand-in for the mini-app engine's package download request: what to fetch and where to put it.
package com.alibaba.ariver.resource.api;

/**
 * Plain holder of download fields with no checks; unset values stay null, and the urgent flag
 * false.
 */
public class PackageDownloadRequest {
    private String appId;
    private String version;
    private String downloadUrl;
    private String fileName;
    private String filePath;
    private boolean urgentResource;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isUrgentResource() {
        return urgentResource;
    }

    public void setIsUrgentResource(boolean urgentResource) {
        this.urgentResource = urgentResource;
    }
}
