package com.alibaba.taurus.android.gaeabridge.http

/**
 * Callback that receives a typed result on success or an HttpError on failure.
 */
interface HttpCallback<T> {
    fun onFail(error: HttpError)
    fun onSuccess(result: T)
}
