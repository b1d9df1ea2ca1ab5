/*
 * Reads a media file's duration and video size through MediaMetadataRetriever. Missing or
 * unreadable values become zeros, so callers always get a MediaInfo back.
 */
package taurus;

import android.media.MediaMetadataRetriever;

/**
 * Reads media files.
 */
public final class MediaUtils {
    private MediaUtils() {
    }

    /** The file's duration and dimensions; zeros for what can't be read. */
    public static MediaInfo getMediaInfo(String path) {
        MediaInfo info = new MediaInfo();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // A bad path or unreadable file makes setDataSource throw a RuntimeException; it is logged
        // and the fields keep their defaults of 0.
        try {
            retriever.setDataSource(path);
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // An audio-only file has no video width or height, so both stay 0.
            info.width = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            LogUtils.warn("MediaUtils", "can't read " + path + ": " + e.getMessage());
        } finally {
            try {
                // release runs in finally so the retriever is freed on both paths; any failure in
                // release itself is ignored.
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return info;
    }

    /**
     * Null or non-numeric text gives 0; for example, " 1500 " gives 1500 after trim.
     */
    private static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
