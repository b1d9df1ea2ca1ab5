// Stand-in for the TLog SDK's set-up: after init() lines are appended to "<process>_<yyyyMMdd>.log" in the log folder; files older than the kept days are deleted.
package com.taobao.tao.log;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import taurus.AppInfo;

public final class TLogInitializer {

    private static final TLogInitializer INSTANCE = new TLogInitializer();

    private Context context;
    private LogLevel level = LogLevel.I;
    private String logDir;
    private int maxLogDays = 7;
    private volatile boolean ready;
    private String filePrefix;

    private TLogInitializer() {
    }

    public static TLogInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * appName, appKey and appVersion are accepted but dropped here. Only the context, level and
     * folder are kept for init() and write().
     */
    public TLogInitializer builder(Context context, LogLevel level, String logDir, String appName,
            String appKey, String appVersion) {
        this.context = context;
        this.level = level;
        this.logDir = logDir;
        return this;
    }

    /**
     * This setter, like the other option setters that only return this, ignores its argument in
     * this stub. The real TLog SDK applies such options, such as the RSA key and zstd compression,
     * to its log files.
     */
    public TLogInitializer setSecurityKey(String key) {
        return this;
    }

    public TLogInitializer setUserNick(String nick) {
        return this;
    }

    public TLogInitializer setAppId(String appId) {
        return this;
    }

    public TLogInitializer setUtdid(String utdid) {
        return this;
    }

    public TLogInitializer changeRsaPublishKey(String key) {
        return this;
    }

    public TLogInitializer enableSlice(boolean enable) {
        return this;
    }

    public TLogInitializer setSliceSize(int size) {
        return this;
    }

    public TLogInitializer setSliceTotalSize(int size) {
        return this;
    }

    public TLogInitializer setMaxLogDays(int days) {
        this.maxLogDays = days;
        return this;
    }

    public TLogInitializer enableZstd(boolean enable) {
        return this;
    }

    public TLogInitializer setZstdLevel(int level) {
        return this;
    }

    public void init() {
        File dir = new File(logDir);
        dir.mkdirs();
        filePrefix = AppInfo.getProcessName(context) + "_";
        long oldest = System.currentTimeMillis() - maxLogDays * 24L * 3600 * 1000;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.getName().endsWith(".log") && f.lastModified() < oldest) {
                    f.delete();
                }
            }
        }
        ready = true;
    }

    String getLogDir() {
        return ready ? logDir : null;
    }

    synchronized void write(LogLevel lineLevel, String tag, String msg) {
        if (!ready || lineLevel.ordinal() < level.ordinal()) {
            return;
        }
        Date now = new Date();
        File file = new File(logDir, filePrefix + new SimpleDateFormat("yyyyMMdd", Locale.US).format(now) + ".log");
        try (Writer w = new FileWriter(file, true)) {
            w.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + " " + lineLevel
                    + " " + tag + ": " + msg + "\n");
        } catch (IOException ignored) {
            // a log line that cannot be written is dropped
        }
    }
}
