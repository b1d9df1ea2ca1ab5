/*
 * Exposes audio recording to the light app as start, pause, resume, stop and keepAlive actions
 * around a single AudioRecordManager. Recorder callbacks stream to the page as events in the
 * voiceRecorder space. start ends any open session, schedules a timeout and a heartbeat message on
 * the main looper, and takes a screen wake lock for the recording duration. The timeout ends
 * recording after that duration, and the heartbeat ends it with error code 4 unless keepAlive
 * postpones it within 10 seconds. release is the shared teardown: it drops the lock, cancels both
 * messages and clears the manager, and the other actions read a null manager as "not started".
 */
package com.alibaba.lightapp.runtime.plugin.media

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.util.Base64
import com.alibaba.android.dingtalkbase.translate.record.RecordError
import com.alibaba.doraemon.utils.FileUtils
import com.alibaba.lightapp.runtime.ActionRequest
import com.alibaba.lightapp.runtime.ActionResponse
import com.alibaba.lightapp.runtime.Plugin
import com.alibaba.lightapp.runtime.PluginAction
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace
import org.json.JSONObject
import taurus.AudioRecordListener
import taurus.AudioRecordManager
import java.io.File

/**
 * 录音接口
 *
 */
class VoiceRecorder : Plugin() {

    /**
     * Non-null while a session is open. pause, resume and stop return an error when it is null,
     * and keepAlive then leaves the heartbeat alone.
     */
    private var mAudioRecordManager: AudioRecordManager? = null
    private var mLock: PowerManager.WakeLock? = null

