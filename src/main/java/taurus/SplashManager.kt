/*
 * Chooses which splash plan to show from the cached config and serves its locally cached image.
 * pickSplashItem filters plans by time window, fatigue interval, daily caps and whether the media
 * for the current orientation is on disk, then records the pick in today's show history. Media IDs
 * go through resolveMediaUrl before becoming cache file names, both when checking the cache and
 * when loading a bitmap. downloadSplash fills that cache on the thread pool. The object also holds
 * a first-run flag and the current item for other callers.
 */
package taurus

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.one.android.sdk.OneMain
import com.alibaba.taurus.config.ConfigService
import com.alibaba.taurus.home.splash.SplashPlanItem
import com.alibaba.taurus.home.splash.SplashPlanShowHistory
import com.laiwang.protocol.media.MediaIdEncodingException
import com.laiwang.protocol.media.MediaIdManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Collections
import java.util.Date
import java.util.concurrent.CountDownLatch

object SplashManager {
    private val TAG = "SplashManager"

    //记录当前展示的item
    private var currentItem: SplashPlanItem? = null

    //是否首次运行
    private var firstRun = true

    /**
     * One-way switch: once cleared, firstRun stays false for the life of the process.
     */
    fun markFirstRunDone() {
        if (firstRun) firstRun = false
    }

    //获取某个开屏计划item
    fun pickSplashItem(activity: Activity, nowTime: Long): SplashPlanItem? {
        val config = SplashCacheManager.readCacheConfig() ?: return null
        //自测开关走一套独立检索逻辑
        if (config.selfops_5001 != null && config.selfops_5001?.hitPlans != null) {
            for (item in config.selfops_5001?.hitPlans!!) {
                if (item.isTest && (nowTime in item.startTime..item.endTime)) {
                    return item
                }
            }
        }

        //只显示当日数据
        val dateTime = SimpleDateFormat("yyyy-MM-dd").format(Date(nowTime))
        val historyList: MutableList<SplashPlanShowHistory> =
            SplashCacheManager.readShowHistory(dateTime)
        //离上次展示是否超过限制
        val intervalTime = getFatigueInterval().toLong()
        // Uses the wall clock rather than nowTime, and the interval is in milliseconds. For
        // example, an interval of 3600000 with 1000000 ms since the stored time returns null.
        val timeOffset = System.currentTimeMillis() - SplashCacheManager.getHistoryTime()
        if (timeOffset < intervalTime) {
            SplashLog.logSplash(
                TAG,
                "getLastShowTime is not enough time " + "intervalTime:" + intervalTime + "  timeOffset:" + timeOffset
            )
            return null
        }
        var splashPlanList: MutableList<SplashPlanItem>? = null
        // Without a show rule no plan is picked, because both caps below are required.
        val showNums = config.selfops_5001?.showRule?.showNums ?: return null
        val showTimes = config.selfops_5001?.showRule?.showTimes ?: return null
        val landscape = !isPortrait(activity)
        //collect hint splashPlan for try
        if (config.selfops_5001 != null && config.selfops_5001!!.hitPlans != null) {
            val originList: List<SplashPlanItem> = config.selfops_5001!!.hitPlans!!
            // Keeps plans active at nowTime whose media for the current orientation is already
            // cached, so a plan is never picked before its image is downloaded.
            splashPlanList = originList.filter {
                (nowTime in it.startTime..it.endTime)
            }.filter {
                if (landscape) {
                    //校验本地是否存在该资源
                    isSplashCached(SplashManager.resolveMediaUrl(it.landscapeMediaId))
                } else {
                    isSplashCached(SplashManager.resolveMediaUrl(it.portraitMediaId))
                }
            }.toMutableList()
        }

        if (splashPlanList.isNullOrEmpty()) {
            SplashLog.logSplash(TAG, "today historyList " + " splashPlanList is null")
            return null
        }
        //合并已展示的次数
        for (item in splashPlanList) {
            val history = historyList.find { it.planId == item.planId }
            if (history != null) {
                item.showTimes = history.showTimes
            }
        }
        //打乱重新排序
        Collections.shuffle(splashPlanList)
        //对已展示次数升序排序
        if (splashPlanList.size > 1) {
            splashPlanList.sortWith(ShowTimesComparator())
        }
        var targetSplashPlanItem: SplashPlanItem? = null
        // historyList holds one entry per plan shown today, so its size counts distinct plans
        // against showNums.
        if (historyList.size > showNums) {
            SplashLog.logSplash(TAG, "当日已超过最大显示数量")
            return null
        } else if (historyList.size == showNums) {
            // At the cap, only plans already shown today and still under showTimes qualify; the
            // first in sorted order, the least shown, wins. For example, with showTimes 3 and
            // history A=1, B=3, A is picked.
            for (item in splashPlanList) {
                val history = historyList.find { it.planId == item.planId }
                if (history != null) {
                    if (history.showTimes < showTimes) {
                        if (targetSplashPlanItem == null) {
                            targetSplashPlanItem = item
                        }
                    }
                }
            }
        } else {
            // Below the cap the least-shown plan still under its daily limit is picked, even one not yet in today's history.
            targetSplashPlanItem = splashPlanList.find { plan ->
                (historyList.find { it.planId == plan.planId }?.showTimes ?: 0) < showTimes
            }
        }
        // The show is recorded when the plan is picked, not when it is displayed.
        if (targetSplashPlanItem != null) {
            val history =
                historyList.find { it.planId == targetSplashPlanItem.planId }
            if (history != null) {
                history.showTimes += 1
            } else {
                val spsh = SplashPlanShowHistory()
                spsh.planId = targetSplashPlanItem.planId
                spsh.showTimes = 1
                historyList.add(spsh)
            }
            //存储历史数据
            SplashCacheManager.saveShowHistory(dateTime, historyList)
        }
        SplashLog.logSplash(TAG, "targetSplashPlanItem  " + targetSplashPlanItem)
        return targetSplashPlanItem
    }

