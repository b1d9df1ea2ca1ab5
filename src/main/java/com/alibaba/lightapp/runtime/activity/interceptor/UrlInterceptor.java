package com.alibaba.lightapp.runtime.activity.interceptor;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import taurus.CollectionUtils;
import taurus.StringUtils;

/*Routes URLs to the interceptors registered for their path*/
public class UrlInterceptor {

    /**
     * Path to interceptors in registration order. ArrayMap is not synchronized; writes go through
     * runOnUiThread.
     */
    private static Map<String, Collection<IInterceptor>> sInterceptorMap = new ArrayMap<String, Collection<IInterceptor>>();

    /*Registers the interceptor for the path on the UI thread; the same interceptor is added only once per path*/
    static void registerInterceptor(final String path, final IInterceptor interceptor) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (interceptor == null) {
            return;
        }
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Collection<IInterceptor> interceptors = sInterceptorMap.get(path);
                if (interceptors == null) {
                    interceptors = new ArrayList<IInterceptor>();
                    sInterceptorMap.put(path, interceptors);
                }
                // The contains check keeps one copy of each interceptor per path, judged by
                // equals.
                if (!interceptors.contains(interceptor)) {
                    interceptors.add(interceptor);
                }
            }
        });

    }

    //get the path, dropping the query part
    private static String getPathFrom(String url) {
        int index = url.indexOf("?");
        if (index != -1) {
            return url.substring(0, index);
        }
        return url;
    }

    /**
     * whether to intercept, currently only one is intercepted for the same path.
     */
    public static boolean intercept(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String path = getPathFrom(url);
        Collection<IInterceptor> interceptors = sInterceptorMap.get(path);
        if (CollectionUtils.isEmpty(interceptors)) {
            return false;
        }

        // Interceptors are tried in registration order, and the first one returning true stops the
        // loop.
        boolean result = false;
        for (IInterceptor interceptor: interceptors) {
            result = interceptor.intercept(path, url);
            if (result) {
                RuntimeTrace.trace("H5", null, StringUtils.concat(interceptor.getName(), " intercept the ", path));
                break;
            }
        }

        return result;
    }

}
