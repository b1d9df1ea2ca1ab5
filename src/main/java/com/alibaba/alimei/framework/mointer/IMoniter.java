package com.alibaba.alimei.framework.mointer;

/**
 * Watches the calling thread while a task runs.
 */
public interface IMoniter {

    void mointer(String taskName, long timeoutMs);

    void unmointer();
}
