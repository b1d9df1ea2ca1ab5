// Stand-in for the base SDK's recorder callback: start, samples (elapsed ms, loudness), completion and errors (1 = no permission).
package com.alibaba.doraemon.audio;

import java.util.List;

public interface OnRecordListener {
    void onRecordStart(String path);

    void onRecordCompleted(String path, List<Integer> gains, long durationMs);

    void notifySampleResult(long durationMs, List<Integer> gains);

    void onRecordErrorListener(int errorCode, String errorMsg);
}
