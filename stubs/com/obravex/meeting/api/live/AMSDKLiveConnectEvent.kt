// Stand-in for the meeting SDK's live co-host connection events.
package com.obravex.meeting.api.live

/** What happened to a viewer's request to join a live stream. */
enum class AMSDKLiveConnectEvent {
    APPLY, ACCEPT, REJECT, CANCEL, END
}
