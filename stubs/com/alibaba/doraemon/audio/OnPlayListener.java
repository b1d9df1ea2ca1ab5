// Stand-in for the base SDK's player callback: fetch, state (1 play, 2 stop, 3 pause, 6 end, 8 wait, 9 seeking, 10 seeked, 11 can play), progress in ms and errors.
package com.alibaba.doraemon.audio;

public interface OnPlayListener {
    void onRequestStart(String mediaId);

    void onRequestFinsh(String mediaId, int localId);

    void onPlayStateListener(String mediaId, int state);

    void onProgressListener(String mediaId, int playTimeMs, int durationMs);

    void onPlayErrorListener(String mediaId, int errorFrom, String errorMsg);
}
