/*
 * Receives channel actions from JS and passes them to the controller's JS handler as JSON.
 */
package com.alibaba.lightapp.runtime.miniwidget.jsi

import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

class WidgetChannelCallback(val mBridgeJsiController: WidgetJSIController) : JSCallback() {

  companion object {
    private const val TAG = "WidgetChannelCallback"
  }

  override fun onCallFunction(arguments: Arguments): JSValue? {
    // The value is held outside the try so that the finally block can free the first argument even
    // when conversion or handling throws. Errors are only logged, and JS always gets null back.
    var heldValue: JSValue? = null
    try {
      val value = arguments.get(0)
      heldValue = value
      val jsonObject = MiniDXWidgetUtil.fromV8Object(value, arguments.context)
      mBridgeJsiController.mJSHandler?.handleChannelActions(jsonObject)
    } catch (e: Throwable) {
      MiniLogger.traceWidget(TAG, "[ERROR]: onCallFunction error: ", e)
    } finally {
      // Frees the native value once it has been handled.
      heldValue?.delete()
    }
    return null
  }
}
