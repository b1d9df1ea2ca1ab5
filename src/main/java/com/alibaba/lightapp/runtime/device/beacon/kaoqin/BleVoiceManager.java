package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.lightapp.runtime.util.SoundPoolUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The corps' custom check-in voices, from the device list's voice list (JSON
 * [{corpId, audio, url}]); a voice plays by corp and audio code.
 */
public final class BleVoiceManager {
    /** Hears whether a voice played. */
    public interface PlayVoiceCallback {
        void onPlaySuccess();

        void onPlayFail(String code, String msg);
    }

    private static final BleVoiceManager INSTANCE = new BleVoiceManager();

    private final Map<String, String> voices = new ConcurrentHashMap<>();

    private BleVoiceManager() {
    }

    public static BleVoiceManager getInstance() {
        return INSTANCE;
    }

    /** Replaces the voices with the list's; a bad list keeps the old ones. */
    public void update(String voiceList) {
        if (voiceList == null || voiceList.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray(voiceList);
            Map<String, String> next = new ConcurrentHashMap<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject v = array.getJSONObject(i);
                next.put(v.optString("corpId") + "_" + v.optInt("audio"), v.optString("url"));
            }
            voices.clear();
            voices.putAll(next);
        } catch (JSONException ignored) {
            // a malformed list changes nothing
        }
    }

    /**
     * Plays the corp's voice of the audio code; fails with "no_voice" when there is none, and
     * with "play_timeout" when it could not start within timeoutMs.
     */
    public void playVoice(String corpId, Integer audio, int timeoutMs, final PlayVoiceCallback callback) {
        final String url = audio == null ? null : voices.get(corpId + "_" + audio);
        if (url == null || url.isEmpty()) {
            if (callback != null) {
                callback.onPlayFail("no_voice", "no custom voice for " + corpId + "/" + audio);
            }
            return;
        }
        final boolean[] done = {false};
        Handler main = new Handler(Looper.getMainLooper());
        main.postDelayed(() -> {
            synchronized (done) {
                if (!done[0]) {
                    done[0] = true;
                    if (callback != null) {
                        callback.onPlayFail("play_timeout", "voice did not start in " + timeoutMs + "ms");
                    }
                }
            }
        }, timeoutMs);
        main.post(() -> {
            SoundPoolUtil.getInstance().playSound(url);
            synchronized (done) {
                if (!done[0]) {
                    done[0] = true;
                    if (callback != null) {
                        callback.onPlaySuccess();
                    }
                }
            }
        });
    }
}
