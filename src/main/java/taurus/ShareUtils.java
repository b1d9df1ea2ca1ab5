/*
 * Helpers that fill shared-content models: they stamp the sender and time, read EXIF rotation,
 * cache video thumbnails, read video metadata and sort files by extension. prepareThumbnail and
 * getThumbnailUrl both name the file through thumbnailFile, so prepareThumbnail has to run first
 * for getThumbnailUrl to return a Uri.
 */
package taurus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.alibaba.taurus.im.base.model.share.ShareModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Helpers that fill the models of shared content.
 */
public final class ShareUtils {
    /**
     * getFileType returns these codes; any extension it does not know maps to FILE_TYPE_OTHER.
     */
    public static final int FILE_TYPE_OTHER = 0;
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_AUDIO = 3;

    private ShareUtils() {
    }

    /** Measures of a video file; zero where unknown. */
    public static class VideoInfo {
        public long duration;
        public int width;
        public int height;
        public int bitrate;
    }

    /** Stamps the sharing user and the time. */
    public static void prepareModel(ShareModel model, Activity activity) {
        // Sets the signed-in user's id and the current time in epoch milliseconds.
        model.senderUid = AccountManager.getInstance().getUserId();
        model.shareTime = System.currentTimeMillis();
    }

    /** The picture's EXIF rotation in degrees (0, 90, 180, 270). */
    public static int getOrientation(String path) {
        try {
            // A missing tag reads as ORIENTATION_NORMAL. Flipped or transposed values fall to the
            // default and give 0, as does an unreadable file.
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * The media-store id names the file when it is positive, so id 42 gives share_thumb/42.jpg in
     * the cache. An id of 0 or -1, which getOrigId returns for non-content Uris, uses the MD5 of
     * the path.
     */
    static File thumbnailFile(String path, long id) {
        File dir = new File(AppContext.getContext().getCacheDir(), "share_thumb");
        dir.mkdirs();
        return new File(dir, (id > 0 ? String.valueOf(id) : HashUtils.md5(path)) + ".jpg");
    }

    /** Writes the video's first-frame thumbnail into the cache, once. */
    public static void prepareThumbnail(String path, long id) {
        File out = thumbnailFile(path, id);
        // An existing thumbnail is reused as it is, so a different video with the same id or path
        // keeps the older image.
        if (out.exists()) {
            return;
        }
        Bitmap bmp = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        // A null bitmap means no frame could be decoded; no file is written, and getThumbnailUrl
        // then returns null.
        if (bmp == null) {
            return;
        }
        try (FileOutputStream os = new FileOutputStream(out)) {
            // Compresses as JPEG at quality 85, and try-with-resources closes the stream.
            bmp.compress(Bitmap.CompressFormat.JPEG, 85, os);
        } catch (IOException e) {
            ShareLog.w("ShareUtils", "thumbnail not written: " + e);
        }
    }

    /** The thumbnail's file Uri, or null when none could be made. */
    public static String getThumbnailUrl(String path, long id) {
        File f = thumbnailFile(path, id);
        return f.exists() ? "file://" + f.getAbsolutePath() : null;
    }

    public static VideoInfo getVideoInfo(String path) {
        VideoInfo info = new VideoInfo();
        MediaMetadataRetriever r = new MediaMetadataRetriever();
        try {
            // If setDataSource throws, every field of the returned VideoInfo stays zero. If a
            // later read throws, the fields already set keep their values.
            r.setDataSource(path);
            info.duration = LongParser.parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            // The parsed long is cast to int, which would truncate any value above the int range.
            info.width = (int) LongParser.parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = (int) LongParser.parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.bitrate = (int) LongParser.parse(r.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        } catch (RuntimeException e) {
            ShareLog.w("ShareUtils", "video info not read: " + e);
        } finally {
            try {
                // Released in finally, so the retriever is freed on failure as well.
                r.release();
            } catch (Exception ignored) {
                // already released
            }
        }
        return info;
    }

    /** The kind of file by its extension. */
    public static int getFileType(String name) {
        // Takes the text after the last dot and lowercases it with the root locale: Clip.MP4 gives
        // mp4 and so FILE_TYPE_VIDEO. A name that is null or has no dot gives an empty extension,
        // and archive.tar.gz gives gz; both return FILE_TYPE_OTHER.
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "webp": case "bmp": case "heic":
                return FILE_TYPE_IMAGE;
            case "mp4": case "3gp": case "mov": case "mkv": case "webm": case "avi":
                return FILE_TYPE_VIDEO;
            case "mp3": case "aac": case "amr": case "m4a": case "wav": case "ogg": case "flac":
                return FILE_TYPE_AUDIO;
            default:
                return FILE_TYPE_OTHER;
        }
    }
}
