package com.alibaba.lightapp.runtime.core.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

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
        File root = new File(dir, sub);
        try (ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                File target = new File(root, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    copy(in, out);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("unzip " + zip + " failed", e);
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
