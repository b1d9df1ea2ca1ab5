/*
 * Enumerates call channels, each with a fixed descriptive string in typeDesc.
 */
package com.obravex.meeting.api.member

enum class AMSDKCallType(val typeDesc: String)
{
    CELL_PHONE("cellphone"),
    EXTENSION_PHONE("extension"),
    EMAIL("email"),
    DING_TALK("dingTalk");
}
