/*
 * Buffers violation records in a list that also serves as the lock, and hands each record to the
 * processor through the executor. Each setter and dispatch ends by calling flush. Records queued
 * before both the executor and the processor are set therefore go out as soon as the second of
 * them arrives.
 */
package taurus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Collects violations and hands each to the processor on the executor. Violations dispatched
 * before both are set wait and go out once they are.
 */
public final class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final List<ViolationInfo> pending = new ArrayList<>();
    private Executor executor;
    private ViolationProcessor processor;

    private TaskScheduler() {
    }

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void setExecutor(Executor executor) {
        synchronized (pending) {
            this.executor = executor;
        }
        flush();
    }

    public void setProcessor(ViolationProcessor processor) {
        synchronized (pending) {
            this.processor = processor;
        }
        flush();
    }

    public void dispatch(ViolationInfo info) {
        synchronized (pending) {
            pending.add(info);
        }
        flush();
    }

    private void flush() {
        final List<ViolationInfo> out;
        final ViolationProcessor p;
        final Executor e;
        synchronized (pending) {
            // If either is set back to null, delivery stops and later records wait in the list.
            if (executor == null || processor == null || pending.isEmpty()) {
                return;
            }
            // The queue is copied and cleared, and both references are read, under the lock; tasks
            // are submitted after the lock is released, so each record is taken once and no
            // outside code runs while the lock is held.
            out = new ArrayList<>(pending);
            pending.clear();
            p = processor;
            e = executor;
        }
        for (final ViolationInfo info : out) {
            e.execute(new Runnable() {
                @Override
                public void run() {
                    p.process(info);
                }
            });
        }
    }
}
