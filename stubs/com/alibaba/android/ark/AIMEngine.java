// Stand-in for the AIM SDK's engine: one manager per signed-in user.
package com.alibaba.android.ark;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AIMEngine {
    private static final AIMEngine INSTANCE = new AIMEngine();
    private final Map<String, AIMManager> managers = new ConcurrentHashMap<>();

    public static AIMEngine GetAIMEngine() {
        return INSTANCE;
    }

    /** The user's manager; null for a user without an id. */
    public AIMManager GetIMManager(AIMUserId user) {
        if (user == null || user.uid == null || user.uid.isEmpty()) {
            return null;
        }
        return managers.computeIfAbsent(user.toString(), k -> new AIMManager());
    }
}
