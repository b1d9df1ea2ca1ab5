package com.alibaba.lightapp.runtime.rpc;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out the one instance of each server-call proxy (rpc.proxy.*), made on first use.
 */
public final class ProxyFactory2 {
    private static final Map<Class<?>, Object> PROXIES = new ConcurrentHashMap<>();

    private ProxyFactory2() {
    }

    public static <T> T get(Class<T> cls) {
        return cls.cast(PROXIES.computeIfAbsent(cls, c -> {
            try {
                return c.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no proxy " + c.getName(), e);
            }
        }));
    }
}
