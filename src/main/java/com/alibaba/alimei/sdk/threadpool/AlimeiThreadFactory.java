/*
 * Keeps one cached thread pool per priority, created on first request, and returns a new
 * AlimeiThread bound to the pool for the requested priority. The class lock guards creation of
 * each pool.
 */
package com.alibaba.alimei.sdk.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Hands out jobs on a cached worker pool; the priority sets the worker's thread priority.
 */
public final class AlimeiThreadFactory {

    private static final AtomicInteger sCount = new AtomicInteger();
    private static final ExecutorService[] sPools = new ExecutorService[ThreadPriority.values().length];

    private AlimeiThreadFactory() {
    }

    public static AlimeiThread newThread() {
        return newThread(ThreadPriority.NORMAL);
    }

    public static synchronized AlimeiThread newThread(final ThreadPriority priority) {
        ThreadPriority p = priority == null ? ThreadPriority.NORMAL : priority;
        ExecutorService pool = sPools[p.ordinal()];
        if (pool == null) {
            // Priorities step by two from MIN_PRIORITY (1): LOW 0 gives 2, NORMAL 1 gives 4, HIGH
            // 2 gives 6, IMMEDIATE 3 gives 8, all within Thread's 1 to 10 range.
            final int threadPriority = Thread.MIN_PRIORITY + p.ordinal() * 2 + 1;
            pool = Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    // All pools share one counter, so thread names are unique but do not show the
                    // priority. Daemon threads do not keep the JVM alive.
                    Thread t = new Thread(r, "alimei-" + sCount.incrementAndGet());
                    t.setPriority(threadPriority);
                    t.setDaemon(true);
                    return t;
                }
            });
            sPools[p.ordinal()] = pool;
        }
        return new AlimeiThread(pool);
    }
}
