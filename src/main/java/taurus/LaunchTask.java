package taurus;

import android.os.SystemClock;

import com.alibaba.taurus.launch.monitor.TraceModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The launch steps the start has run: the cost of each module and its trace, read by
 * {@link LaunchMonitor}.
 */
public final class LaunchTask {

    public static final Map<String, Object> costMap = new ConcurrentHashMap<>();
    public static final Map<String, TraceModel> traceModelMap = new ConcurrentHashMap<>();

    private LaunchTask() {
    }

    /** Records a module's step that began at {@code startUptime} and ends now. */
    public static void record(String module, long startUptime) {
        long cost = SystemClock.uptimeMillis() - startUptime;
        costMap.put(module, cost);
        traceModelMap.put(module, new TraceModel(module, startUptime, cost));
    }
}
