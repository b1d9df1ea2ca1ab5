/*
 * Tracks which cache keys are between start and finish, in one process-wide instance. isRunning is
 * true from start until the first finish.
 */
package com.alibaba.lightapp.runtime.cache;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The cache keys saved and not yet restored.
 */
public class RuntimeCacheManager {
    private static final RuntimeCacheManager INSTANCE = new RuntimeCacheManager();

    /**
     * Backed by a concurrent map, so no lock is needed. Starting the same key twice stores it
     * once, so a single finish clears it.
     */
    private final Set<String> running = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public static RuntimeCacheManager getInstance() {
        return INSTANCE;
    }

    public void start(String key) {
        running.add(key);
    }

    public void finish(String key) {
        running.remove(key);
    }

    public boolean isRunning(String key) {
        return running.contains(key);
    }
}
