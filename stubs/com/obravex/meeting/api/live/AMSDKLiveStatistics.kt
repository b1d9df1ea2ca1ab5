// Stand-in for the meeting SDK's end-of-live statistics.
package com.obravex.meeting.api.live

/** Figures of an ended live stream. */
class AMSDKLiveStatistics
