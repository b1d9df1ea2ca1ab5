/*
 * Placeholder NativeApiService that serves no APIs: registerApi rejects every module with false,
 * invoke returns null and invokeAsync never calls its callback. isEmpty returns true, and the
 * SettingDescriptor from setRawConfig is the only state.
 */
package com.alibaba.android.dingtalk.extension.service;

import com.alibaba.android.dingtalk.extension.api.ApiCallback;
import com.alibaba.android.dingtalk.extension.api.ApiRequest;
import com.alibaba.android.dingtalk.extension.api.ApiResponse;
import com.alibaba.android.dingtalk.extension.api.OpenApiModule;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

public class NativeApiService$$Impl extends NativeApiService implements PluginImpl, RawConfigurable {

    private SettingDescriptor mRawConfig;

    @Override
    public SettingDescriptor getRawConfig() {
      return mRawConfig;
    }

    @Override
    public void setRawConfig(SettingDescriptor config) {
      mRawConfig = config;
    }

    @Override
    public void init() {}

    /**
     * Null is returned, not an ApiResponse, so callers must check for null before calling
     * isSuccess.
     */
    @Override
    public ApiResponse invoke(ApiRequest request) {
      return null;
    }

    /**
     * The callback is never invoked, so a caller waiting on it never receives a result.
     */
    @Override
    public void invokeAsync(ApiRequest request, ApiCallback<ApiResponse> callback) {}

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public boolean registerApi(String name, Class<? extends OpenApiModule> moduleClass) {
      return false;
    }
}
