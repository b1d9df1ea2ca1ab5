/*
 * Records audio through the "AUDIO" artifact and sends the file to the speech server. mStarted,
 * guarded by this, allows one recording at a time. It is cleared when recording completes or
 * fails. The listener captured at start hears every callback of that recording, even if
 * setListener is called later.
 */
package taurus;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.OnRecordListener;
import com.alibaba.taurus.server.SpeechServer;

import java.io.File;
import java.util.List;

/**
 * Records the microphone up to a duration and has the speech server transcribe it; the listener
 * hears the start, the text and the end on the main thread. Errors: 1002 already started, 1 no
 * permission, 3 recording or recognition failed.
 */
public class VoiceTranscriber {
    public static final int ERROR_ALREADY_START = 1002;
    public static final int ERROR_FAILED = 3;

    private VoiceTranscriberListener mListener;
    /**
     * Cleared in the completion and error callbacks, not by stop().
     */
    private boolean mStarted;

    public void setListener(VoiceTranscriberListener listener) {
        mListener = listener;
    }

    public synchronized void start(final int durationMs, final String language) {
        final VoiceTranscriberListener listener = mListener;
        // A second start during a recording reports 1002 and leaves the running one alone.
        if (mStarted) {
            listener.onVoiceError(ERROR_ALREADY_START, "already started");
            return;
        }
        final AudioMagician magician = (AudioMagician) Doraemon.getArtifact("AUDIO");
        if (magician == null) {
            listener.onVoiceError(ERROR_FAILED, "no recorder");
            return;
        }
        // Set only once a recorder exists, so a missing recorder never leaves the flag stuck.
        mStarted = true;
        magician.record(new OnRecordListener() {
            @Override
            public void onRecordStart(String path) {
                listener.onVoiceStart(language);
            }

            @Override
            public void onRecordCompleted(final String path, List<Integer> gains, long duration) {
                // Cleared before recognition runs, so a new start may begin while the previous
                // text is still pending.
                synchronized (VoiceTranscriber.this) {
                    mStarted = false;
                }
                // Recognition runs on its own thread; its outcome is posted to the main handler.
                ThreadManager.newThread("VoiceTranscriber").start(() -> {
                    try {
                        final String text = SpeechServer.recognize(new File(path), language);
                        MainHandler.getHandler().post(() -> {
                            // The text is reported as a final result (2), then as completion.
                            listener.onVoiceRecognize(2, text);
                            listener.onVoiceComplete(text);
                        });
                    } catch (Exception e) {
                        // String.valueOf turns a null exception message into the text "null".
                        MainHandler.getHandler().post(() -> listener.onVoiceError(ERROR_FAILED, String.valueOf(e.getMessage())));
                    }
                });
            }

            @Override
            public void notifySampleResult(long duration, List<Integer> gains) {
                // Stops once the sampled duration reaches durationMs; with durationMs 60000, the
                // first sample at or past 60000 ends it.
                if (duration >= durationMs) {
                    magician.stopRecord();
                }
            }

            @Override
            public void onRecordErrorListener(int errorCode, String errorMsg) {
                synchronized (VoiceTranscriber.this) {
                    mStarted = false;
                }
                // Recorder code 1 passes through as no permission; any other code becomes 3.
                listener.onVoiceError(errorCode == 1 ? 1 : ERROR_FAILED, errorMsg);
            }
        });
    }

    /** Ends the recording; the text follows. */
    public void stop() {
        // Looks the recorder up again; its completion callback then delivers the text.
        AudioMagician magician = (AudioMagician) Doraemon.getArtifact("AUDIO");
        if (magician != null) {
            magician.stopRecord();
        }
    }
}
