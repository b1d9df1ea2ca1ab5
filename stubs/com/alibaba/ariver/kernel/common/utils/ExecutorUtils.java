// Stand-in for the mini-app engine's executors: one cached pool per executor kind.
package com.alibaba.ariver.kernel.common.utils;

import android.os.Looper;

import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorUtils {
    private static final Map<ExecutorType, ExecutorService> POOLS = new EnumMap<>(ExecutorType.class);

    private ExecutorUtils() {
    }

    public static synchronized ExecutorService getExecutor(ExecutorType type) {
        ExecutorService pool = POOLS.get(type);
        if (pool == null) {
            pool = Executors.newCachedThreadPool();
            POOLS.put(type, pool);
        }
        return pool;
    }

    public static void execute(ExecutorType type, Runnable runnable) {
        getExecutor(type).execute(runnable);
    }

    /** Runs at once when off the main thread, else on the pool of {@code type}. */
    public static void runNotOnMain(ExecutorType type, Runnable runnable) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runnable.run();
        } else {
            execute(type, runnable);
        }
    }

    /** Runs at once when on the main thread, else posts it there. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new android.os.Handler(Looper.getMainLooper()).post(runnable);
        }
    }
}
