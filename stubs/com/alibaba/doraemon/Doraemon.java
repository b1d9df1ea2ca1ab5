// Stand-in for the base SDK's artifact locator: named framework services.
package com.alibaba.doraemon;

import com.alibaba.doraemon.eventbus.EventButler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Doraemon {
    private static final Map<String, Object> ARTIFACTS = new ConcurrentHashMap<>();

    static {
        ARTIFACTS.put(EventButler.ARTIFACT_NAME, new EventButler());
        ARTIFACTS.put("NAVIGATOR", new com.alibaba.doraemon.navigator.Navigator());
        com.alibaba.doraemon.threadpool.Thread pool = new com.alibaba.doraemon.threadpool.Thread("doraemon_pool");
        pool.setGroupConcurrents(4);
        ARTIFACTS.put("THREAD", pool);
        ARTIFACTS.put(com.alibaba.doraemon.statistics.Statistics.ARTIFACT_NAME, new com.alibaba.doraemon.statistics.Statistics());
        ARTIFACTS.put("LIFECYCLE", new com.alibaba.doraemon.lifecycle.LifecycleMonitor());
    }

    private Doraemon() {
    }

    public static final int MODE_DEBUG = 1;
    public static final int MODE_RELEASE = 2;

    /** Debug when the app is built debuggable, else release. */
    public static int getRunningMode() {
        android.content.Context context = taurus.ContextHolder.getContext();
        boolean debuggable = context != null && (context.getApplicationInfo().flags
                & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        return debuggable ? MODE_DEBUG : MODE_RELEASE;
    }

    /** The application context. */
    public static android.content.Context getContext() {
        return taurus.ContextHolder.getContext();
    }

    public static Object getArtifact(String name) {
        if ("THREAD".equals(name)) {
            // a fresh worker per call, so one caller's group and priority don't leak to the next
            com.alibaba.doraemon.threadpool.Thread thread = new com.alibaba.doraemon.threadpool.Thread("doraemon_pool");
            thread.setGroupConcurrents(4);
            return thread;
        }
        if ("AUDIO".equals(name) && !ARTIFACTS.containsKey(name) && taurus.ContextHolder.getContext() != null) {
            // made on first use: the recorder needs the app's context
            ARTIFACTS.putIfAbsent(name, new com.alibaba.doraemon.audio.AudioMagician(taurus.ContextHolder.getContext()));
        }
        return ARTIFACTS.get(name);
    }
}
