/*
 * Abstract service that registers open API modules by name and class. It invokes them with a
 * request either synchronously, returning the response, or asynchronously, passing the response to
 * the callback.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;

/**
 * Registers open API modules and invokes their APIs.
 */
public abstract class NativeApiService implements IService {
    public abstract void init();

    public abstract ApiResponse invoke(ApiRequest request);

    public abstract void invokeAsync(ApiRequest request, ApiCallback<ApiResponse> callback);

    public abstract boolean isEmpty();

    public abstract boolean registerApi(String name, Class<? extends OpenApiModule> moduleClass);
}
