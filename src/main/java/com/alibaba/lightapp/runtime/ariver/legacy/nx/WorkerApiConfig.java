package com.alibaba.lightapp.runtime.ariver.legacy.nx;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** JS APIs a worker runs off the main thread (network, storage and file work). */
public final class WorkerApiConfig {
    private static final List<String> DEFAULT_ASYNC_JSAPI = Collections.unmodifiableList(Arrays.asList(
            "httpRequest", "request", "getStorage", "setStorage", "removeStorage", "clearStorage",
            "getStorageInfo", "uploadFile", "downloadFile", "rpc"));

    private WorkerApiConfig() {
    }

    public static List<String> getDefaultAsyncJsApiList() {
        return DEFAULT_ASYNC_JSAPI;
    }
}
