/*
 * Reports mini widget render outcomes. Each callback logs the widget info after fastjson turns it
 * into JSON. The success and failure paths also commit a result under the
 * lightapp_dx_render_result point, so both outcomes land on one metric. Detailed render errors are
 * only logged and are never sent to StatMonitor.
 */
package com.alibaba.taurus.lightapp.plugin

import com.alibaba.fastjson.JSON
import com.alibaba.lightapp.runtime.module.ModuleManifest
import com.alibaba.lightapp.runtime.module.plugin.widget.MiniWidgetReportPlugin

import taurus.LightAppLogger
import taurus.RenderError
import taurus.StatMonitor
import taurus.WidgetInfo
import taurus.WidgetTemplate

class TaurusMiniWidgetReportPluginImpl : MiniWidgetReportPlugin(), ModuleManifest.Builder<Any> {
    override fun build(): Any {
        return asReportPlugin()
    }

    override fun commitDXRenderSuccess(widgetInfo: WidgetInfo, renderer: WidgetTemplate?, declaration: String?, renderTime: Long) {
        LightAppLogger.info("TaurusMiniWidgetReportPluginImpl", "commitDXRenderSuccess," + JSON.toJSONString(widgetInfo) + "," + declaration + "," + renderTime)

        // Only the render time goes into the success params, as a decimal string, so 120 becomes
        // "120". The declaration appears only in the log line.
        val params: MutableMap<String, String> = HashMap()
        params["renderTime"] = renderTime.toString()
        StatMonitor.commitSuccess("LightApp", "lightapp_dx_render_result", params)
    }

    override fun commitDXRenderFail(widgetInfo: WidgetInfo, renderer: WidgetTemplate?, errDesc: String?) {
        val params: MutableMap<String, String> = HashMap()
        LightAppLogger.error("TaurusMiniWidgetReportPluginImpl", "commitDXRenderFail," + JSON.toJSONString(widgetInfo) + "," + errDesc)
        val widgetInfoStr = JSON.toJSONString(widgetInfo)
        params["widgetInfo"] = widgetInfoStr
        // errDesc is passed as both the error code and the message, and the full widget JSON
        // travels in the args map.
        StatMonitor.commitFailWithArgs("LightApp", "lightapp_dx_render_result", errDesc, errDesc, params)
    }

    override fun commitDXRenderResultError(widgetInfo: WidgetInfo, renderer: WidgetTemplate?, renderError: RenderError?) {
        LightAppLogger.error("TaurusMiniWidgetReportPluginImpl", "commitDXRenderResultError," + JSON.toJSONString(widgetInfo) + "," + renderError?.errorType)
        // A null renderError or a null errorInfos list skips the loop, and null entries print as
        // null.
        val errors = renderError?.errorInfos
        if (errors != null) {
            for (error in errors) {
                LightAppLogger.error("TaurusMiniWidgetReportPluginImpl", "commitDXRenderResultError info = " + error?.code + "," + error?.message)
            }
        }
    }

    fun asReportPlugin(): MiniWidgetReportPlugin {
        return this
    }
}
