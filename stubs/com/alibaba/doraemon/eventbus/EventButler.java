// Stand-in for the base SDK's event butler: callbacks delivered on the main thread while their screen lives.
package com.alibaba.doraemon.eventbus;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class EventButler {
    public static final String ARTIFACT_NAME = "EVENTBUTLER";

    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * A callback of the given interface that hands every call to the listener on the main thread,
     * and drops it once the activity is finishing or gone.
     */
    @SuppressWarnings("unchecked")
    public <T> T newCallback(final Object listener, Class<T> type, final Activity activity) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
                if (method.getDeclaringClass() == Object.class) {
                    return method.invoke(listener, args);
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                            return;
                        }
                        try {
                            method.invoke(listener, args);
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                });
                return null;
            }
        });
    }
}
