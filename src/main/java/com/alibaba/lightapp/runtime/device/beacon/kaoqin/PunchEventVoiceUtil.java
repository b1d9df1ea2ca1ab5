package com.alibaba.lightapp.runtime.device.beacon.kaoqin;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.util.SoundPoolUtil;

import java.util.Map;

/**
 * Voices of punch events: the voice url a result carries in its extension ("voiceUrl"), else the
 * corp's custom voice, else the numbered sound.
 */
public final class PunchEventVoiceUtil {
    private PunchEventVoiceUtil() {
    }

    /** Plays the extension's voice url, if any; true when one played. */
    public static boolean tryBroadcastAtmVoice(Map<String, String> extension) {
        String url = extension == null ? null : extension.get("voiceUrl");
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        SoundPoolUtil.getInstance().playSound(url);
        return true;
    }

    public static void playPunchEventVoice(Map<String, String> extension, String corpId, final Integer audio) {
        if (tryBroadcastAtmVoice(extension)) {
            return;
        }
        BleVoiceManager.getInstance().playVoice(corpId, audio, 3000, new BleVoiceManager.PlayVoiceCallback() {
            @Override
            public void onPlaySuccess() {
            }

            @Override
            public void onPlayFail(String code, String msg) {
                if (!"play_timeout".equals(code) && audio != null) {
                    SoundPoolUtil.getInstance().playSound(audio);
                }
            }
        });
    }
}
