/*
 * Handles card engine events that reach the plugin by name. A dtOpenLink event opens the string in
 * its first argument through LightAppNavigator, and every other name is left unhandled. build()
 * returns this same instance as its MiniWidgetPlugin, so the object the manifest builder registers
 * is the one that receives events.
 */
package com.alibaba.taurus.lightapp.plugin

import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetPlugin
import com.alibaba.taurus.lightapp.nav.LightAppNavigator

import taurus.EngineEvent
import taurus.EngineEventEmitter
import taurus.LightAppLogger

class InteractiveCardEventPluginImpl : MiniWidgetPlugin(), ModuleManifest.Builder<Any> {
    override fun build(): Any {
        return asMiniWidgetPlugin()
    }

    /**
     * Returns true only for dtOpenLink, even when the first argument is missing or not a String
     * and nothing is opened. dtConfirm, dtSendOutData, dtCallJsFunc and unknown names all return
     * false.
     */
    override fun handleEngineEvent(eventName: String?, event: EngineEvent?, eventArgs: Array<Any?>?, emitter: EngineEventEmitter?): Boolean {
        LightAppLogger.info("InteractiveCardEventPluginImpl", "eventName = $eventName")
        when (eventName) {
            "dtOpenLink" -> {
                if (eventArgs != null && eventArgs.isNotEmpty() && eventArgs[0] is String) {
                    val openLink = eventArgs[0] as String
                    LightAppLogger.info("InteractiveCardEventPluginImpl", "openLink = $openLink")
                    LightAppNavigator.openUrl(openLink)
                } else {
                    LightAppLogger.error("InteractiveCardEventPluginImpl", "DX_EVENT_DT_OPEN_LINK fail,${eventArgs?.getOrNull(0)}")
                }
                return true
            }
            "dtConfirm" -> return false
            "dtSendOutData" -> {
                LightAppLogger.info("InteractiveCardEventPluginImpl", "dtSendOutData transfer to light app sdk process")
                return false
            }
            "dtCallJsFunc" -> {
                return false
            }
            else -> return false
        }
    }

    fun asMiniWidgetPlugin(): MiniWidgetPlugin {
        return this
    }
}
