package com.alibaba.alimei.framework.api;

import com.alibaba.alimei.framework.exception.AlimeiSdkException;

/**
 * What an API runnable gives back: a result or an exception.
 */
public class ApiResult {

    public Object result;

    public AlimeiSdkException exception;

    public ApiResult() {
    }
}
