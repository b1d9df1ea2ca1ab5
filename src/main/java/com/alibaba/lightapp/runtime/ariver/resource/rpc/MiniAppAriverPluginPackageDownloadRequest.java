package com.alibaba.lightapp.runtime.ariver.resource.rpc;

import java.util.List;

/** Asks the packages of mini-app plugins (widget code). */
public class MiniAppAriverPluginPackageDownloadRequest {
    public List<String> pluginIds;
    public String bundleId;
}
