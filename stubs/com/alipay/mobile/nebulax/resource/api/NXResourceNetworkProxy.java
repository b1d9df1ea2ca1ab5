// Stand-in for the mini-app resource SDK's network proxy: package downloads and the plugin-info request.
package com.alipay.mobile.nebulax.resource.api;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;

import java.util.concurrent.Future;

public interface NXResourceNetworkProxy {
    /** Starts fetching the request's URL into its file path; null when it can't start. */
    Future addDownload(PackageDownloadRequest request, PackageDownloadCallback callback);

    /** The plugin-info server's answer ({plugins:[...]}) for the host app's required plugin, or null. */
    String requestPluginInfo(String hostAppId, String pluginId, String requiredVersion);
}
