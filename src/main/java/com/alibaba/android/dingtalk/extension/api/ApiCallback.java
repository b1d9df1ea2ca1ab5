package com.alibaba.android.dingtalk.extension.api;

/**
 * Receives the result of an asynchronous open API call.
 */
public interface ApiCallback<T> {
}
