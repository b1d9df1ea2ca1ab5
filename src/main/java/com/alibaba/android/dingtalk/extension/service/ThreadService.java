package com.alibaba.android.dingtalk.extension.service;

/**
 * Runs extension work on the compute, IO, named single or UI executor.
 */
public abstract class ThreadService implements IService {
    public abstract void init();

    public abstract boolean isEmpty();

    public abstract void runInComputeExecutor(Runnable runnable);

    public abstract void runInIOExecutor(Runnable runnable);

    public abstract void runInSingleExecutor(String name, Runnable runnable);

    public abstract void runInUIExecutor(Runnable runnable);
}
