/*
 * Keeps a local copy of the splash plan for the selfops_5001 slot, the images it needs, and each
 * user's show history. prefetchSplashPlan checks a remote switch and hands fetchSplashPlan to a
 * thread pool. fetchSplashPlan queries the plan, downloads each plan's landscape and portrait
 * media into the splash directory, deletes files no plan names, waits for the downloads, then
 * stores the plan as JSON for readCacheConfig to parse later. Each call opens the same unencrypted
 * storage module. History keys include the user id, and the history methods and readCacheConfig
 * return empty results or zero when no user id is present.
 */
package taurus

import android.text.TextUtils
import com.alibaba.dinggov.foundation.network.NetworkRequest
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.fastjson.JSON
import com.alibaba.taurus.R
import com.alibaba.taurus.home.splash.SplashPlanConfig
import com.alibaba.taurus.home.splash.SplashPlanItem
import com.alibaba.taurus.home.splash.SplashPlanShowHistory
import java.io.File
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

object SplashCacheManager {
    private val logTag= "SplashCacheManager"

    /**
     * The switch defaults to false, so the fetch is skipped when the remote flag is absent;
     * otherwise the network call runs on a pool thread instead of the caller's.
     */
    fun prefetchSplashPlan() {
        if (RemoteConfig.getBoolean(R.string.is_organization_operate_enable,
                false)) {
            Log2.info(logTag,"loadRemoteConfigUiThread","splash open")
            ThreadPool.getInstance().executor.submit(Runnable { fetchSplashPlan() })
        }else{
            Log2.info(logTag,"loadRemoteConfigUiThread","splash close")
        }
    }

    /**
     * Blocks its thread on the network request and then for up to 15 seconds on downloads;
     * prefetchSplashPlan runs it on a pool thread.
     */
    fun fetchSplashPlan() {
        val networkService = ServiceLocator.get(
            NetworkService::class.java
        )
        val request = NetworkRequest.Builder().setPath("/selfops/plan/queryPlan")
            .putParam("posIds", "selfops_5001").build()
        val response = networkService!!.request(
            request,
            SplashPlanConfig::class.java
        )

        // A failed response returns without touching the stored plan or the image files.
        if (response.isSuccess) {
            val config = response.data
            // A missing slot or a missing or empty plan list clears the cache, so nothing stale is shown.
            if (config?.selfops_5001 == null || config.selfops_5001?.hitPlans?.isEmpty() != false) {
                saveConfigToCache(null)
                return
            }
            // default show rule when the server sends none
            if (config != null && config.selfops_5001!!.showRule == null) {
                val showRule = SplashPlanConfig.SplashShowRule()
                showRule.showNums= 3
                showRule.showTimes= 1
                config.selfops_5001!!.showRule = showRule
            }
            // mkdir creates only the last directory level, under the app's files directory.
            val dir = getSplashDir()
            if (!dir.exists()) {
                dir.mkdir()
            }
            // Names use the same md5-plus-.jpg rule as getImageFileName so they can be compared
            // with directory entries; an empty resolved URL gives null, which matches no file.
            val cacheFileNames = ArrayList<String?>()
            // Two counts per plan, one per orientation, so 3 plans give 6; the await below returns
            // when the count reaches zero or after 15 seconds.
            val countDownLatch = CountDownLatch(config.selfops_5001!!.hitPlans!!.size* 2)
            // Inside the loop, config names the current plan item and shadows the response config.
            for (config:SplashPlanItem in config.selfops_5001!!.hitPlans!!) {
                cacheFileNames.add(getImageFileNameOrNull(SplashManager.resolveMediaUrl(
                    config.landscapeMediaId)))
                cacheFileNames.add(getImageFileNameOrNull(SplashManager.resolveMediaUrl(
                    config.portraitMediaId)))
                SplashManager.downloadSplash(dir,
                    config.landscapeMediaId,countDownLatch)
                SplashManager.downloadSplash(dir,
                    config.portraitMediaId,countDownLatch)
            }
            // Plans that share media produce repeated names, and distinct keeps one of each; a
            // null from an empty URL is also kept once.
            val cacheFileNamesD = cacheFileNames.distinct()
            val splashImages = dir.listFiles()
            // remove cached images that no current plan refers to
            if (splashImages != null) {
                for (image in splashImages) {
                    // A file is kept only if its name equals one of the expected names, so images
                    // from earlier plans are deleted.
                    if ( cacheFileNamesD.none { TextUtils.equals(image.name, it) } ) {
                        image.delete()
                    }
                }
            }
            // The await's result is ignored, so the config is saved after 15 seconds even if some
            // downloads have not finished.
            countDownLatch.await(15L,TimeUnit.SECONDS)
            saveConfigToCache(config)
        }
    }

    /**
     * The same URL always maps to the same file name, so a repeated download lands on the same
     * cache file.
     */
    fun getImageFileName(url: String): String {
        return HashUtils.md5(url) + ".jpg"
    }
    fun getImageFileNameOrNull(url: String?): String? {
        if(TextUtils.isEmpty(url)){
            return null
        }
        return HashUtils.md5(url!!) + ".jpg"
    }
    fun getSplashDir(): File {
        val context = DinggovAppContext.getApplication()
        val splashDir = File(context.filesDir, "splash")
        return splashDir
    }

