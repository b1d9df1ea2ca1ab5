package com.alibaba.taurus.android.gaeabridge.http

/**
 * Pairs a request with its context, the unit that HttpRequestProxy.send takes.
 */
data class HttpTask(val httpRequest: HttpRequest, val httpTaskContext: HttpTaskContext)
