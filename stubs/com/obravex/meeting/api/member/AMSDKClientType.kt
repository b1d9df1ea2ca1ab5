// Stand-in for the meeting SDK's client types.
package com.obravex.meeting.api.member

/** The kind of device a meeting member joins from. */
enum class AMSDKClientType {
    ANDROID, IOS, PC, WEB, PHONE
}
