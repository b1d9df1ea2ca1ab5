// Stand-in for the web container's performance utility: the stack traces of all threads.
package com.alipay.mobile.nebulacore.dev.trace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class H5PerformanceUtils {
    private H5PerformanceUtils() {
    }

    public static List<String> getAllThreadsTraces() {
        List<String> traces = new ArrayList<>();
        for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            StringBuilder sb = new StringBuilder(e.getKey().getName());
            for (StackTraceElement el : e.getValue()) {
                sb.append("\n  at ").append(el);
            }
            traces.add(sb.toString());
        }
        return traces;
    }
}
