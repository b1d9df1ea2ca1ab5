// Stand-in for the mini-app engine's extension points: a call on the point reaches every registered extension of its interface.
package com.alibaba.ariver.kernel.api.extension;

import com.alibaba.ariver.kernel.api.extension.resolver.ResultResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ExtensionPoint<T> {
    private static final List<Object> EXTENSIONS = new CopyOnWriteArrayList<>();

    private final Class<T> type;
    private Object node;
    private Object defaultValue;
    private ResultResolver resolver;

    private ExtensionPoint(Class<T> type) {
        this.type = type;
    }

    /** Registers an extension; it serves every point interface it implements. */
    public static void register(Object extension) {
        EXTENSIONS.add(extension);
    }

    public static void unregister(Object extension) {
        EXTENSIONS.remove(extension);
    }

    public static <T> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>(type);
    }

    /** The node (app or page) the call is for. */
    public ExtensionPoint<T> node(Object node) {
        this.node = node;
        return this;
    }

    /** The answer when no extension answers. */
    public ExtensionPoint<T> defaultValue(Object value) {
        this.defaultValue = value;
        return this;
    }

    public ExtensionPoint<T> resolve(ResultResolver resolver) {
        this.resolver = resolver;
        return this;
    }

    /** A proxy of the point: each call goes to all registered extensions; the first answer (or the resolver's) is returned. */
    @SuppressWarnings("unchecked")
    public T create() {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            List<Object> results = new ArrayList<>();
            for (Object extension : EXTENSIONS) {
                if (type.isInstance(extension)) {
                    try {
                        results.add(method.invoke(extension, args));
                    } catch (InvocationTargetException e) {
                        throw e.getCause();
                    }
                }
            }
            if (resolver != null && !results.isEmpty()) {
                return resolver.resolve(results);
            }
            for (Object result : results) {
                if (result != null) {
                    return result;
                }
            }
            return defaultValue != null ? defaultValue : empty(method);
        });
    }

    private static Object empty(Method method) {
        Class<?> r = method.getReturnType();
        if (r == boolean.class) {
            return false;
        }
        if (r == int.class || r == long.class || r == short.class || r == byte.class) {
            return r == long.class ? (Object) 0L : r == int.class ? (Object) 0 : r == short.class ? (Object) (short) 0 : (Object) (byte) 0;
        }
        if (r == float.class || r == double.class) {
            return r == float.class ? (Object) 0f : (Object) 0d;
        }
        if (r == char.class) {
            return (char) 0;
        }
        return null;
    }
}
