// Stand-in for the mini-app engine's package download callback.
package com.alibaba.ariver.resource.api;

public interface PackageDownloadCallback {
    void onPrepare(String downloadUrl);

    void onCancel(String downloadUrl);

    void onProgress(String downloadUrl, int progress);

    void onFinish(String downloadUrl);

    void onFailed(String downloadUrl, int errorCode, String msg);
}
