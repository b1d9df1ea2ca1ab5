// Stand-in for the TLog SDK's log-file listing over the folder TLogInitializer writes.
package com.taobao.tao.log.utils;

import com.taobao.tao.log.TLogAccess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class TLogFileManager {

    private TLogFileManager() {
    }

    public static List<String> getAllLogs() {
        return getLogsByTime(Long.MIN_VALUE, Long.MAX_VALUE);
    }

    /** The log files last written between the two times (inclusive), oldest name first. */
    public static List<String> getLogsByTime(long startTime, long endTime) {
        List<String> out = new ArrayList<>();
        String dir = TLogAccess.logDir();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return out;
        }
        java.util.Arrays.sort(files);
        for (File f : files) {
            if (f.isFile() && f.getName().endsWith(".log") && f.lastModified() >= startTime
                    && f.lastModified() <= endTime) {
                out.add(f.getAbsolutePath());
            }
        }
        return out;
    }
}
