package taurus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Wraps a callback so its calls run on the main thread and are dropped once the screen that
 * asked is gone.
 */
public final class ThreadProxy {
    private ThreadProxy() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T create(final T callback, Class<?> type, final Activity activity) {
        final Handler main = new Handler(Looper.getMainLooper());
        InvocationHandler handler = new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(callback, args);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && !ThreadManager.isActivityAlive(activity)) {
                            return;
                        }
                        try {
                            method.invoke(callback, args);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                return null;
            }
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }
}
