/*
 * Wraps one task submitted to a given executor so that it can be cancelled later; both methods
 * lock the same object.
 */
package com.alibaba.alimei.sdk.threadpool;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

/**
 * One job on the SDK's worker pool, which can be cancelled.
 */
public class AlimeiThread {

    private final ExecutorService mExecutor;
    private Future<?> mFuture;

    AlimeiThread(ExecutorService executor) {
        mExecutor = executor;
    }

    public synchronized void start(Runnable runnable) {
        // A second start replaces the handle, so cancel then reaches only the latest task.
        mFuture = mExecutor.submit(runnable);
    }

    public synchronized void cancel(boolean mayInterrupt) {
        if (mFuture != null) {
            mFuture.cancel(mayInterrupt);
        }
    }
}
