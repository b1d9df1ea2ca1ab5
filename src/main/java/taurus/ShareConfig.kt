package taurus

import android.content.Context
import com.alibaba.taurus.config.ConfigService

/**
 * Share settings: whether a shared file's path is resolved off the main thread
 * ("app_config/share_resolve_async", on unless set off).
 */
class ShareConfig private constructor(private val config: ConfigService) {

    fun shouldResolveAsync(): Boolean = config.getBoolean("app_config", "share_resolve_async", true)

    companion object {
        fun getInstance(context: Context): ShareConfig =
            ShareConfig(ServiceLocator.get(ConfigService::class.java) ?: ConfigService())
    }
}
