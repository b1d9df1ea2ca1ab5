/*
 * Forwards each activity result the light-app runtime hands this plugin to the H5 activity result
 * manager, passing request code, result code and intent unchanged; build() returns this same
 * instance as the plugin.
 */
package taurus

import android.content.Intent
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.runtime.H5OnActivityResultPlugin
import com.alipay.mobile.nebula.activity.H5ActivityResultManager

class ActivityResultPlugin : H5OnActivityResultPlugin() , ModuleManifest.Builder<Any> {
    override fun build(): Any = asPlugin()

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        H5ActivityResultManager.getInstance().sendResult(requestCode, resultCode, data)
    }

    fun asPlugin(): H5OnActivityResultPlugin = this
}
