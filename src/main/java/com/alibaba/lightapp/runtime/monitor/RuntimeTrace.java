package com.alibaba.lightapp.runtime.monitor;

import android.util.Log;

/**
 * The light-app runtime's trace log: a module, a tag and the parts of one line.
 */
public final class RuntimeTrace {
    private RuntimeTrace() {
    }

    public static void trace(String module, String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        Log.i("Runtime/" + module, (tag == null ? "" : tag + ": ") + sb);
    }
}
