// Stand-in for the photo kit's compressor: re-encodes an image as JPEG in the app's cache, scaled and at the quality asked.
package com.alibaba.laiwang.photokit.compress;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import taurus.ContextHolder;

public final class Compressor {
    private static final Compressor INSTANCE = new Compressor();
    /** Longest side and JPEG quality for levels 0 (low) to 3 (original size). */
    private static final int[] LEVEL_SIDE = {720, 1080, 1600, Integer.MAX_VALUE};
    private static final int[] LEVEL_QUALITY = {50, 70, 85, 95};

    private Compressor() {
    }

    public static Compressor getInstance() {
        return INSTANCE;
    }

    public static Compressor a() {
        return INSTANCE;
    }

    /** Same as {@link #compressByQuality}. */
    public String compress(String path, float scale, float quality) {
        return compressByQuality(path, scale, quality);
    }

    /** Same as {@link #compressByQuality}. */
    public String a(String path, float scale, float quality) {
        return compressByQuality(path, scale, quality);
    }

    /** Same as {@link #compressByLevel}. */
    public String compress(String path, int level) {
        return compressByLevel(path, level);
    }

    /** The compressed copy's path, or null when the image can't be read. */
    public String compressByLevel(String path, int level) {
        int l = Math.max(0, Math.min(level, LEVEL_SIDE.length - 1));
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        int longest = Math.max(src.getWidth(), src.getHeight());
        float scale = longest > LEVEL_SIDE[l] ? (float) LEVEL_SIDE[l] / longest : 1f;
        return write(src, scale, LEVEL_QUALITY[l]);
    }

    /** The copy scaled by {@code scale} at JPEG quality {@code quality} (0..1), or null. */
    public String compressByQuality(String path, float scale, float quality) {
        Bitmap src = BitmapFactory.decodeFile(path);
        if (src == null) {
            return null;
        }
        return write(src, scale, Math.round(Math.max(0f, Math.min(1f, quality)) * 100));
    }

    private static String write(Bitmap src, float scale, int quality) {
        Bitmap out = scale == 1f ? src : Bitmap.createScaledBitmap(src,
                Math.max(1, Math.round(src.getWidth() * scale)), Math.max(1, Math.round(src.getHeight() * scale)), true);
        File dir = new File(ContextHolder.getContext().getCacheDir(), "compress");
        dir.mkdirs();
        File file = new File(dir, System.nanoTime() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            out.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
