/*
 * Builds and prepares paths for the app's log files under "<external storage>/log/<package name>":
 * the main log, two log backups, a crash log with one backup and a temp picture folder, and it
 * zips the existing logs into log.zip in that same folder. Plain getters only build a path and
 * return "" when building fails; the WithCheck getters also create the file or folder and return
 * the path only once it exists. getLogPath reads AlimeiFramework's app context, so that context
 * must be available before any getter is called.
 */
package com.alibaba.alimei.framework.utils;

import android.os.Environment;

import com.alibaba.alimei.framework.AlimeiFramework;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FileLogUtils {

    private static final String LOG_PATH = "/log";
    private static final String LOG_FILE_NAME = "/log.txt";
    private static final String LOG_CRASH_NAME = "/crash.txt";
    private static final String LOG_FILE_BAK_NAME_1 = "/log.txt.1";
    private static final String LOG_CRASH_BAK_NAME_1 = "/crash.txt.1";
    private static final String LOG_FILE_BAK_NAME_2 = "/log.txt.2";
    private static final String TEMP_NET_PIC = "/temp_pic";


    /**
     * Returns "" when external storage is not mounted, so later paths start at "/log/..." instead
     * of at the storage root.
     */
    public static String getSDPath() throws Exception {
        // 获取SD卡路径
        String sdDir = "";
        try {
            boolean sdCardExist = Environment.MEDIA_MOUNTED
                    .equals(
                            Environment.getExternalStorageState());
            if (sdCardExist) {
                sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();// 获取跟目录
            }
        } catch (Exception e) {
            throw e;
        }
        return sdDir;
    }

    public static String getLogPath() throws Exception {
        String packageName = AlimeiFramework.getAppContext().getPackageName();
        try {
            // E.g. root "/storage/emulated/0" and package "<pkg>" give
            // "/storage/emulated/0/log/<pkg>", to which names such as "/log.txt" are then
            // appended.
            return getSDPath() + LOG_PATH + File.separator + packageName;
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Unlike the WithCheck variant, this only builds the path and never touches the disk.
     */
    public static String getLogFileName() {
        try {
            return getLogPath() + LOG_FILE_NAME;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * createNewFile reports its errors only by printing them, so the exists() check decides
     * whether the path or "" comes back.
     */
    public static String getLogFileNameWithCheck() {
        try {
            String logFileName = getLogPath() + LOG_FILE_NAME;
            createNewFile(logFileName);
            if (new File(logFileName).exists()) {
                return logFileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCrashFileNameWithCheck() {
        try {
            String logFileName = getLogPath() + LOG_CRASH_NAME;
            createNewFile(logFileName);
            if (new File(logFileName).exists()) {
                return logFileName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getTempPicFolderWithCheck() {
        try {
            String picFolderName = getLogPath() + TEMP_NET_PIC;
            createNewFolder(picFolderName);
            if (new File(picFolderName).isDirectory()) {
                return picFolderName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBackLog1FileName() {
        try {
            return getLogPath() + LOG_FILE_BAK_NAME_1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getBackLog2FileName() {
        try {
            return getLogPath() + LOG_FILE_BAK_NAME_2;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getCrashFileName() {
        try {
            return getLogPath() + LOG_CRASH_NAME;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String getCrashBackLog1FileName() {
        try {
            return getLogPath() + LOG_CRASH_BAK_NAME_1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * Creates the missing parent directories and then an empty file; an existing file is left
     * untouched, and an IOException is printed, not thrown.
     */
    public static void createNewFile(String logFileName) {
        File file = new File(logFileName);
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mkdirs also runs when a plain file already holds the path; it makes nothing then, and
     * getTempPicFolderWithCheck returns "".
     */
    public static void createNewFolder(String folderPath) {
        File file = new File(folderPath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * return the zip file target path
     *
     * @return the absolute path of the zip file, or null on failure
     */
    public static String zipFileLog() {
        // Collects only files that exist, in the order main log, backup 1, backup 2, crash log,
        // crash backup; a "" path from a failed getter never exists and is skipped.
        List<File> fileList = new ArrayList<File>();
        File logTxt = new File(getLogFileName());
        if (logTxt.exists()) {
            fileList.add(logTxt);
        }

        File logBak1 = new File(getBackLog1FileName());
        if (logBak1.exists()) {
            fileList.add(logBak1);
        }

        File logBak2 = new File(getBackLog2FileName());
        if (logBak2.exists()) {
            fileList.add(logBak2);
        }

        File logCrash = new File(getCrashFileName());
        if (logCrash.exists()) {
            fileList.add(logCrash);
        }

        File logCrashBak = new File(getCrashBackLog1FileName());
        if (logCrashBak.exists()) {
            fileList.add(logCrashBak);
        }

        try {
            // An older log.zip is deleted first so the archive holds only this run's files; any
            // failure in path lookup or zipping yields null.
            File zipFile = new File(getLogPath(), "log.zip");
            if (zipFile.exists()) {
                zipFile.delete();
            }
            ZipUtil.zipFiles(fileList, zipFile);
            return zipFile.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
