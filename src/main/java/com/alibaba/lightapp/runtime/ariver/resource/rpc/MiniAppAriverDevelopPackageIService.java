package com.alibaba.lightapp.runtime.ariver.resource.rpc;

import taurus.DataCallback;

/** Fetches a mini app's development package (a debug build of it). */
public interface MiniAppAriverDevelopPackageIService {
    void getPackage(MiniAppAriverDevelopPackageDownloadRequest request, DataCallback<MiniAppAriverDevelopPackageDownloadResult> callback);
}
