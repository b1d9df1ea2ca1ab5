package taurus;

import com.alibaba.android.dingtalkbase.translate.record.RecordError;

/**
 * Hears a microphone recording: its start, pauses, frames, end and failure.
 */
public interface AudioRecordListener {
    void onStart(String tempMediaPath);

    void onPause(long duration);

    void onResume();

    void onStop(String tempMediaPath, long duration);

    void onFrameRecorded(int sequence, byte[] frame);

    void onError(RecordError error);
}
