// Stand-in for the web container's image helpers: scale, re-encode, write and data-URL a bitmap.
package com.alipay.mobile.nebula.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public final class H5ImageUtil {
    private H5ImageUtil() {
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The bitmap as it reads back after a JPEG encoding at the quality (0-100). */
    public static Bitmap imageQuality(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
        byte[] data = out.toByteArray();
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
        return decoded == null ? bitmap : decoded;
    }

    /** The cache folder of images the container makes, ending with a separator. */
    public static String getImageTempDir(Context context) {
        return new File(context.getCacheDir(), "h5image").getAbsolutePath() + File.separator;
    }

    public static boolean writeImage(Bitmap bitmap, Bitmap.CompressFormat format, String path) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }

    /** A data URL of the bitmap in the format ("jpg" or png). */
    public static String bitmapToString(Bitmap bitmap, String format) {
        boolean jpg = "jpg".equals(format);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(jpg ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        return "data:image/" + (jpg ? "jpeg" : "png") + ";base64,"
                + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
