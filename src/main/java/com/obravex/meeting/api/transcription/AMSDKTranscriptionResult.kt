/*
 * Serializable transcription entry; text, translation and language are nullable, while uuid, id
 * and timestamp are required.
 */
package com.obravex.meeting.api.transcription

import java.io.Serializable

class AMSDKTranscriptionResult(
    val memberUuid: String, val result: String?, val resultId: String,
    val timeStampInMills: Long, val translateResult: String?, val language: String?
) : Serializable
