package com.alibaba.lightapp.runtime.ariver.resource.rpc;

/** Asks the development package of a mini app version. */
public class MiniAppAriverDevelopPackageDownloadRequest {
    public String miniAppId;
    public String version;
    public String bundleId;
}
