package com.alibaba.lightapp.runtime.ariver.resource.rpc;

/** Where to download a development package. */
public class MiniAppAriverDevelopPackageDownloadResult {
    public String miniAppId;
    public String version;
    public String packageUrl;
}
