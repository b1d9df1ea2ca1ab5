package com.alibaba.lightapp.runtime.activity.interceptor;

/**
 * Takes over a URL whose path it was registered for.
 */
public interface IInterceptor {
    /** True when the interceptor handled the URL and the page must not load it. */
    boolean intercept(String path, String url);

    String getName();
}
