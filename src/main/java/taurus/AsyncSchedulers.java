/*
 * Adapts an Executor into an AsyncScheduler, so each scheduled task is handed straight to that
 * executor's execute.
 */
package taurus;

import java.util.concurrent.Executor;

/**
 * Makes schedulers.
 */
public final class AsyncSchedulers {

    private AsyncSchedulers() {
    }

    public static AsyncScheduler from(final Executor executor) {
        return new AsyncScheduler() {
            @Override
            public void schedule(Runnable task) {
                executor.execute(task);
            }
        };
    }
}
