package com.alibaba.dinggov.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's shared worker pool and the main-thread handler.
 */
public final class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final ExecutorService executor;

    private ThreadPool() {
        AtomicInteger count = new AtomicInteger();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "taurus-pool-" + count.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
    }

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    /** Runs the task on a worker thread. */
    public static void execute(Runnable task) {
        INSTANCE.executor.execute(task);
    }

    public static Handler getMainHandler() {
        return MAIN;
    }

    /** Runs the task on a worker thread. */
    public void post(Runnable task) {
        executor.execute(task);
    }

    public ExecutorService getExecutor() {
        return executor;
    }

    /** Runs the task on a worker thread after {@code delayMs}. */
    public void schedule(Runnable task, long delayMs) {
        MAIN.postDelayed(() -> executor.execute(task), delayMs);
    }
}
