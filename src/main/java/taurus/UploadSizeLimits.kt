/*
 * Works out the largest file IM may send, in bytes, from three layers. ImFileSizeConfig gives an
 * upper cap, a local config value gives the default, and a tenant setting from ConfigService can
 * override it. Each step is clamped to the cap, and non-positive values fall back to 1073741824.
 */
package taurus

import com.alibaba.taurus.config.ConfigService
import kotlin.jvm.JvmStatic

object UploadSizeLimits {
    @JvmStatic
    fun getImMaxUploadSize(): Long {
        val service = ServiceLocator.getService(ImFileSizeConfig::class.java)
        // 1 GB by default
        val fileSizeLimit = service?.maxFileSize ?: 1073741824L
        var maxUploadSize = ConfigUtils.getLong(R.string.max_send_file_size_im, 1073741824L)
        // For example, a 500 MB cap with a 2 GB local value yields the cap, and a local value of
        // zero or less yields 1073741824.
        maxUploadSize = if (maxUploadSize > fileSizeLimit) fileSizeLimit else if (maxUploadSize <= 0) 1073741824L else maxUploadSize

        val configService = ServiceLocator.getService(ConfigService::class.java)
        configService?.let {
            try {
                // A non-numeric tenant value makes toLong throw; the error is logged and the local
                // result stays.
                maxUploadSize = it.getConfig("tenant_config", "max_send_file_size_im", maxUploadSize.toString()).toLong()
            } catch (ex: Exception) {
                ErrorLogger.error("UploadUtils", "getImMaxUploadSize:", ex)
            }
        }

        // The tenant value is clamped again, so a 1073741824 cap with a tenant value of 3000000000
        // returns the cap, and a tenant value of 0 returns 1073741824.
        return when {
            maxUploadSize > fileSizeLimit -> fileSizeLimit
            maxUploadSize > 0            -> maxUploadSize
            else                         -> 1073741824L
        }
    }
}
