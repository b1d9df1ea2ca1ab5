package com.obvivex.emmsdk.api;

import android.content.Context;

import com.obvivex.emmsdk.component.net.ReplyNetClient;

import java.io.File;

import taurus.RequestBuilder;
import taurus.RequestParams;
import taurus.StoragePaths;

/**
 * The enterprise app store's side of the device: where pushed packages are downloaded, and the
 * install and uninstall results sent to the server.
 */
public class AppManager {
    private final Context context;

    public AppManager(Context context) {
        this.context = context;
    }

    /** Where the package of that app and version is (or will be) downloaded. */
    public String getApkPath(String appId, String pkgName, int versionCode) {
        return new File(StoragePaths.rootPath + "apk", pkgName + "_" + versionCode + ".apk").getAbsolutePath();
    }

    public void reportInstallResult(boolean success, String appId, String pkgName) {
        report(ReplyNetClient.CODE_INSTALL_RESULT, success, appId, pkgName);
    }

    public void reportUninstallResult(boolean success, String appId, String pkgName) {
        report(ReplyNetClient.CODE_UNINSTALL_RESULT, success, appId, pkgName);
    }

    private void report(int code, boolean success, String appId, String pkgName) {
        RequestParams request = RequestBuilder.build(code);
        request.params.put("appId", appId);
        request.params.put("packageName", pkgName);
        request.params.put("result", success ? "1" : "0");
        new ReplyNetClient(context).sendRequest(code, request);
    }
}
