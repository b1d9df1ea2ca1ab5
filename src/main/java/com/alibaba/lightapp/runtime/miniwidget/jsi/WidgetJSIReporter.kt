/*
 * Reports widget JSI timing and count metrics to MonitorManager. On first use, the object
 * registers the module and event point with appId, widgetName, success and event dimensions and
 * with jsi_cost_time and vo_times measures. Each reportEvent call then commits one record against
 * that registration, and the public DIMENSION_EVENT_ constants supply the event values.
 */
package com.alibaba.lightapp.runtime.miniwidget.jsi

import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.mtl.appmonitor.model.DimensionSet
import com.alibaba.mtl.appmonitor.model.DimensionValueSet
import com.alibaba.mtl.appmonitor.model.MeasureSet
import com.alibaba.mtl.appmonitor.model.MeasureValueSet
import taurus.MonitorManager

object WidgetJSIReporter {
    //监控模块名称
    private const val MONITOR_WIDGET_JSI_MODULE_NAME = "widget_jsi_monitor"
    //监控事件点
    private const val MONITOR_WIDGET_JSI_EVENT_POINT = "widget_jsi_event"
    private const val DIMENSION_SUCCESS_KEY = "success"
    private const val DIMENSION_EVENT_KEY = "event"
    private const val DIMENSION_WIDGET_NAME_KEY = "widgetName"
    private const val DIMENSION_APPID_KEY = "appId"
    private const val MEASURE_COST_TIME_KEY = "jsi_cost_time"
    private const val MEASURE_VO_TIMES = "vo_times"

    const val DIMENSION_EVENT_INIT_JSI_ENGINE = "init_jsi_engine"
    const val DIMENSION_EVENT_DOWNLOAD_RES = "download_res"
    const val DIMENSION_EVENT_EACH_VO = "each_vo"
    const val DIMENSION_EVENT_PATCH_VO = "patch_vo"
    const val DIMENSION_EVENT_FORMAT_DATA = "format_data"

    /**
     * Runs on the first access to the object, so registration happens before the first commit.
     */
    init {
        registerMonitor();
    }
    private fun registerMonitor(){
        val dimensionSet = DimensionSet.create()
        dimensionSet.addDimension(DIMENSION_APPID_KEY)
        dimensionSet.addDimension(DIMENSION_WIDGET_NAME_KEY)
        dimensionSet.addDimension(DIMENSION_SUCCESS_KEY)
        dimensionSet.addDimension(DIMENSION_EVENT_KEY)

        val measureSet = MeasureSet.create()
        measureSet.addMeasure(MEASURE_COST_TIME_KEY)
        measureSet.addMeasure(MEASURE_VO_TIMES)

        MonitorManager.getInstance().register(MONITOR_WIDGET_JSI_MODULE_NAME, MONITOR_WIDGET_JSI_EVENT_POINT, dimensionSet, measureSet)
    }

    /**
     * JvmOverloads gives Java callers overloads without the trailing defaults. A measure is set
     * only when its argument is non-null, and voTimes defaults to 1, so reportEvent(id, name,
     * event, true) records vo_times 1.0 and no cost time.
     */
    @JvmOverloads
    fun reportEvent(appId: String?, widgetName: String?, event: String?, success: Boolean
                , costTime:Long? = null, voTimes:Int? = 1){
        try{
            val dimensionValueSet = DimensionValueSet.create()
            dimensionValueSet.setValue(DIMENSION_APPID_KEY, appId)
            dimensionValueSet.setValue(DIMENSION_WIDGET_NAME_KEY, widgetName)
            // Dimension values are strings, so success is committed as "true" or "false".
            dimensionValueSet.setValue(DIMENSION_SUCCESS_KEY, success.toString())
            dimensionValueSet.setValue(DIMENSION_EVENT_KEY, event)

            val measureValueSet = MeasureValueSet.create()
            if (costTime != null) {
                measureValueSet.setValue(MEASURE_COST_TIME_KEY, costTime.toDouble())
            }
            if (voTimes != null) {
                measureValueSet.setValue(MEASURE_VO_TIMES, voTimes.toDouble())
            }

            MonitorManager.getInstance().commit(MONITOR_WIDGET_JSI_MODULE_NAME, MONITOR_WIDGET_JSI_EVENT_POINT, dimensionValueSet, measureValueSet)
        } catch (e:Exception){
            MiniLogger.traceWidget("TAG", "reportEvent: "+e.message)
        }
    }
}
