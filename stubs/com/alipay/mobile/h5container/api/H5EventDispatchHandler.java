// Stand-in for the web container's dispatch threads: one background Handler for async JS APIs.
package com.alipay.mobile.h5container.api;

import android.os.Handler;
import android.os.HandlerThread;

public final class H5EventDispatchHandler {
    private static Handler sAsyncHandler;

    private H5EventDispatchHandler() {
    }

    public static synchronized Handler getAsyncHandler() {
        if (sAsyncHandler == null) {
            HandlerThread thread = new HandlerThread("h5-async-dispatch");
            thread.start();
            sAsyncHandler = new Handler(thread.getLooper());
        }
        return sAsyncHandler;
    }
}
