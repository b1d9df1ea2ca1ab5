/*
 * Static wall-clock helper; getCurrentTime returns System.currentTimeMillis, in epoch
 * milliseconds.
 */
package com.alibaba.lightapp.runtime.util;

/**
 * Clock of the runtime.
 */
public class LauncherUtil {
    private LauncherUtil() {
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }
}
