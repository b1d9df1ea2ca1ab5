/*
 * Hands stream closing to the doraemon IOUtils, keeping that library behind one call.
 */
package com.alibaba.alimei.restfulapi.support;

import java.io.Closeable;

/**
 * Quiet closing of streams.
 */
public final class IOUtils {

    private IOUtils() {
    }

    public static void close(Closeable closeable) {
        com.alibaba.doraemon.utils.IOUtils.close(closeable);
    }
}
