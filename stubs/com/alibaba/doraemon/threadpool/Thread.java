// Stand-in for the base SDK's pooled worker: tasks run on the executor of their group, which runs as many at once as the group allows.
package com.alibaba.doraemon.threadpool;

import com.alibaba.doraemon.Priority;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Thread {
    private static final Map<String, ExecutorService> GROUPS = new ConcurrentHashMap<>();

    private String group;
    private int concurrents = 1;
    private Priority priority = Priority.NORMAL;
    private final List<Future<?>> tasks = new CopyOnWriteArrayList<>();

    public Thread(String group) {
        this.group = group;
    }

    public void addThread2Group(String group) {
        this.group = group;
    }

    /** Takes effect when the group's executor is first made. */
    public void setGroupConcurrents(int concurrents) {
        this.concurrents = Math.max(1, concurrents);
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    public void start(Runnable task) {
        final String name = group == null ? "default" : group;
        final int threadPriority = priority == Priority.HIGH ? java.lang.Thread.MAX_PRIORITY
                : priority == Priority.LOW ? java.lang.Thread.MIN_PRIORITY : java.lang.Thread.NORM_PRIORITY;
        tasks.removeIf(Future::isDone);
        tasks.add(GROUPS.computeIfAbsent(name, n -> Executors.newFixedThreadPool(concurrents, r -> {
            java.lang.Thread t = new java.lang.Thread(r, n);
            t.setDaemon(true);
            t.setPriority(threadPriority);
            return t;
        })).submit(task));
    }

    /** Drops the tasks given to this worker that have not started; running ones are interrupted only if asked. */
    public void cancel(boolean mayInterruptIfRunning) {
        for (Future<?> f : tasks) {
            f.cancel(mayInterruptIfRunning);
        }
        tasks.clear();
    }
}
