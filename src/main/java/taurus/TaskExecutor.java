package taurus;

import com.alibaba.dinggov.util.ThreadPool;

/** Runs background tasks on the shared pool. */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        ThreadPool.execute(task);
    }
}
