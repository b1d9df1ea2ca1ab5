package taurus;

import com.alibaba.dinggov.util.ThreadPool;

/** Runs background tasks on the shared pool. */
public final class TaskExecutor {
    private TaskExecutor() {
    }

    private static final TaskExecutor INSTANCE = new TaskExecutor();

    public static void execute(Runnable task) {
        ThreadPool.execute(task);
    }

    public static TaskExecutor getInstance() {
        return INSTANCE;
    }

    /** Runs the task on the main thread (after what is already queued there). */
    public void post(Runnable task) {
        MainHandler.getHandler().post(task);
    }

    public void postDelayed(Runnable task, long delayMs) {
        MainHandler.getHandler().postDelayed(task, delayMs);
    }

    public void removeCallbacks(Runnable task) {
        MainHandler.getHandler().removeCallbacks(task);
    }
}
