// Stand-in for the web container's IO utility: buffers and quiet closing.
package com.alipay.mobile.nebula.util;

import java.io.Closeable;

public final class H5IOUtils {
    private H5IOUtils() {
    }

    public static byte[] getBuf(int size) {
        return new byte[size];
    }

    public static void returnBuf(byte[] buf) {
    }

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception ignored) {
                // nothing to do
            }
        }
    }
}
