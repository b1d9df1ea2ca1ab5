package taurus;

import com.alibaba.dinggov.util.ThreadPool;

import java.util.concurrent.Executor;

/**
 * Hands out the executor that background requests run on: the app's shared pool.
 */
public final class ExecutorProvider {

    private static final ExecutorProvider INSTANCE = new ExecutorProvider();

    private ExecutorProvider() {
    }

    public static ExecutorProvider getInstance() {
        return INSTANCE;
    }

    public Executor getExecutor() {
        return ThreadPool.getInstance().getExecutor();
    }
}
