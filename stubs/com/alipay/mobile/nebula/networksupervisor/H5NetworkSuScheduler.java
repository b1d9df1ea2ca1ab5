// Stand-in for the web container's network supervisor: runs the network checks queued while a page loaded.
package com.alipay.mobile.nebula.networksupervisor;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class H5NetworkSuScheduler {
    private static final H5NetworkSuScheduler INSTANCE = new H5NetworkSuScheduler();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public static H5NetworkSuScheduler getInstance() {
        return INSTANCE;
    }

    public void add(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued checks. */
    public void exec() {
        Runnable task;
        while ((task = tasks.poll()) != null) {
            task.run();
        }
    }
}
