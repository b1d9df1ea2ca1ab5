package taurus;

import android.app.Activity;

import java.lang.reflect.Proxy;

/**
 * Callbacks bound to a screen: each call runs on the main thread, and is dropped once the screen
 * is finishing or gone.
 */
public final class CallbackProxies {
    private CallbackProxies() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T wrap(final T callback, Class<T> type, final Activity activity) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(callback, args);
            }
            MainHandler.getHandler().post(() -> {
                if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                    return;
                }
                try {
                    method.invoke(callback, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            return null;
        });
    }
}
