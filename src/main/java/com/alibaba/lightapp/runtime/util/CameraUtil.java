package com.alibaba.lightapp.runtime.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import taurus.FileProviderUtils;
import taurus.ShareUtils;
import taurus.ThreadManager;

/**
 * Takes pictures with the device camera into files of the app, and turns a taken picture upright.
 */
public class CameraUtil {
    private static final String TAG = "CameraUtil";
    /** The file the last in-app capture writes to. */
    private static String sCapturePath;

    private CameraUtil() {
    }

    /**
     * The in-app camera: a capture whose file {@link #handleDDCameraResult} names once it is
     * taken.
     */
    public static void openDDCamera(Activity activity, int requestCode, boolean allowOriginal) {
        Uri uri = openSystemCamera(activity, requestCode, allowOriginal);
        sCapturePath = uri == null ? null : uri.getPath();
    }

    /**
     * Starts the system camera for a result, writing into a new file of the app's cache (shared
     * through the app's FileProvider); returns that file's Uri, or null when there is no camera.
     * The system camera has no choice that {@code allowOriginal} could set, so it is not used.
     */
    public static Uri openSystemCamera(Activity activity, int requestCode, boolean allowOriginal) {
        File dir = new File(activity.getCacheDir(), "camera");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT,
                FileProvider.getUriForFile(activity, FileProviderUtils.getAuthority(activity), file));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            RuntimeTrace.trace("lightapp", TAG, "no camera: " + e);
            return null;
        }
        return Uri.fromFile(file);
    }

    /** The path of the picture the in-app camera took, or null when none was written. */
    public static String handleDDCameraResult(Intent data) {
        String path = data != null && data.getData() != null && "file".equals(data.getData().getScheme())
                ? data.getData().getPath() : sCapturePath;
        sCapturePath = null;
        return path != null && new File(path).length() > 0 ? path : null;
    }

    /**
     * Answers, on a worker, the path of the picture standing upright: the same file when its EXIF
     * orientation is normal, else a turned copy beside it.
     */
    public static void handlePictureRotation(final String path, final Callback<String> callback) {
        ThreadManager.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(path) || !new File(path).isFile()) {
                    callback.onException("404", "no picture at " + path);
                    return;
                }
                try {
                    int degrees = ShareUtils.getOrientation(path);
                    if (degrees == 0) {
                        callback.onSuccess(path);
                        return;
                    }
                    Bitmap src = BitmapFactory.decodeFile(path);
                    if (src == null) {
                        callback.onException("415", "not a picture: " + path);
                        return;
                    }
                    Matrix matrix = new Matrix();
                    matrix.postRotate(degrees);
                    Bitmap turned = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                    File out = new File(new File(path).getParentFile(), "upright_" + new File(path).getName());
                    try (FileOutputStream fos = new FileOutputStream(out)) {
                        turned.compress(Bitmap.CompressFormat.JPEG, 95, fos);
                    }
                    callback.onSuccess(out.getAbsolutePath());
                } catch (IOException e) {
                    callback.onException("500", e.getMessage());
                }
            }
        });
    }
}
