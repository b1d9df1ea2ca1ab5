package com.alibaba.taurus.android.gaeabridge.http

/**
 * Per-task context holding only a timeout, whose unit the code does not fix.
 */
data class HttpTaskContext(val timeout: Long)
