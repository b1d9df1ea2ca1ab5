// Stand-in for the web container's file helpers.
package com.alipay.mobile.nebula.util;

import java.io.File;
import java.io.IOException;

public final class H5FileUtil {
    private H5FileUtil() {
    }

    public static boolean mkdirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Makes the file, and its parent folders, when missing. */
    public static boolean create(String path) {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
