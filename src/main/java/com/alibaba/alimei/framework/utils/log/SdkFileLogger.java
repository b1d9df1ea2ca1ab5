package com.alibaba.alimei.framework.utils.log;

import android.os.Environment;

import com.alibaba.alimei.framework.utils.FileLogUtils;

/**
 * The SDK's log file, log.txt, with two backups kept; nothing is written without external storage.
 */
public class SdkFileLogger extends AbstractFileLogger {

    @Override
    protected String getLogFile() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return FileLogUtils.getLogFileNameWithCheck();
    }

    @Override
    protected String getBackupFile() {
        new java.io.File(FileLogUtils.getBackLog1FileName())
                .renameTo(new java.io.File(FileLogUtils.getBackLog2FileName()));
        return FileLogUtils.getBackLog1FileName();
    }
}
