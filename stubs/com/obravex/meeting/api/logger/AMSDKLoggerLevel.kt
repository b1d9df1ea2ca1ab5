// Stand-in for the meeting SDK's log levels.
package com.obravex.meeting.api.logger

/** Log levels, from the most to the least verbose. */
enum class AMSDKLoggerLevel {
    VERBOSE, DEBUG, INFO, WARN, ERROR
}
