package taurus;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The worker that {@link Task} chains run on (one thread, so a chain's signals keep their order).
 */
public final class TaskSchedulers {
    private static final Executor WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "task-worker");
        t.setDaemon(true);
        return t;
    });

    private TaskSchedulers() {
    }

    public static Executor scheduler() {
        return WORKER;
    }
}
