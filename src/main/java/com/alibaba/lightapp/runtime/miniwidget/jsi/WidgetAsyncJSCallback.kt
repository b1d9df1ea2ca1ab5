/*
 * Receives an asynchronous API call from JS and passes it to the controller's JS handler as JSON.
 */
package com.alibaba.lightapp.runtime.miniwidget.jsi

import com.alibaba.jsi.standard.js.Arguments
import com.alibaba.jsi.standard.js.JSCallback
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil

class WidgetAsyncJSCallback(val mBridgeJsiController: WidgetJSIController) : JSCallback() {

  companion object {
    private const val TAG = "WidgetAsyncJSCallback"
  }

  /**
   * Reads the third JS argument (index 2), converts it from the engine value to JSON and frees the
   * native value after the handler returns. Any error is logged, and JS always gets null back.
   */
  override fun onCallFunction(arguments: Arguments): JSValue? {
    try {
      val value = arguments.get(2)
      val jsonObject = MiniDXWidgetUtil.fromV8Object(value, arguments.context)
      mBridgeJsiController.mJSHandler?.handleAsyncJsapiRequest(jsonObject)
      value.delete()
    } catch (e: Throwable) {
      MiniLogger.traceWidget(TAG, "[ERROR]: onCallFunction error: ", e)
    }
    return null
  }
}
