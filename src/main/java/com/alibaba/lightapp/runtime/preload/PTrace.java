package com.alibaba.lightapp.runtime.preload;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/**
 * The preload trace: one line per message.
 */
public final class PTrace {
    private PTrace() {
    }

    public static void trace(String tag, String msg) {
        RuntimeTrace.trace("preload", tag, msg);
    }
}
