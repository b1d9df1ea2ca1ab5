package com.alibaba.alimei.framework.api;

/**
 * The background part of an API call.
 */
public abstract class ApiResultRunnable<T> {

    public abstract ApiResult execute();
}
