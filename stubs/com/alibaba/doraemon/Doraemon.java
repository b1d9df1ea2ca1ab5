// Stand-in for the base SDK's artifact locator: named framework services.
package com.alibaba.doraemon;

import com.alibaba.doraemon.eventbus.EventButler;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Doraemon {
    private static final Map<String, Object> ARTIFACTS = new ConcurrentHashMap<>();

    static {
        ARTIFACTS.put(EventButler.ARTIFACT_NAME, new EventButler());
    }

    private Doraemon() {
    }

    public static Object getArtifact(String name) {
        return ARTIFACTS.get(name);
    }
}
