// Stand-in for the meeting SDK's action callback.
package com.obravex.meeting.api

/** Hears whether a meeting action succeeded. */
interface AMSDKActionCallBack {
    fun onSuccess()

    fun onFailed(errCode: String, errorMsg: String?)
}
