package com.alibaba.alimei.framework.utils.log;

import android.os.Environment;

import com.alibaba.alimei.framework.utils.FileLogUtils;

/**
 * The SDK's crash file, crash.txt, with one backup kept; nothing is written without external storage.
 */
public class SdkCrashFileLogger extends AbstractFileLogger {

    @Override
    protected String getLogFile() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return FileLogUtils.getCrashFileNameWithCheck();
    }

    @Override
    protected String getBackupFile() {
        return FileLogUtils.getCrashBackLog1FileName();
    }
}
