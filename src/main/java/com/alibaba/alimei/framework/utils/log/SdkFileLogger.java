package com.alibaba.alimei.framework.utils.log;

import com.alibaba.alimei.framework.utils.FileLogUtils;

/**
 * The SDK's log file, log.txt, with two backups kept.
 */
public class SdkFileLogger extends AbstractFileLogger {

    @Override
    protected String getLogFile() {
        return FileLogUtils.getLogFileNameWithCheck();
    }

    @Override
    protected String getBackupFile() {
        new java.io.File(FileLogUtils.getBackLog1FileName())
                .renameTo(new java.io.File(FileLogUtils.getBackLog2FileName()));
        return FileLogUtils.getBackLog1FileName();
    }
}
