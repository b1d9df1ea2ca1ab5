/*
 * Singleton that plays check-in sounds through two overloads. Any positive numeric id plays the
 * device's default notification ringtone, whatever the id. A non-empty uri streams that audio
 * through a MediaPlayer prepared asynchronously. Both overloads fetch the Context from
 * ServiceRegistry on every call and record the attempt with RuntimeTrace.
 */
package com.alibaba.lightapp.runtime.util;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import taurus.ServiceRegistry;

/**
 * Check-in sounds: a numbered sound is the device's notification sound (0 or less plays none); a
 * sound by url plays that audio.
 */
public final class SoundPoolUtil {
    private static final SoundPoolUtil INSTANCE = new SoundPoolUtil();

    private SoundPoolUtil() {
    }

    public static SoundPoolUtil getInstance() {
        return INSTANCE;
    }

    public void playSound(int soundId) {
        if (soundId <= 0) {
            return;
        }
        Context context = ServiceRegistry.getInstance().getContext();
        // With no context, or no default notification sound, nothing plays, but the trace below is
        // still written.
        Ringtone ringtone = context == null ? null
                : RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        if (ringtone != null) {
            ringtone.play();
        }
        RuntimeTrace.trace("attendance", "SoundPoolUtil", "play sound ", soundId);
    }

    public void playSound(String uri) {
        if (uri == null || uri.isEmpty()) {
            return;
        }
        Context context = ServiceRegistry.getInstance().getContext();
        MediaPlayer player = null;
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            player.setDataSource(context, Uri.parse(uri));
            // prepareAsync returns at once; playback starts in onPrepared, and completion or error
            // releases the player, so no reference is kept here.
            player.setOnPreparedListener(MediaPlayer::start);
            player.setOnCompletionListener(MediaPlayer::release);
            player.setOnErrorListener((mp, what, extra) -> {
                mp.release();
                return true;
            });
            player.prepareAsync();
        } catch (Exception e) {
            RuntimeTrace.trace("attendance", "SoundPoolUtil", "play ", uri, " failed: ", e);
            // A setup failure before prepareAsync releases the half-built player so it is not
            // leaked.
            if (player != null) {
                player.release();
            }
            return;
        }
        RuntimeTrace.trace("attendance", "SoundPoolUtil", "play voice ", uri);
    }
}
