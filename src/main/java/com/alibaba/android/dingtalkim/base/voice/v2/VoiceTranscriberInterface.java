/*
 * Relays VoiceTranscriber listener events to an a_2 callback: a(a_2) stores the callback, a(bjz)
 * installs a listener and starts the transcriber, and a() stops it. The listener reads mCallback
 * at each event instead of capturing it, so a callback set or cleared after starting still takes
 * effect, and events that arrive with no callback set are dropped. Nothing in this class calls
 * onVolumeChange.
 */
package com.alibaba.android.dingtalkim.base.voice.v2;

import taurus.VoiceTranscriber;
import taurus.VoiceTranscriberListener;
import taurus.bjz;

/**
 * The second voice transcriber: a callback (a_2), a start with settings, a stop; it runs on
 * {@link VoiceTranscriber}.
 */
public class VoiceTranscriberInterface {

    public interface a_2 {
        void onStartTranscribe();

        void onTranscribe(String text);

        void onError(int code, String message);

        void onStop();

        void onVolumeChange(int volume);
    }

    private final VoiceTranscriber mTranscriber = new VoiceTranscriber();
    private a_2 mCallback;

    /** Sets the callback; null drops it. */
    public void a(a_2 callback) {
        mCallback = callback;
    }

    /** Starts with the settings. */
    public void a(bjz config) {
        // Each start replaces the listener on the same transcriber instance.
        mTranscriber.setListener(new VoiceTranscriberListener() {
            @Override
            public void onVoiceStart(String param) {
                if (mCallback != null) {
                    mCallback.onStartTranscribe();
                }
            }

            @Override
            public void onVoiceRecognize(int resultType, String result) {
                // resultType is discarded, so every recognized result goes to onTranscribe.
                if (mCallback != null) {
                    mCallback.onTranscribe(result);
                }
            }

            @Override
            public void onVoiceComplete(String result) {
                if (mCallback != null) {
                    // Completion maps to onStop, and the final result string is not passed on.
                    mCallback.onStop();
                }
            }

            @Override
            public void onVoiceError(int errorCode, String errorMsg) {
                if (mCallback != null) {
                    mCallback.onError(errorCode, errorMsg);
                }
            }
        });
        mTranscriber.start(config.b, null);
    }

    /** Stops. */
    public void a() {
        mTranscriber.stop();
    }
}
