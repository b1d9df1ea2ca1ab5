package com.alibaba.alimei.framework.utils.log;

import android.text.TextUtils;

import com.alibaba.alimei.framework.utils.CommonUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends timestamped lines to a log file, moving it to its backup once it grows past a limit.
 */
public abstract class AbstractFileLogger {

    private static final long MAX_SIZE = 2 * 1024 * 1024;

    public AbstractFileLogger() {
    }

    /** The file lines go to, created if missing; empty when storage is not there. */
    protected abstract String getLogFile();

    /** Where a full file is moved to. */
    protected abstract String getBackupFile();

    public synchronized void log(String msg, Throwable t) {
        String path = getLogFile();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        if (file.length() > MAX_SIZE) {
            File backup = new File(getBackupFile());
            backup.delete();
            file.renameTo(backup);
            file = new File(getLogFile());
        }
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
            writer.write(' ');
            writer.write(String.valueOf(msg));
            writer.write('\n');
            if (t != null) {
                writer.write(CommonUtils.getStackTrace(t));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
