// Stand-in for the app framework's background task runner: each task runs on a pooled thread named by its tag.
package com.alibaba.aether.api;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Aether {
    private static final Aether INSTANCE = new Aether();

    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "aether");
        t.setDaemon(true);
        return t;
    });

    public static Aether getInstance() {
        return INSTANCE;
    }

    public void start(Runnable task) {
        start("task", task);
    }

    public void start(String tag, Runnable task) {
        pool.execute(() -> {
            Thread.currentThread().setName("aether-" + tag);
            task.run();
        });
    }
}
