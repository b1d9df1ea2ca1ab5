// Stand-in for the base SDK's audio artifact ("AUDIO"): records the microphone to an AAC file in the cache with MediaRecorder, sampling its loudness every 200 ms.
package com.alibaba.doraemon.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AudioMagician {
    private static final int SAMPLE_MS = 200;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private java.io.FileOutputStream output;
    private OnRecordListener listener;
    private String path;
    private long startedAt;
    private final List<Integer> gains = new ArrayList<>();

    public AudioMagician(Context context) {
        this.context = context.getApplicationContext();
    }

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (recorder == null) {
                return;
            }
            gains.add(recorder.getMaxAmplitude());
            listener.notifySampleResult(SystemClock.elapsedRealtime() - startedAt, new ArrayList<>(gains));
            if (recorder != null) {
                handler.postDelayed(this, SAMPLE_MS);
            }
        }
    };

    /** Starts recording; a recording under way is finished first. */
    public synchronized void record(OnRecordListener l) {
        stopRecord();
        listener = l;
        File dir = new File(context.getCacheDir(), "record");
        dir.mkdirs();
        path = new File(dir, System.currentTimeMillis() + ".aac").getAbsolutePath();
        gains.clear();
        MediaRecorder r = new MediaRecorder();
        try {
            output = new java.io.FileOutputStream(path);
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setOutputFile(output.getFD());
            r.prepare();
            r.start();
        } catch (SecurityException e) {
            r.release();
            closeOutput();
            l.onRecordErrorListener(1, String.valueOf(e.getMessage()));
            return;
        } catch (Exception e) {
            r.release();
            closeOutput();
            l.onRecordErrorListener(2, String.valueOf(e.getMessage()));
            return;
        }
        recorder = r;
        startedAt = SystemClock.elapsedRealtime();
        l.onRecordStart(path);
        handler.postDelayed(sampler, SAMPLE_MS);
    }

    /** Finishes the recording under way, if any; its listener hears the file. */
    public synchronized void stopRecord() {
        MediaRecorder r = recorder;
        if (r == null) {
            return;
        }
        recorder = null;
        handler.removeCallbacks(sampler);
        try {
            r.stop();
        } catch (RuntimeException e) {
            // stopped before any data came
        }
        r.release();
        closeOutput();
        listener.onRecordCompleted(path, new ArrayList<>(gains), SystemClock.elapsedRealtime() - startedAt);
    }

    private void closeOutput() {
        try {
            if (output != null) {
                output.close();
            }
        } catch (java.io.IOException e) {
            // nothing more to write
        }
        output = null;
    }
}
