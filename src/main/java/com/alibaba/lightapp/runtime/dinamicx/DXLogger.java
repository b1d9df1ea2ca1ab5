/*
 * Formats trace lines for the DinamicX layer and sends them to RuntimeTrace under the module "dx".
 * The public methods differ only in the level marker they pass, and all of them go through
 * traceRaw.
 */
package com.alibaba.lightapp.runtime.dinamicx;

import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

public class DXLogger {

    private static final String MODULE_DX = "dx";

    public static void trace(String tag, Object... objects) {
        traceRaw(MODULE_DX, tag, "[-]", objects);
    }

    public static void traceV(String tag, Object... objects) {
        traceRaw(MODULE_DX, tag, "[V]", objects);
    }

    public static void traceD(String tag, Object... objects) {
        traceRaw(MODULE_DX, tag, "[D]", objects);
    }

    public static void traceI(String tag, Object... objects) {
        traceRaw(MODULE_DX, tag, "[I]", objects);
    }

    public static void traceW(String tag, Object... objects) {
        traceRaw(MODULE_DX, tag, "[W]", objects);
    }

    public static void traceE(String tag, Object... objects) {
        traceRaw(MODULE_DX, tag, "[E]", objects);
    }

    /**
     * Example: traceE("T", "a", 1) produces "tag=T time=<millis> [E] a 1 ". Each object is
     * followed by a space, so the line always ends with one.
     */
    private static void traceRaw(String module, String tag, String prefix,  Object... objects) {
        try {
            DDStringBuilder builder = DDStringBuilderProxy
                    .getDDStringBuilder()
                    .append("tag=").append(tag)
                    .append(" time=").append(System.currentTimeMillis());

            if(prefix != null) {
                builder.append(" ").append(prefix);
            }

            builder.append(" ");

            if (objects != null) {
                for (Object obj : objects) {
                    builder.append(obj);
                    builder.append(" ");
                }
            }
            RuntimeTrace.trace(module, tag,  builder.toString());
        } catch (Throwable ignore) {
        }
    }
}
