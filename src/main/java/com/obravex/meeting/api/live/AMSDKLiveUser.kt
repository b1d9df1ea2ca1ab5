/*
 * Immutable holder of a live user's uuid and two display names.
 */
package com.obravex.meeting.api.live

class AMSDKLiveUser(val memberUuid: String, val displayName: String, val displayNameEn: String)
