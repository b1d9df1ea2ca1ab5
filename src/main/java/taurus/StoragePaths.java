package taurus;

import android.content.Context;

import java.io.File;

/**
 * Where the device-management module keeps downloads: the app's external files folder, or its
 * files folder when there is none. Ends with '/'.
 */
public final class StoragePaths {
    public static String rootPath = root();

    private StoragePaths() {
    }

    private static String root() {
        Context context = ContextHolder.getContext();
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
    }
}
