package com.alibaba.alimei.restfulapi.support;

import java.io.Closeable;
import java.io.IOException;

/**
 * Quiet closing of streams.
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
