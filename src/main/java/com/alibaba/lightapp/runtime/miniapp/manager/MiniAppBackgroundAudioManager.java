/*
 * Wraps one process-wide MediaPlayer. setSrc releases any old player, builds a new one and
 * prepares it asynchronously; the prepared callback then sets mPrepared, seeks and autoplays.
 * play, pause, stop, seekTo and the time getters do nothing, or return -1, until that flag is set.
 * Each action reports a state code to the listener, and a Runnable on the main looper reports
 * progress while playing.
 */
package com.alibaba.lightapp.runtime.miniapp.manager;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.doraemon.audio.OnPlayListener;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.model.BackgroundAudioCustomConfig;

/**
 * The one audio player all mini apps share: a MediaPlayer with autoplay and loop, telling its
 * listener the player states (1 play, 2 stop, 3 pause, 6 end, 9 seeking, 10 seeked, 11 can play),
 * the progress in ms while playing, and errors. Times are in ms; -1 when nothing is loaded.
 */
public class MiniAppBackgroundAudioManager {
    /**
     * One second of playback yields four progress reports.
     */
    private static final int PROGRESS_INTERVAL_MS = 250;
    private static MiniAppBackgroundAudioManager sInstance;

    /**
     * Progress ticks run on the main thread, whichever thread calls play.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private OnPlayListener mListener;
    private String mSrc;
    private boolean mAutoPlay;
    private boolean mLoop;
    /**
     * Set only by the prepared callback and cleared by release; every call that needs a prepared
     * MediaPlayer checks it.
     */
    private boolean mPrepared;

    private final Runnable mProgress = new Runnable() {
        @Override
        public void run() {
            // The tick reschedules itself only while playing, so the chain ends by itself once
            // playback stops or finishes.
            if (isPlaying() && mListener != null) {
                mListener.onProgressListener(mSrc, getCurrentTime(), getDuration());
                mHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public static synchronized MiniAppBackgroundAudioManager getInstance() {
        if (sInstance == null) {
            sInstance = new MiniAppBackgroundAudioManager();
        }
        return sInstance;
    }

    public void setSrc(String src, OnPlayListener listener) {
        setSrc(src, listener, 0);
    }

    /** Loads the source, playing from startMs once ready if autoplay is on. */
    public synchronized void setSrc(String src, OnPlayListener listener, final int startMs) {
        // Releasing first drops the old player, clears mPrepared and removes any pending tick
        // before the new source is set.
        release();
        mSrc = src;
        mListener = listener;
        final MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        // Looping comes from the saved flag, since setLoop may have been called before any player
        // existed.
        player.setLooping(mLoop);
        player.setOnPreparedListener(mp -> {
            mPrepared = true;
            state(11);
            // A startMs of 0 or less plays from the start; a positive value seeks first, and the
            // seek completion later reports state 10.
            if (startMs > 0) {
                mp.seekTo(startMs);
            }
            if (mAutoPlay) {
                play();
            }
        });
        player.setOnCompletionListener(mp -> {
            mHandler.removeCallbacks(mProgress);
            state(6);
        });
        player.setOnSeekCompleteListener(mp -> state(10));
        player.setOnErrorListener((mp, what, extra) -> {
            mHandler.removeCallbacks(mProgress);
            if (mListener != null) {
                mListener.onPlayErrorListener(mSrc, what, "player error " + what + "/" + extra);
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            if (mListener != null) {
                mListener.onRequestStart(src);
            }
            player.setDataSource(src);
            // State 8 goes out before prepareAsync, so it always comes before the 11 sent when the
            // player is ready.
            state(8);
            player.prepareAsync();
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onPlayErrorListener(src, -1, String.valueOf(e.getMessage()));
            }
        }
    }

    private void state(int state) {
        if (mListener != null) {
            mListener.onPlayStateListener(mSrc, state);
        }
    }

    public String getSrc() {
        return mSrc;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public boolean isAutoPlay() {
        return mAutoPlay;
    }

    public synchronized void setLoop(boolean loop) {
        mLoop = loop;
        if (mPlayer != null) {
            mPlayer.setLooping(loop);
        }
    }

    public boolean isLoop() {
        return mLoop;
    }

    public synchronized void play() {
        if (mPlayer == null || !mPrepared) {
            return;
        }
        mPlayer.start();
        state(1);
        mHandler.removeCallbacks(mProgress);
        mHandler.post(mProgress);
    }

    public synchronized void pause() {
        if (isPlaying()) {
            mPlayer.pause();
            mHandler.removeCallbacks(mProgress);
            state(3);
        }
    }

    /** Stops and goes back to the start; play starts again from there. */
    public synchronized void stop() {
        if (mPlayer != null && mPrepared) {
            mPlayer.pause();
            // Pausing and seeking to 0 keeps the player prepared, where MediaPlayer.stop would
            // need a new prepare before start. The seek also triggers state 10 after state 2.
            mPlayer.seekTo(0);
            mHandler.removeCallbacks(mProgress);
            state(2);
        }
    }

    public synchronized void seekTo(int ms) {
        if (mPlayer != null && mPrepared) {
            // State 9 is sent before the seek; the seek-complete listener sends 10 when it
            // finishes.
            state(9);
            mPlayer.seekTo(ms);
        }
    }

    /** Releases the player and forgets the source. */
    public synchronized void destroy() {
        release();
        // The listener and the autoplay and loop flags are kept; only the player and the source
        // are dropped.
        mSrc = null;
    }

    private void release() {
        mHandler.removeCallbacks(mProgress);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        // Cleared here so every guarded call treats a released or replaced player as not loaded.
        mPrepared = false;
    }

    public synchronized int getDuration() {
        // Returns -1 right after setSrc, while prepareAsync is still running.
        return mPlayer != null && mPrepared ? mPlayer.getDuration() : -1;
    }

    public synchronized int getCurrentTime() {
        return mPlayer != null && mPrepared ? mPlayer.getCurrentPosition() : -1;
    }

    public synchronized boolean isPlaying() {
        return mPlayer != null && mPrepared && mPlayer.isPlaying();
    }

    /**
     * The app's settings from the "mini_app_background_audio_config" switch ({appId: {hideBanner}});
     * null when the app has none.
     */
    public BackgroundAudioCustomConfig getCustomConfig(String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        try {
            // Example: {"app1":{"hideBanner":true}} gives app1 a config with hideBanner true. An
            // entry without hideBanner gets false, and malformed JSON returns null through the
            // catch.
            JSONObject all = JSONObject.parseObject(SwitchManager.getConfigStr("mini_app_background_audio_config", "{}"));
            JSONObject app = all == null ? null : all.getJSONObject(appId);
            return app == null ? null : new BackgroundAudioCustomConfig(app.getBooleanValue("hideBanner"));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
