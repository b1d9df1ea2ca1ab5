/*
 * Sets up file logging for the app and gathers log files for upload. init2 must run first with a
 * non-null Context, because getLogDir, used both during setup and by uploadLogs, dereferences the
 * stored context. uploadLogs picks files through TLogFileManager, keeps only this process's files
 * and hands the list to the callback synchronously.
 */
package taurus

import android.content.Context
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dingtalk.dingtalkframework.api.plugin.RegisterPlugin
import com.alibaba.taurus.android.metax.inter.bean.FileInfo
import com.taobao.tao.log.LogLevel
import com.taobao.tao.log.TLogInitializer
import com.taobao.tao.log.utils.TLogFileManager
import java.io.File

@RegisterPlugin("tLogImpl")
open class TLogServiceImpl : TLogService {

    private var context: Context? = null

    /**
     * A null context returns early, leaving the logger uninitialised and the stored context null.
     */
    override fun init2(context: Context?) {
        if (context == null) return
        this.context = context
        // The builder takes AppContext's context rather than the one passed in, but its log
        // directory comes from getLogDir, which needs this.context set on the line above.
        TLogInitializer.getInstance()
            .builder(
                AppContext.getContext(), LogLevel.I, getLogDir(),
                AppContext.getAppName(), "YOUR_APP_KEY", AppInfo.getVersionName(
                    AppContext.getContext()
                )
            )
            .setSecurityKey(System.currentTimeMillis().toString())
            .setUserNick("taurus")
            .setAppId("YOUR_APP_ID")
            .setUtdid(DeviceInfo.getInstance().getUtdid())
            .changeRsaPublishKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCgBGRpxWF+/Iww+qq6gLRRZ+USy7yyRnHeSroIHOGNMlrYFvTj97Yg8jeKHPGP4U+pSG0a3t4K6sPycjj68zvug3vNTbCWEilczdhfaZdwkn8QNRn8lbXRBU/7ppMOgJZrl4pOsuhHrMN8QubQS/b+Ag2h6lABScNnPuzB2THOfQIDAQAB")
            .enableSlice(true)
            .setSliceSize(20)
            .setSliceTotalSize(3000)
            .setMaxLogDays(15)
            .enableZstd(true)
            .setZstdLevel(7)
            .init()
        TLog2.info("TLogServiceImpl", "TLog init success")
    }

    /**
     * Prefers the "logs" folder in the app's external files dir and falls back to internal
     * filesDir when external storage gives null.
     */
    private fun getLogDir(): String? {
        var logDir = context!!.getExternalFilesDir("logs")
        if (logDir == null) {
            logDir = context!!.filesDir
        }
        return logDir.absolutePath
    }

    override fun uploadLogs(startTime: Long, endTime: Long, callBack: LogUploadCallback) {
        TLog2.error("TLogServiceImpl", "TLogUploadHandler start")
        val fileList: ArrayList<FileInfo> = ArrayList<FileInfo>()
        if (getLogDir() != null) {
            collectLogs(startTime, endTime, fileList)
        }
        // The callback runs on the calling thread and gets an empty list when nothing matched.
        callBack.onResult(fileList)
    }

    private fun collectLogs(startTime: Long, endTime: Long, result: ArrayList<FileInfo>) {
        // A zero for either bound means no time filter, so every log is listed.
        var logs: List<String>?
        if (startTime == 0L || endTime == 0L) {
            logs = TLogFileManager.getAllLogs()
        } else {
            logs = TLogFileManager.getLogsByTime(startTime, endTime)
        }

        // When the time-filtered list is null or empty and the config flag enableGetAllTLog
        // (default "true") is on, all logs are used instead.
        if (logs.isNullOrEmpty() && ConfigCenter.getBoolean(
                "app_config",
                "enableGetAllTLog",
                "true"
            )
        ) {
            logs = TLogFileManager.getAllLogs()
        }

        if (logs != null) {
            for (logPath in logs) {
                // Each path is handled in its own try, so a failure on one is logged and the rest
                // are still checked.
                try {
                    val logFile = File(logPath)
                    if (logFile.isFile) {
                        // Keeps only files named with this process's name and an underscore: for
                        // process "app", "app_1.log" is kept and "app:push_1.log" is not.
                        if (logFile.name.startsWith(
                                AppInfo.getProcessName(AppContext.getContext()) + "_"
                            )
                        ) {
                            val info = FileInfo()
                            info.filePath = logFile.absolutePath
                            info.fileType = "log"
                            result.add(info)
                        }
                    }
                } catch (e: java.lang.Exception) {
                    TLog2.error(
                        "TLogServiceImpl",
                        "getLogByTime path Exception：" + e.message
                    )
                }
            }
        }
    }

    /**
     * Always reports the service as usable.
     */
    override fun isAvailable(): Boolean {
        return true
    }
    companion object {

    }
}
