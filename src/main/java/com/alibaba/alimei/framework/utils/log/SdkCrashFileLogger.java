package com.alibaba.alimei.framework.utils.log;

import com.alibaba.alimei.framework.utils.FileLogUtils;

/**
 * The SDK's crash file, crash.txt, with one backup kept.
 */
public class SdkCrashFileLogger extends AbstractFileLogger {

    @Override
    protected String getLogFile() {
        return FileLogUtils.getCrashFileNameWithCheck();
    }

    @Override
    protected String getBackupFile() {
        return FileLogUtils.getCrashBackLog1FileName();
    }
}
