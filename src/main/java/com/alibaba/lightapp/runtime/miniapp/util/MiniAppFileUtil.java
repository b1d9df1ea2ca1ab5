package com.alibaba.lightapp.runtime.miniapp.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

import taurus.ContextHolder;

/**
 * The files a mini app saves: one folder per app, their times, names and SHA-1.
 */
public final class MiniAppFileUtil {
    private MiniAppFileUtil() {
    }

    /** files/miniapp_save/<appId>, made when missing. */
    public static String getMiniappLocalSaveFolder(String appId) {
        File folder = new File(new File(ContextHolder.getContext().getFilesDir(), "miniapp_save"),
                appId == null ? "unknown" : appId);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    /** The file's last change, in seconds since the epoch. */
    public static long getCreateTime(String path) {
        return new File(path).lastModified() / 1000;
    }

    /** A fresh name with the same extension. */
    public static String genCopyFileName(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot);
        return UUID.randomUUID().toString().replace("-", "") + ext;
    }

    /** The file's SHA-1 in lower-case hex, or null when it can't be read. */
    public static String fileToSHA1(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            return null;
        }
    }
}
