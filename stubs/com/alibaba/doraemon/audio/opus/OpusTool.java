// Stand-in for the base SDK's Opus codec check: true when the device has an Opus audio encoder.
package com.alibaba.doraemon.audio.opus;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

public final class OpusTool {
    private OpusTool() {
    }

    public static boolean isOpusSupported() {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            if (info.isEncoder()) {
                for (String type : info.getSupportedTypes()) {
                    if ("audio/opus".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
