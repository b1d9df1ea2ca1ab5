/*
 * Runnable that makes sure one splash media file exists in the given folder and then signals a
 * shared CountDownLatch. The URL is resolved from a media ID first and named with the cache
 * file-name scheme, so a file already on disk is not fetched again.
 */
package taurus

import android.text.TextUtils
import java.io.File
import java.util.concurrent.CountDownLatch

internal class SplashDownloadTask(
    private val url: String?,
    private val folder: File,
    private val latch: CountDownLatch
) : Runnable {

    override fun run() {
        val link = SplashManager.resolveMediaUrl(url)
        // Each outcome below counts the latch down once: empty link, existing file, failed
        // download or successful download. This lets a caller waiting on all tasks proceed.
        if (!TextUtils.isEmpty(link)) {
            var picName = SplashCacheManager.getImageFileName(link!!)
            var image = File(folder.path, picName)
            if (!image.exists()) {
                SplashLog.logSplash(SplashManager.getTag(), "start download $link")
                Downloader.getInstance().download(link, folder.path, picName, object : DownloadListener {
                    override fun onProgress(progress: Int) {

                    }

                    override fun onFailed(state: Int, reason: String) {
                        SplashLog.logSplash(SplashManager.getTag(), "$link  下载失败 $state  $reason")
                        latch.countDown()
                    }

                    override fun onSuccess(result: String) {
                        SplashLog.logSplash(SplashManager.getTag(), "$link  下载完成")
                        latch.countDown()
                    }
                })
            } else {
                SplashLog.logSplash(SplashManager.getTag(), "$link exist ")
                latch.countDown()
            }
        } else {
            latch.countDown()
        }
    }
}
