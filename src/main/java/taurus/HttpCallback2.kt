package taurus

import com.alibaba.taurus.android.gaeabridge.http.HttpError

/**
 * Hears the outcome of an HTTP request: the request with its response, or an error.
 */
interface HttpCallback2<Req, Resp> {
    fun onSuccess(request: Req, response: Resp)

    fun onFail(error: HttpError)
}
