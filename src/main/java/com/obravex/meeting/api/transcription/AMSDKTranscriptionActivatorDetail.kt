/*
 * Serializable record of who started transcription, when, and in which language.
 */
package com.obravex.meeting.api.transcription

import java.io.Serializable

class AMSDKTranscriptionActivatorDetail(
    val memberUuid: String,
    val startTime: Long,
    val language: String
) : Serializable
