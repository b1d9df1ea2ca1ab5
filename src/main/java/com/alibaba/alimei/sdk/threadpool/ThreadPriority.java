package com.alibaba.alimei.sdk.threadpool;

/**
 * Priority of an SDK worker thread.
 */
public enum ThreadPriority {
    LOW, NORMAL, HIGH, IMMEDIATE
}
