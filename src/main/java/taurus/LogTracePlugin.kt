/*
 * Sends every runtime trace call to Log2.error with module, tag and message unchanged; build()
 * returns this same instance as the plugin.
 */
package taurus

import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.runtime.TracePlugin

class LogTracePlugin : TracePlugin() , ModuleManifest.Builder<Any> {
    override fun build(): Any = asPlugin()

    override fun trace(module: String, tag: String, msg: String) {
        Log2.error(module, tag, msg)
    }

    fun asPlugin(): TracePlugin = this
}
