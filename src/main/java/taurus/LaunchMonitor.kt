/*
 * Collects launch timestamps through setters, shifts them once against the process start in
 * initOffsets, then reports them on a background thread. initOffsets must run after the setters
 * whose values should be shifted. The four fields are shared object state: callers write them, and
 * StatisticsTask reads them later on the thread pool. The report merges per-module costs from
 * LaunchTask with these timestamps. In debuggable builds it also writes LaunchTask's trace models
 * to a JSON file.
 */
package taurus

import android.os.Build
import android.os.SystemClock
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.launch.monitor.TraceModel
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashMap

object LaunchMonitor {

    private var initialized = false

    private var appProcessCreateTime: Long = 0

    private var applicationAttachTime: Long = 0

    private var homeOnCreateCost: Long = 0

    private var homeOnResumeTime: Long = 0

    /**
     * Runs only once because of the initialized flag. processCreateResult is the time elapsed
     * since the process started: on API 26+ it comes from the process start uptime, otherwise from
     * the wall-clock age of /proc/<pid>/comm. startOffset is that start expressed in uptime. For
     * example, now 6200 and elapsed 1200 give 5000, so a field holding 5300 becomes 300.
     */
    fun initOffsets() {
        if (initialized) {
            return
        }
        initialized = true
        val processCreateResult: Long
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            processCreateResult = SystemClock.uptimeMillis() - android.os.Process.getStartUptimeMillis()
        } else {
            val file = File("/proc/" + android.os.Process.myPid() + "/comm")
            processCreateResult = System.currentTimeMillis() - file.lastModified()
        }
        val startOffset = SystemClock.uptimeMillis() - processCreateResult
        // Only values already stored are shifted. A setter called afterwards stores its raw value,
        // and the two first-value setters ignore it once the subtraction has left their field
        // non-zero.
        this.appProcessCreateTime -= startOffset
        this.applicationAttachTime -= startOffset
        this.homeOnCreateCost -= startOffset
        this.homeOnResumeTime -= startOffset
        // The report is built off the calling thread. The task receives the elapsed time as its
        // total cost and the offset for shifting trace timestamps.
        ThreadPool.getInstance().getExecutor().execute(StatisticsTask(processCreateResult, startOffset))
    }

    fun setAppProcessCreateTime(appProcessCreateTime: Long) {
        this.appProcessCreateTime = appProcessCreateTime
    }

    fun setApplicationAttachTime(applicationAttachTime: Long) {
        this.applicationAttachTime = applicationAttachTime
    }

    fun setHomeOnCreateCost(homeOnCreateCost: Long) {
        // Stores a value only while the field is still zero, so the first value is kept and later
        // calls change nothing.
        if (this.homeOnCreateCost == 0L) {
            this.homeOnCreateCost = homeOnCreateCost
        }
    }

    fun setHomeOnResumeTime(homeOnResumeTime: Long) {
        if (this.homeOnResumeTime == 0L) {
            this.homeOnResumeTime = homeOnResumeTime
        }
    }

    /**
     * totalCost is the elapsed time since process start in milliseconds.
     */
    internal class StatisticsTask(
        private val totalCost: Long,
        private val startOffset: Long
    ) : Runnable {

        override fun run() {
            // Reports only launches under 10 seconds unless the build is debuggable. For example,
            // a 12000 ms total in a release build produces just the over-limit log line below.
            if (totalCost < MONITOR_THRESHOLD || AppContext.isDebuggable()) {
                val logMap = HashMap<String, Any>()
                logMap["time"] = totalCost.toString()
                // Copies LaunchTask.costMap before iterating, then keeps only names accepted by
                // isKnownModule. The filtered map's order follows the copy's hash iteration order.
                val costMap = HashMap(LaunchTask.costMap)
                val costFilterMap = LinkedHashMap<String, Any>()
                for (entry in costMap.entries) {
                    if (isKnownModule(entry.key)) {
                        costFilterMap[entry.key] = entry.value
                    }
                }
                for ((key, value) in costFilterMap) {
                    logMap[key] = value!!
                }
                // Read after initOffsets has shifted the fields, so each value is relative to
                // startOffset.
                logMap["appProcessCreateTime"] = getAppProcessCreateTime().toString()
                logMap["applicationAttach"] = getApplicationAttachTime().toString()
                logMap["homeOnCreateCost"] = getHomeOnCreateCost().toString()
                logMap["homeOnResumeTime"] = getHomeOnResumeTime().toString()
                logMap["monitorType"] = "performance"
                Log2.debug("Launcher", "LaunchMonitor", "commitStatistics: $logMap")
                Analytics.trackEvent("app", "launch_time", logMap)
            } else {
                Log2.debug("Launcher", "LaunchMonitor", "commitStatistics totalCost exceed limit: $totalCost")
            }
            // Runs regardless of the threshold check above.
            if (isDebuggable) {
                val traceList = ArrayList<TraceModel>()
                val models = LaunchTask.traceModelMap
                for (traceModel in models.values) {
                    // Mutates the shared trace models in place, so their ts values stay shifted
                    // for any later reader.
                    traceModel.ts -= this.startOffset
                    traceList.add(traceModel)
                }
                ListUtils.sort(traceList)
                FileUtils.writeToFile(AppContext.getApplication(), JSON.toJSONString(traceList), "launch_tracing.json", true)
            }
        }
    }

    val isDebuggable: Boolean
        get() = AppContext.isDebuggable()

    /**
     * Exact, case-sensitive match against nine fixed names; any other cost entry is left out of
     * the report.
     */
    private fun isKnownModule(module: String): Boolean {
        return "Im" == module
                || "Emas" == module
                || "Framework" == module
                || "Lock" == module
                || "Security" == module
                || "Network" == module
                || "LightApp" == module
                || "MPaaS" == module
                || "Web" == module

    }

    private fun getAppProcessCreateTime() = appProcessCreateTime

    private fun getApplicationAttachTime() = applicationAttachTime

    private fun getHomeOnCreateCost() = homeOnCreateCost

    private fun getHomeOnResumeTime() = homeOnResumeTime

    /**
     * Milliseconds, compared against totalCost.
     */
    private const val MONITOR_THRESHOLD = 10 * 1000
}
