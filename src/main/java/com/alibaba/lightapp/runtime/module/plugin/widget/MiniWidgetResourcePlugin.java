/*
 * Declares one abstract method that takes a plugin package download request and a ResultCallback
 * for its result, and returns a boolean.
 */
package com.alibaba.lightapp.runtime.module.plugin.widget;

import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadRequest;
import com.alibaba.lightapp.runtime.ariver.resource.rpc.MiniAppAriverPluginPackageDownloadResult;

import taurus.ResultCallback;

public abstract class MiniWidgetResourcePlugin {
    public abstract boolean getPluginPackage(MiniAppAriverPluginPackageDownloadRequest request, ResultCallback<MiniAppAriverPluginPackageDownloadResult> resultCallback);
}
