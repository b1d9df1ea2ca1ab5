// Stand-in for the meeting SDK's video canvas.
package com.obravex.meeting.api.render

/** A view a member's video is drawn on. */
class AMSDKVideoCanvas
