package com.alibaba.taurus.android.gaeabridge.http

/**
 * Describes a failed request: scope, numeric status, raw code string and reason text.
 */
data class HttpError(val scope: String, val status: Int, val code: String, val reason: String)
