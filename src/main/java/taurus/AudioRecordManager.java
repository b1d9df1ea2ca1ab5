/*
 * Keeps one recording session at a time. start opens the temp file and an AudioRecord, then starts
 * a daemon worker that reads frames while mRunning holds. pause and resume stop and restart the
 * device, and release clears mRunning, waits for the worker and frees the device. The control
 * methods are synchronized, and the flags and byte count are volatile because the worker reads
 * them. The listener is called from both the caller's thread and the worker.
 */
package taurus;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alibaba.android.dingtalkbase.translate.record.RecordError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Records the microphone (16 kHz mono 16-bit PCM) into a temp file, handing each frame to the
 * listener as it is read; duration counts only the time not paused.
 */
public class AudioRecordManager {
    private static final int SAMPLE_RATE = 16000;
    /**
     * 16-bit mono samples at 16 kHz give 16000 × 2 / 1000 = 32 bytes per millisecond.
     */
    private static final int BYTES_PER_MS = SAMPLE_RATE * 2 / 1000;
    /**
     * 40 ms of audio, 40 × 32 = 1280 bytes per read, used when the caller gives no frame size.
     */
    private static final int DEFAULT_FRAME_SIZE = 40 * BYTES_PER_MS;

    private final AudioRecordListener mListener;
    private AudioRecord mRecord;
    private Thread mWorker;
    private File mFile;
    private volatile boolean mRunning;
    private volatile boolean mPaused;
    /**
     * Written only by the worker. duration() divides it by BYTES_PER_MS, so 64000 bytes report
     * 2000 ms, and paused time adds nothing because no bytes are read then.
     */
    private volatile long mRecordedBytes;

    public AudioRecordManager(AudioRecordListener listener) {
        mListener = listener;
    }

    private long duration() {
        return mRecordedBytes / BYTES_PER_MS;
    }

    public synchronized void start(Activity activity, int frameSize) {
        // A second start while running is ignored, so it never opens another device or file.
        if (mRunning) {
            return;
        }
        if (activity.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            mListener.onError(new RecordError(RecordError.ErrorCode.NO_PERMISSION, "no record permission"));
            return;
        }
        // A frameSize of zero or below falls back to the 1280-byte default.
        final int size = frameSize > 0 ? frameSize : DEFAULT_FRAME_SIZE;
        // The device buffer holds at least two frames (2560 bytes for a 1280-byte frame), or the
        // platform minimum when that is larger.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), size * 2);
        final FileOutputStream out;
        try {
            mFile = new File(activity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".pcm");
            out = new FileOutputStream(mFile);
            mRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        } catch (IOException | RuntimeException e) {
            mListener.onError(new RecordError(RecordError.ErrorCode.DEVICE_ERROR, String.valueOf(e.getMessage())));
            return;
        }
        // A constructed AudioRecord can still fail to initialize; the stream opened above is
        // closed here because no worker will own it.
        if (mRecord.getState() != AudioRecord.STATE_INITIALIZED) {
            mRecord.release();
            try {
                out.close();
            } catch (IOException ignored) {
            }
            mListener.onError(new RecordError(RecordError.ErrorCode.DEVICE_ERROR, "microphone unavailable"));
            return;
        }
        mRecord.startRecording();
        mRunning = true;
        mPaused = false;
        mRecordedBytes = 0;
        mListener.onStart(mFile.getAbsolutePath());
        // The worker captures this local rather than reading mRecord, so it keeps using the device
        // it was started with.
        final AudioRecord record = mRecord;
        mWorker = new Thread(() -> {
            byte[] buffer = new byte[size];
            int sequence = 0;
            try {
                while (mRunning) {
                    // While paused the device is stopped, so the loop polls every 10 ms instead of
                    // reading.
                    if (mPaused) {
                        Thread.sleep(10);
                        continue;
                    }
                    int n = record.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        out.write(buffer, 0, n);
                        mRecordedBytes += n;
                        // A copy is handed on because buffer is overwritten by the next read.
                        mListener.onFrameRecorded(sequence++, Arrays.copyOf(buffer, n));
                    } else if (n < 0) {
                        mListener.onError(new RecordError(RecordError.ErrorCode.DEVICE_ERROR, "read failed: " + n));
                        break;
                    } else {
                        // A zero-byte read waits 10 ms before trying again.
                        Thread.sleep(10);
                    }
                }
            } catch (IOException e) {
                mListener.onError(new RecordError(RecordError.ErrorCode.IO_ERROR, String.valueOf(e.getMessage())));
            } catch (InterruptedException e) {
                // released
            } finally {
                // The worker owns the file stream and closes it on every way out of the loop.
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }, "AudioRecordManager");
        mWorker.setDaemon(true);
        mWorker.start();
    }

    public synchronized void pause() {
        if (mRunning && !mPaused) {
            mPaused = true;
            mRecord.stop();
            // The duration reported is the audio read so far.
            mListener.onPause(duration());
        }
    }

    public synchronized void resume() {
        if (mRunning && mPaused) {
            mRecord.startRecording();
            mPaused = false;
            mListener.onResume();
        }
    }

    /** Ends the recording and reports the file; nothing when it is not running. */
    public synchronized void release() {
        if (!mRunning) {
            return;
        }
        mRunning = false;
        try {
            // Waits up to one second for the worker to leave its loop before the device is stopped
            // and freed.
            mWorker.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        try {
            // An IllegalStateException from stop is ignored so that release and onStop still run.
            mRecord.stop();
        } catch (IllegalStateException ignored) {
        }
        mRecord.release();
        mListener.onStop(mFile.getAbsolutePath(), duration());
    }
}
