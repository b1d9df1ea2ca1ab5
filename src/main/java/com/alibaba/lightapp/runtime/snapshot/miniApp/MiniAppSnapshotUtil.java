package com.alibaba.lightapp.runtime.snapshot.miniApp;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A mini app's launch snapshot: a picture of its screen kept under files/mini_app_snapshot/<appId>.png.
 */
public final class MiniAppSnapshotUtil {
    private static final String FOLDER = "mini_app_snapshot";

    private MiniAppSnapshotUtil() {
    }

    private static File file(Activity activity, String appId) {
        return new File(new File(activity.getFilesDir(), FOLDER), appId + ".png");
    }

    /** Every app with an id may keep a snapshot. */
    public static boolean canAppUse(String appId) {
        return !TextUtils.isEmpty(appId);
    }

    /** The page's configured snapshot type ("snapshot" parameter), or null. */
    public static String getSnapshotType(Bundle params) {
        return params == null ? null : params.getString("snapshot");
    }

    public static void removeSnapshot(Activity activity, String appId) {
        File f = file(activity, appId);
        if (f.exists() && !f.delete()) {
            throw new IllegalStateException("can not delete " + f);
        }
    }

    /** Drops the old snapshot and saves the screen as it is now. */
    public static void removeAndTakeSnapshot(Activity activity, String appId) throws IOException {
        removeAndTakeSnapshot(activity, appId, 0);
    }

    /** As above, keeping the top {@code shotHeight} pixels of the screen; 0 or less keeps it all. */
    public static void removeAndTakeSnapshot(Activity activity, String appId, int shotHeight) throws IOException {
        removeSnapshot(activity, appId);
        View root = activity.getWindow().getDecorView();
        int width = Math.max(root.getWidth(), 1);
        int height = shotHeight > 0 ? shotHeight : Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File f = file(activity, appId);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            bitmap.recycle();
        }
    }
}
