package com.alibaba.lightapp.runtime.monitor;

import android.util.Log;

import com.alibaba.lightapp.runtime.module.ModuleManifest;
import com.alibaba.lightapp.runtime.module.plugin.runtime.TracePlugin;

/**
 * The light-app runtime's trace log: a module, a tag and the parts of one line, written by the
 * app's trace plugin when one is registered, else to the system log.
 */
public final class RuntimeTrace {
    private RuntimeTrace() {
    }

    public static void trace(String module, String tag, Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) {
            sb.append(p);
        }
        ModuleManifest.Builder builder = ModuleManifest.getsProxyBuilderMap().get(TracePlugin.class);
        if (builder != null) {
            ((TracePlugin) builder.build()).trace(module, tag == null ? "" : tag, sb.toString());
        } else {
            Log.i("Runtime/" + module, (tag == null ? "" : tag + ": ") + sb);
        }
    }
}
