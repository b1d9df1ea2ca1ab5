package com.alibaba.lightapp.runtime.fastcheckin;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

/**
 * The fast check-in trace: a message and key/value pairs, on one line.
 */
public final class FCTrace {
    private FCTrace() {
    }

    public static void trace(String tag, String msg, Object... keyValues) {
        StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            sb.append(", ").append(keyValues[i]).append('=').append(keyValues[i + 1]);
        }
        RuntimeTrace.trace("fastcheckin", tag, sb.toString());
    }
}
