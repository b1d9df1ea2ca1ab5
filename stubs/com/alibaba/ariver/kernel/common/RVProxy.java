// Stand-in for the mini-app engine's proxy registry: implementations registered by interface.
package com.alibaba.ariver.kernel.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RVProxy {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    private RVProxy() {
    }

    public static <T> void set(Class<T> type, T impl) {
        if (impl == null) {
            PROXIES.remove(type);
        } else {
            PROXIES.put(type, impl);
        }
    }

    /** The implementation registered for {@code type}, or null. */
    public static <T> T get(Class<T> type) {
        return type.cast(PROXIES.get(type));
    }
}
