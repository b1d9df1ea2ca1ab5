// Stand-in for the foundation SDK's file helpers: sizes read from the file system.
package com.alibaba.doraemon.utils;

import java.io.File;

public class FileUtils {
    /** The file's size in bytes; 0 when it is missing. */
    public static long getFileSize(File file) {
        return file != null && file.isFile() ? file.length() : 0;
    }
}
