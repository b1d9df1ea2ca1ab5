/*
 * Holds a response status and body bytes, with equals and hashCode comparing the body by content.
 */
package com.alibaba.taurus.android.gaeabridge.http

data class HttpResponse(val status: Int, val payload: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HttpResponse

        if (status != other.status) return false
        if (!payload.contentEquals(other.payload)) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash starts from the status and folds in the payload content hash with the
        // multiplier 31.
        var result = status
        result = 31 * result + payload.contentHashCode()
        return result
    }
}
