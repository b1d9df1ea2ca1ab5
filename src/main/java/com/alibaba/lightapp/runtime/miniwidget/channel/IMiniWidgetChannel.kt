/*
 * Declares what a widget host needs from a channel: its ids, posting messages to the script, one
 * callback for the script's replies, the widget info, and destroying it when the widget goes away.
 */
package com.alibaba.lightapp.runtime.miniwidget.channel

import com.alibaba.fastjson.JSONObject
import taurus.WidgetInfo

/** Message channel between a card widget and its script: native posts, the script answers via ICallback. */
interface IMiniWidgetChannel {

    val eventId: String?

    val nativeEventId: String?

    val frontEndEventId: String?

    fun postMessage(action: String, componentName: String?, uniqueId: String?, data: JSONObject?)

    fun registerCallback(callback: ICallback?)

    fun unregisterCallback(callback: ICallback?)

    fun setWidgetInfo(mWidgetInfo: WidgetInfo?)

    fun destroy()

    /**
     * Every report carries the unique id of the widget instance it concerns, so one callback can
     * serve several instances.
     */
    interface ICallback {
        fun onFirstRenderFinish(uniqueId: String?)

        fun onUpdateRenderFinish(uniqueId: String?)

        fun onCallbackData(data: JSONObject?, uniqueId: String?)

        fun onSizeChange(uniqueId: String?, width: Double, height: Double)

        fun onException(uniqueId: String?, errCode: String?, errMsg: String?)
    }
}
