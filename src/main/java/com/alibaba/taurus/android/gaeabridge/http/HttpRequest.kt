/*
 * Holds one HTTP request: method, URL, headers and a byte payload. equals and hashCode are
 * overridden so the payload is compared by content, not by array identity.
 */
package com.alibaba.taurus.android.gaeabridge.http

import java.util.IdentityHashMap

data class HttpRequest(val method: String, val url: String,
                       val headers: IdentityHashMap<String, String>, val payload: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HttpRequest

        if (method != other.method) return false
        if (url != other.url) return false
        // IdentityHashMap equality compares key and value references, so headers built from
        // separate but equal strings make the requests unequal.
        if (headers != other.headers) return false
        if (!payload.contentEquals(other.payload)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = method.hashCode()
        result = 31 * result + url.hashCode()
        result = 31 * result + headers.hashCode()
        result = 31 * result + payload.contentHashCode()
        return result
    }
}
