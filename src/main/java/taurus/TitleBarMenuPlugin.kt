/*
 * Opens the mini-app about screen when the runtime's title bar menu asks for app info. It passes
 * the appId from the params bundle and the name MiniAppUtil resolves; build() returns this same
 * instance as the plugin.
 */
package taurus

import android.content.Intent
import android.os.Bundle
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.runtime.TitleBarMenuClickPlugin
import com.alibaba.taurus.web.core.activity.TinyAboutMenuActivity
import com.alipay.mobile.nebula.util.H5Utils

class TitleBarMenuPlugin : TitleBarMenuClickPlugin(), ModuleManifest.Builder<Any>
{
    override fun build(): Any = asPlugin()

    override fun toMiniAppInfoActivity(params: Bundle?)
    {
        val intent = Intent(AppContext.getApplication(), TinyAboutMenuActivity::class.java).apply {
            putExtra("appId", H5Utils.getString(params, "appId"))
            putExtra("title", MiniAppUtil.getAppName(params))
            // Required because the activity is started from the application context, not from an
            // Activity.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        AppContext.getApplication()!!.startActivity(intent)
    }

    fun asPlugin(): TitleBarMenuClickPlugin = this
}
