package com.alibaba.taurus.share.impl.externale.present.factory;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import taurus.AudioShareHandler;
import taurus.FileShareHandler;
import taurus.ImageShareHandler;
import taurus.LinkShareHandler;
import taurus.ShareHandler;
import taurus.VideoShareHandler;

/**
 * Picks the handler for content shared into the app (ACTION_SEND): text becomes a link,
 * an image, video or audio stream its own kind, any other stream a file.
 */
public final class ShareHandlerFactory {
    private ShareHandlerFactory() {
    }

    /** The handler for the intent, or null when it shares nothing this app takes. */
    public static ShareHandler createHandler(Intent intent) {
        if (intent == null || !Intent.ACTION_SEND.equals(intent.getAction())) {
            return null;
        }
        String type = intent.getType() == null ? "" : intent.getType();
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (type.startsWith("image/")) {
            ClipData clip = intent.getClipData();
            if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getUri() != null) {
                return new ImageShareHandler(clip.getItemAt(0));
            }
            return stream != null ? new ImageShareHandler(new ClipData.Item(stream)) : null;
        }
        if (stream != null) {
            if (type.startsWith("video/")) {
                return new VideoShareHandler();
            }
            if (type.startsWith("audio/")) {
                return new AudioShareHandler();
            }
            return new FileShareHandler();
        }
        if (!TextUtils.isEmpty(intent.getStringExtra(Intent.EXTRA_TEXT))) {
            return new LinkShareHandler();
        }
        return null;
    }
}
