// Stand-in for the meeting SDK's network quality grades.
package com.obravex.meeting.api

/** Network quality, from best (GRADE_ONE) to worst. */
enum class AMSDKNetworkQuality {
    GRADE_ONE, GRADE_TWO, GRADE_THREE, GRADE_FOUR, GRADE_FIVE
}
