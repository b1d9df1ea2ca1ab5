package taurus;

/** Hears a voice transcription: its start, partial (1) and final (2) texts, its end and errors. */
public interface VoiceTranscriberListener {
    void onVoiceStart(String param);

    void onVoiceRecognize(int resultType, String result);

    void onVoiceComplete(String result);

    void onVoiceError(int errorCode, String errorMsg);
}