    /**
     * Handles both messages on the main thread. release removes any pending ones, so they fire
     * only for the session that scheduled them.
     */
    private val mHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            val what = msg?.what
            when (what) {
                // The timeout ends the session without emitting an event from here.
                MSG_TIMEOUT -> {
                    release()
                    RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, timeout")
                }
                // Heartbeat expiry also tells the page, through OnError with errorCode 4.
                MSG_HEARTBEAT -> {
                    release()
                    notifyEvent(Event.OnError, JSONObject().apply { put("errorCode", Error.NoKeepAlive.code) })
                }
            }
        }
    }

    @PluginAction(async = true)
    fun start(req: ActionRequest?): ActionResponse {
        if (req?.args == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Invalid params"))
        }

        if (context !is Activity) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "context is not activity"))
        }

        // The duration in milliseconds is clamped to [0, DURATION_MAX]. For example, -5 becomes 0,
        // 20,000,000 becomes 10,800,000, and a missing value gives 60,000. A duration of 0 makes
        // the timeout fire right away.
        var duration = req.args.optLong("duration", DURATION_DEFAULT)
        duration = Math.max(duration, 0)
        duration = Math.min(duration, DURATION_MAX)
        val frameSize = req.args.optInt("frameSize")
        RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, start duration=$duration, frameSize=$frameSize")

        // A second start closes the previous session first, so at most one manager is active.
        if (mAudioRecordManager != null) {
            release()
        }

        // The heartbeat is always 10 seconds, whatever the duration. Recording beyond 10 seconds
        // therefore needs repeated keepAlive calls.
        mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, DURATION_HEARTBEAT)
        mHandler.sendEmptyMessageDelayed(MSG_TIMEOUT, duration)

        // The lock gets the same duration, so it lapses by itself around when the timeout ends
        // recording.
        acquireLock(duration)
        mAudioRecordManager = AudioRecordManager(object : AudioRecordListener {
            override fun onStart(tempMediaPath: String?) {
                notifyEvent(Event.OnStart, JSONObject().apply { put("tempFilePath", tempMediaPath) })
            }

            override fun onPause(duration: Long) {
                notifyEvent(Event.OnPause, JSONObject().apply { put("duration", duration) })
            }

            override fun onResume() {
                notifyEvent(Event.OnResume, JSONObject())
            }

            // Before OnStop, a closing OnFrameRecorded with empty frameData and isLastFrame true
            // marks the end of the frame stream. A null path is measured as File("").
            override fun onStop(tempMediaPath: String?, duration: Long) {
                notifyEvent(Event.OnFrameRecorded, JSONObject().apply {
                    put("frameData", "")
                    put("isLastFrame", true)
                })
                notifyEvent(Event.OnStop, JSONObject().apply {
                    put("tempFilePath", tempMediaPath)
                    put("duration", duration)
                    put("fileSize", FileUtils.getFileSize(File(tempMediaPath ?: "")))
                })
            }

            // Each frame is sent base64-encoded with isLastFrame false. An empty or unencodable
            // frame is sent with null frameData.
            override fun onFrameRecorded(sequence: Int, frame: ByteArray?) {
                notifyEvent(Event.OnFrameRecorded, JSONObject().apply {
                    put("frameData", getFrameDataString(frame))
                    put("isLastFrame", false)
                })
            }

            override fun onError(error: RecordError?) {
                notifyEvent(Event.OnError, JSONObject().apply {
                    put("errorCode", error?.errorCode?.code)
                    put("errorMessage", error?.errorMessage)
                })
            }
        })
        // frameSize is 0 when absent. start answers OK right after this, and all later progress
        // reaches the page only as events.
        mAudioRecordManager?.start(context as Activity, frameSize)

        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun pause(req: ActionRequest?): ActionResponse {
        RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, pause")

        if (mAudioRecordManager == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Recorder is not start"))
        }

        mAudioRecordManager?.pause()

        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun resume(req: ActionRequest?): ActionResponse {
        RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, resume")

        if (mAudioRecordManager == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Recorder is not start"))
        }

        mAudioRecordManager?.resume()

        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun stop(req: ActionRequest?): ActionResponse {
        RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, stop")

        if (mAudioRecordManager == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Recorder is not start"))
        }

        release()

        return ActionResponse(ActionResponse.Status.OK)
    }

    @PluginAction(async = true)
    fun keepAlive(req: ActionRequest?): ActionResponse {
        RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, keepAlive")

        // Only an open session has its heartbeat pushed back 10 seconds. Without one, the call
        // still answers OK.
        if (mAudioRecordManager != null) {
            mHandler.removeMessages(MSG_HEARTBEAT)
            mHandler.sendEmptyMessageDelayed(MSG_HEARTBEAT, DURATION_HEARTBEAT)
        }

        return ActionResponse(ActionResponse.Status.OK)
    }

    /**
     * Base64.DEFAULT wraps its output with newline characters. OralEvaluation's frag strips "\n"
     * from the voiceData it receives.
     */
    private fun getFrameDataString(frame: ByteArray?): String? {
        return if (frame == null || frame.isEmpty()) {
            null
        } else try {
            Base64.encodeToString(frame, Base64.DEFAULT)
        } catch (e: Throwable) {
            RuntimeTrace.trace("lightapp", TAG, "getFrameDataString failed, error=${e.message}")
            null
        }
    }

    private fun acquireLock(duration: Long) {
        try {
            RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, acquireLock")
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            // The lock is not reference counted, so one release undoes it however many acquires
            // came before. acquire(duration) also lets it expire on its own. Failures are only
            // traced, and recording still starts.
            mLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK or PowerManager.ON_AFTER_RELEASE, TAG)
            mLock?.setReferenceCounted(false)
            mLock?.acquire(duration)
        } catch (e: Throwable) {
            RuntimeTrace.trace("lightapp", TAG, "acquireLock failed, error=${e.message}")
        }
    }

    private fun notifyEvent(event: Event, data: JSONObject) {
        emitEvent(SPACE_NAME, event.event, data)
        RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, notifyEvent, event=$event")
    }

    /**
     * Clearing mAudioRecordManager is what marks the session closed for pause, resume, stop and
     * keepAlive. The removeMessages calls stop a pending timeout or heartbeat from acting on a
     * later session.
     */
    private fun release() {
        mLock?.release()

        mHandler.removeMessages(MSG_TIMEOUT)
        mHandler.removeMessages(MSG_HEARTBEAT)

        mAudioRecordManager?.release()
        mAudioRecordManager = null

        RuntimeTrace.trace("lightapp", TAG, "VoiceRecorder, release")
    }

    private companion object {
        private const val TAG = "VoiceRecorder"
        private const val SPACE_NAME = "voiceRecorder"

        private const val DURATION_DEFAULT = 60000L
        private const val DURATION_HEARTBEAT = 10000L
        /**
         * 60 * 60 * 3 * 1000 = 10,800,000 ms, which is three hours.
         */
        private const val DURATION_MAX = 60 * 60 * 3 * 1000L

        private const val MSG_TIMEOUT = 0
        private const val MSG_HEARTBEAT = 1
    }

    private enum class Event(val event: String) {
        OnError("onError"),
        OnFrameRecorded("onFrameRecorded"),
        OnStart("onStart"),
        OnPause("onPause"),
        OnResume("onResume"),
        OnStop("onStop")
    }

    /**
     * Codes sent in errorCode when this class itself raises OnError. NoKeepAlive (4) means the
     * heartbeat expired without a keepAlive call.
     */
    enum class Error(val code: Int) {
        NoKeepAlive(4);
    }
}
