// Stand-in for the RPC client's service factory: a call of a service interface goes to the gateway as /r/Adaptor/<Service>/<method>, the arguments before the callback as JSON "data"; the reply reaches the callback on the main thread.
package com.laiwang.idl.client;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.fastjson.JSON;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import taurus.ListCall;
import taurus.MainHandler;
import taurus.NetworkService;
import taurus.ServiceLocator;

public final class ServiceFactory {
    private ServiceFactory() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(new Object(), args);
            }
            List<Object> values = new ArrayList<>(args == null ? new ArrayList<>() : Arrays.asList(args));
            Type[] types = method.getGenericParameterTypes();
            Object callback = values.isEmpty() ? null : values.remove(values.size() - 1);
            Type last = types.length == 0 ? Object.class : types[types.length - 1];
            Type resultType = last instanceof ParameterizedType
                    ? ((ParameterizedType) last).getActualTypeArguments()[0] : Object.class;
            NetworkRequest request = new NetworkRequest.Builder()
                    .setPath("/r/Adaptor/" + service.getSimpleName() + "/" + method.getName())
                    .putParam("data", JSON.toJSONString(values))
                    .build();
            ThreadPool.execute(() -> {
                NetworkService network = ServiceLocator.get(NetworkService.class);
                ListCall<Object> call = network.execute(request, resultType);
                MainHandler.getHandler().post(() -> reply(callback, call));
            });
            return null;
        });
    }

    private static void reply(Object callback, ListCall<Object> call) {
        if (callback == null) {
            return;
        }
        for (Method m : callback.getClass().getMethods()) {
            try {
                m.setAccessible(true);
                if (call.isSuccess() && m.getParameterCount() == 1 && Arrays.asList(
                        "onLoadSuccess", "onSuccess", "onDataReceived").contains(m.getName())) {
                    m.invoke(callback, call.getData());
                    return;
                }
                if (!call.isSuccess() && m.getName().equals("onException")) {
                    Object[] a = {call.getErrorCode(), call.getErrorMsg(), null};
                    m.invoke(callback, Arrays.copyOf(a, m.getParameterCount()));
                    return;
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
