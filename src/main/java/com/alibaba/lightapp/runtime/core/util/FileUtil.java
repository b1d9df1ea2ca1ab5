package com.alibaba.lightapp.runtime.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File steps of the web core deployment: copy the core archive out of the assets and unpack it.
 * Failures are thrown as IllegalStateException.
 */
public final class FileUtil {
    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Copies asset {@code assetDir/name} to {@code destDir/name}. */
    public static void dump(Context ctx, String assetDir, String destDir, String name) {
        try (InputStream in = ctx.getAssets().open(assetDir + "/" + name);
             OutputStream out = new FileOutputStream(new File(destDir, name))) {
            copy(in, out);
        } catch (IOException e) {
            throw new IllegalStateException("dump " + name + " failed", e);
        }
    }

    /** Unpacks the zip into {@code dir/sub}. */
    public static void unzip(String zip, String dir, String sub) {
        if (!com.alibaba.ariver.kernel.common.io.ZipUtils.unZip(zip, new File(dir, sub).getPath())) {
            throw new IllegalStateException("unzip " + zip + " failed");
        }
    }

    /** Deletes the file, or the folder with all it holds. */
    public static void delete(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
    }
}