    //本地是否缓存了该资源
    private fun isSplashCached(link: String?): Boolean {
        // A null or empty link counts as not cached.
        if (TextUtils.isEmpty(link)) {
            return false
        }

        val file =
            java.io.File(AppContext.getApplication().filesDir, "splash").path
        val picName = SplashCacheManager.getImageFileName(link!!)
        val isCached = java.io.File(file, picName).exists()
        if (!isCached) {
            Log2.logInfo("taurusSplash", TAG, link + "  不存在! ")
        }
        return isCached
    }

    //读取并加载本地bitmap
    fun loadSplashBitmap(activity: Activity, item: SplashPlanItem): Bitmap? {
        // A missing media ID makes the !! throw, and the exception is caught, so the result is
        // null. BitmapFactory also returns null when the file is absent or cannot be decoded.
        var bitmap: Bitmap?
        try {
            val cacheFile: java.io.File
            if (!isPortrait(activity)) {
                val file = SplashCacheManager.getSplashDir()
                val url = resolveMediaUrl(item.landscapeMediaId!!)
                val picName = SplashCacheManager.getImageFileName(url!!)
                cacheFile = java.io.File(file, picName)
            } else {
                val file = SplashCacheManager.getSplashDir()
                val url = resolveMediaUrl(item.portraitMediaId!!)
                val picName = SplashCacheManager.getImageFileName(url!!)
                cacheFile = java.io.File(file, picName)
            }
            bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
        }
        return bitmap
    }

    /**
     * Same lookup as loadSplashBitmap, but the orientation is passed in, so no Activity is needed.
     */
    fun loadSplashBitmapByOrientation(item: SplashPlanItem, isPortrait: Boolean): Bitmap? {
        var bitmap: Bitmap?
        try {
            val cacheFile: java.io.File
            if (!isPortrait) {
                val file = SplashCacheManager.getSplashDir()
                val url = resolveMediaUrl(item.landscapeMediaId!!)
                val picName = SplashCacheManager.getImageFileName(url!!)
                cacheFile = java.io.File(file, picName)
            } else {
                val file = SplashCacheManager.getSplashDir()
                val url = resolveMediaUrl(item.portraitMediaId!!)
                val picName = SplashCacheManager.getImageFileName(url!!)
                cacheFile = java.io.File(file, picName)
            }
            bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
        } catch (e: Exception) {
            bitmap = null
            e.printStackTrace()
        }
        return bitmap
    }

    fun resolveMediaUrl(mediaId: String?): String? {
        // Anything not recognised as a media ID URI is returned as given. If conversion fails, the
        // original media ID is returned.
        var url: String? = mediaId
        if (MediaIdManager.isMediaIdUri(mediaId)) {
            try {
                url = MediaIdManager.transferToHttpUrl(mediaId)
            } catch (e: MediaIdEncodingException) {
                e.printStackTrace()
            }

        }
        return url
    }

    fun downloadSplash(folder: File, url: String?, latch: CountDownLatch) {
        // The task counts the latch down itself, so the caller should create the latch with one
        // count per submitted URL.
        ThreadPool.getInstance().getExecutor().submit(SplashDownloadTask(url, folder, latch))
    }

    fun isPortrait(activity: Activity): Boolean {
        val windowManager = activity.windowManager
        if (windowManager != null) {
            val display = windowManager.defaultDisplay
            if (display != null) {
                // A square display counts as not portrait, so landscape media is used.
                return display.height > display.width
            }
        }
        // Falls back to the app configuration when the activity has no window manager or display.
        val config = OneMain.mContext.resources.configuration
        return config.orientation == Configuration.ORIENTATION_PORTRAIT
    }

    fun getTag(): String {
        return TAG
    }

    fun isFirstRun(): Boolean {
        return firstRun
    }

    fun setCurrentItem(item: SplashPlanItem?) {
        currentItem = item
    }

    fun getCurrentItem(): SplashPlanItem? {
        return currentItem
    }

    //启动闪屏频控配置，单位:秒
    fun getFatigueInterval(): Int {
        // The config value is in seconds and is returned in milliseconds. For example, "600" gives
        // 600000. An unparsable value or a missing ConfigService gives 3600 seconds.
        val configService: ConfigService? = ServiceLocator.getService(ConfigService::class.java)
        return configService?.run {
            try {
                this.getConfig(
                    "tenant_config", "dg_boot_screen_fatigue", 3600.toString()
                ).toInt() * 1000
            } catch (e: Exception) {
                Log2.logError("User-Impl", "UserConfigUtil", e.message)
                3600 * 1000
            }
        } ?: 3600 * 1000
    }
}
