// Stand-in for the meeting SDK's network status.
package com.obravex.meeting.api

/** Whether a meeting client is connected. */
enum class AMSDKNetworkStatus {
    CONNECTED, RECONNECTING, DISCONNECTED
}
