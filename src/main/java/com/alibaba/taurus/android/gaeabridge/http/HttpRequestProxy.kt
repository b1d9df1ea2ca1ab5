/*
 * Sends an HttpTask through the NetworkService found in ServiceLocator and reports the outcome to
 * an HttpCallback2. HttpRequestNativeProxy lets native code start a request with two raw callback
 * pointers. HttpCallback2Proxy wraps those pointers and hands each result back through its
 * external methods. Failures are turned into an HttpError whose scope depends on the sign of the
 * error code.
 */
package com.alibaba.taurus.android.gaeabridge.http

import com.alibaba.dinggov.foundation.network.NetworkRequest
import taurus.ErrorMessage
import taurus.HttpCallback2
import taurus.Logger
import taurus.NetworkService
import taurus.NumberParser
import taurus.ResultCallback
import taurus.ServiceLocator
import java.net.HttpURLConnection
import java.nio.charset.StandardCharsets

open class HttpRequestProxy {
    private val TAG = "HttpRequestProxy"
    open fun send(httpTask: HttpTask, callback: HttpCallback2<HttpRequest, HttpResponse>) {
        Logger.d(TAG,"backup request with http!")
        val builder = NetworkRequest.Builder()
        for (entry in httpTask.httpRequest.headers) {
            builder.putHeader(entry.key, entry.value)
        }
        // Builds a synchronous request with caching enabled, using the request URL as the path.
        builder
            .setPath(httpTask.httpRequest.url)
            .setMethod(httpTask.httpRequest.method)
            .setBytesBody(httpTask.httpRequest.payload)
            .setSync(true)
            .setCacheEnabled(true)

        // If no NetworkService is registered, nothing is sent and neither callback is invoked.
        val networkService: NetworkService? = ServiceLocator.get(NetworkService::class.java)
        networkService?.request(builder.build(), ByteArray::class.java, object: ResultCallback<ByteArray>() {
            override fun onSuccess(byteArray: ByteArray?) {
                Logger.d(TAG,"backup request success with http!")
                // Success always reports status 200, and a null body becomes an empty array.
                val httpResponse = HttpResponse(
                    HttpURLConnection.HTTP_OK,
                    byteArray ?: "".toByteArray(StandardCharsets.UTF_8)
                )
                callback.onSuccess(httpTask.httpRequest, httpResponse)
            }

            override fun onFail(errorMessage: ErrorMessage) {
                Logger.w(TAG,"backup request failed(${errorMessage.errorCode}, ${errorMessage.errorMsg}) with http!")
                val defaultValue = HttpURLConnection.HTTP_BAD_REQUEST
                // An unparsable code falls back to 400. A negative code gives scope "AppNet", and
                // zero or higher gives "Server". Example: "-1" gives AppNet with status -1, and
                // "abc" gives Server with status 400.
                val scope = if ((NumberParser.parseIntOrNull(errorMessage.errorCode) ?: defaultValue) < 0)
                    "AppNet" else "Server"
                val httpError = HttpError(
                    scope,
                    NumberParser.parseIntOrNull(errorMessage.errorCode)?: defaultValue,
                    errorMessage.errorCode,
                    errorMessage.errorMsg
                )
                callback.onFail(httpError)
            }
        })
    }

    class HttpRequestNativeProxy : HttpRequestProxy() {
        /**
         * Entry point for native callers: the two pointers are wrapped into an HttpCallback2Proxy
         * before the shared send runs.
         */
        fun send(httpTask: HttpTask, successCbPtr: Long, failCbPtr: Long) {
            send(httpTask, HttpCallback2Proxy(successCbPtr, failCbPtr))
        }
    }

    // Each native callback pointer is invoked at most once and then cleared.
    private class HttpCallback2Proxy(successCbPtr: Long, failCbPtr: Long) :
        HttpCallback2<HttpRequest, HttpResponse> {
        private val tag: String = "HttpCallback2Proxy"
        private var successCallbackPtr: Long
        private var failCallbackPtr: Long

        init {
            successCallbackPtr = successCbPtr
            failCallbackPtr = failCbPtr
        }

        override fun onSuccess(request: HttpRequest, response: HttpResponse) {
            // A zero pointer means this path has already fired or was passed as 0.
            if (successCallbackPtr == 0L) {
                Logger.w(tag, "onSuccess: mCallbackNativePtr is 0")
                return
            }
            onSuccess(successCallbackPtr, request, response)
            successCallbackPtr = 0L
        }

        override fun onFail(error: HttpError) {
            if (failCallbackPtr == 0L) {
                Logger.w(tag, "onFail: mCallbackNativePtr is 0")
                return
            }
            onFail(failCallbackPtr, error)
            failCallbackPtr = 0L
        }

        /**
         * Both external methods pass the stored pointer and the result objects back to native
         * code.
         */
        private external fun onSuccess(
            callbackNativePtr: Long,
            httpRequest: HttpRequest,
            httpResponse: HttpResponse
        )

        private external fun onFail(callbackNativePtr: Long, httpError: HttpError)
    }
}