    /**
     * Null removes the stored entry; otherwise the config is written as JSON, including any
     * default show rule. Unlike the history keys, this key has no user id. Failures are logged,
     * not rethrown.
     */
    private fun saveConfigToCache(config: SplashPlanConfig?) {
        try {
            val storageService = ServiceLocator.get(
                StorageService::class.java
            )


            if(config==null){
                val storage = storageService!!.open(StorageConfig.Builder().setModuleName("splash_cache_module")
                    .setEncrypt(false).setMemoryCache(true)
                    .setDiskCache(true).build())
                storage.remove("splash_cache")
            }else {
                val storage = storageService!!.open(StorageConfig.Builder().setModuleName("splash_cache_module")
                    .setEncrypt(false).setMemoryCache(true)
                    .setDiskCache(true).build())
                storage.put("splash_cache", JSON.toJSONString(config))
            }
        }catch (e: Exception) {
            Log2.error(logTag, "saveCacheData", "saveCacheData", e)
        }
    }


    /**
     * Returns null when no user id is present, nothing is stored, or the slot or its plan list is
     * missing. An empty plan list is returned as it is. A parse error leaves config null, so null
     * is returned.
     */
    fun readCacheConfig(): SplashPlanConfig? {
        var config: SplashPlanConfig? = null
        try {
            val user = LoginManager.getInstance()
            val userId = user.userId
            if(TextUtils.isEmpty(userId)){
                return null
            }
            val ss = ServiceLocator.get(
                StorageService::class.java
            )!!.open(
                StorageConfig.Builder().setModuleName("splash_cache_module")
                    .setEncrypt(false).setMemoryCache(true)
                    .setDiskCache(true).build()
            )
            val data = ss.getString(
                "splash_cache",""
            )
            if(TextUtils.isEmpty(data)){
                return null
            }
            config = JSON.parseObject(data, SplashPlanConfig::class.java)
            if(config!!.selfops_5001 == null || config.selfops_5001?.hitPlans == null){
                return null
            }
            // Applies the same default as fetchSplashPlan, 3 and 1, when the stored plan has no
            // rule.
            if(config != null && config.selfops_5001!!.showRule == null){
                val showRule = SplashPlanConfig.SplashShowRule()
                showRule.showNums= 3
                showRule.showTimes= 1
                config.selfops_5001!!.showRule = showRule
            }
            return config;
        } catch (e: Exception) {
            Log2.error(logTag, "readCacheData", "getdata", e)
        }
        return config
    }

    /**
     * History is kept per user and per date string, under the key
     * splash_history_cache_<userId>_<date>; a failure is dropped without logging.
     */
    fun saveShowHistory(date: String, list: List<SplashPlanShowHistory>) {
        try {
            val user = LoginManager.getInstance()
            val userId = user.userId
            if(TextUtils.isEmpty(userId)){
                return
            }
            ServiceLocator.get(
                StorageService::class.java
            )!!.open(
                StorageConfig.Builder().setModuleName("splash_cache_module")
                    .setEncrypt(false).setMemoryCache(true)
                    .setDiskCache(true).build()
            ).put("splash_history_cache_${userId}_$date",JSON.toJSONString(list))
            Log2.debug(logTag, "getHistoryList_data", JSON.toJSONString(list))
        } catch (e: Exception) {
        }
    }

    /**
     * Returns 0 when no user id is present, when nothing is stored (the default "0"), or when the
     * stored text is not a valid Long.
     */
    fun getHistoryTime(): Long {
        try {
            val user = LoginManager.getInstance()
            val userId = user.userId
            if(TextUtils.isEmpty(userId)){
                return 0
            }
            val data = ServiceLocator.get(
                StorageService::class.java
            )!!.open(
                StorageConfig.Builder().setModuleName("splash_cache_module")
                    .setEncrypt(false).setMemoryCache(true)
                    .setDiskCache(true).build()
            ).getString(
                "splash_history_cache_${userId}_time","0"
            )
            return data.toString().toLong()
        } catch (e: Exception) {
            Log2.error(logTag, "saveHistoryList", "getdata", e)
        }
        return 0
    }

    /**
     * Writes to the same per-user _time key that getHistoryTime reads; a non-numeric string reads
     * back as 0.
     */
    fun saveHistoryTime(time: String) {
        try {
            val user = LoginManager.getInstance()
            val userId = user.userId
            if(TextUtils.isEmpty(userId)){
                return
            }
            ServiceLocator.get(
                StorageService::class.java
            )!!.open(
                StorageConfig.Builder().setModuleName("splash_cache_module")
                    .setEncrypt(false).setMemoryCache(true)
                    .setDiskCache(true).build()
            ).put("splash_history_cache_${userId}_time","$time")
        } catch (e: Exception) {
            Log2.error(logTag, "saveHistoryList", "getdata", e)
        }
    }

    /**
     * If the stored text is empty, parseArray may return null or throw; either way the catch
     * leaves the list empty, so callers always get a mutable list that may be empty.
     */
    fun readShowHistory(date: String): MutableList<SplashPlanShowHistory> {
        val allHistory = mutableListOf<SplashPlanShowHistory>()
        try {
            val user = LoginManager.getInstance()
            val userId = user.userId
            if(TextUtils.isEmpty(userId)){
                return mutableListOf<SplashPlanShowHistory>()
            }
            val data = ServiceLocator.get(
                StorageService::class.java
            )!!.open(
                StorageConfig.Builder().setModuleName("splash_cache_module")
                    .setEncrypt(false).setMemoryCache(true)
                    .setDiskCache(true).build()
            ).getString(
                "splash_history_cache_${userId}_$date",""
            )
            val configs = JSON.parseArray(data, SplashPlanShowHistory::class.java)
            allHistory.addAll(configs)
            Log2.debug("TAG", "getHistoryList_data", data)
        } catch (e: Exception) {
            Log2.error("TAG", "getHistoryList", "getdata", e)
        }
        return allHistory
    }

}
