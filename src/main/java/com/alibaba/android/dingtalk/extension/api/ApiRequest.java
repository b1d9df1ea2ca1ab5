/*
 * Carries one native API call: the calling Activity, a dotted api string, string params and the
 * bundle identifier. getModule and getMethod split api on first use and cache the two parts in
 * private fields, so api must be set before either getter runs; once cached, later changes to api
 * are not seen.
 */
package com.alibaba.android.dingtalk.extension.api;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Map;

public class ApiRequest {
    public Activity activity;
    /**
     * module + method
     */
    public String api;
    public Map<String, String> params = Collections.emptyMap();

    /**
     * @deprecated 请用bundleId
     */
    @Deprecated
    public String appId;
    //XXX 请注意可能为空
    public String bundleId;

    //module和method两个是生成态的。
    //目前来说是定义成private的，在api里面，解析成module和method
    private String module;
    private String method;

    /**
     * Falls back to the deprecated appId when bundleId is null or empty, so the result can still
     * be null.
     */
    public String getBundleId() {
        if (TextUtils.isEmpty(bundleId)) {
            return appId;
        }
        return bundleId;
    }

    /**
     * params is public and can be set to null, in which case every key yields null instead of
     * throwing.
     */
    public String getParam(String key) {
        if(params == null){
            return null;
        }
        return params.get(key);
    }

    public String getModule() {
        if (!TextUtils.isEmpty(module)) {
            return module;
        }
        parseApi();
        return module;
    }

    public String getMethod() {
        if (!TextUtils.isEmpty(method)) {
            return method;
        }
        parseApi();
        return method;
    }

    /**
     * With no dot in api both parts stay null, and each getter call parses again.
     */
    private void parseApi() {
        if (TextUtils.isEmpty(api)) {
            return;
        }
        // Splits at the last dot, so "a.b.c" gives module "a.b" and method "c", and "a." gives an
        // empty method.
        int commaPosition = api.lastIndexOf('.');
        if (commaPosition >= 0) {
            module = api.substring(0, commaPosition);
            method = api.substring(commaPosition + 1);
        }
    }
}
