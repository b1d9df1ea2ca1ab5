/*
 * Bridges a mini widget's JavaScript side to native JSAPI calls and to a widget channel callback.
 * Sync requests arrive as a URL whose data query parameter holds JSON. Async requests and channel
 * actions arrive as parsed JSON. Both request kinds go through handleMsgFromJs, which posts the
 * call to a background or main-looper Handler, runs it through MockH5JsapiCaller and wraps the
 * outcome with buildResult. Sync replies are written back as a callbackId(result) script after
 * blocking up to two seconds, async replies are sent as a responseId/responseData object, and
 * channel actions are forwarded to the registered ICallback.
 */
package com.alibaba.lightapp.runtime.miniwidget.jsi

import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse
import com.alibaba.ariver.kernel.common.utils.JSONUtils
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import com.alibaba.fastjson.JSONObject
import com.alibaba.lightapp.runtime.RuntimeUtil
import com.alibaba.lightapp.runtime.ariver.legacy.nx.WorkerApiConfig
import com.alibaba.lightapp.runtime.ariver.resource.bizpreload.impl.task.mock.MockH5JsapiCaller
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetConstant
import com.alibaba.lightapp.runtime.miniwidget.channel.IMiniWidgetChannel
import com.alipay.mobile.h5container.api.H5EventDispatchHandler
import com.alipay.mobile.nebula.util.H5Utils
import taurus.JsonStringUtil
import taurus.WidgetInfo
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each instance owns one set of event ids and at most one registered channel callback, and sends
 * all script and message output through the WidgetJSIController it is given.
 */
class WidgetJSHandler(val mBridgeJSIController: WidgetJSIController) : IMiniWidgetChannel {

    private var mEventId: String? = null
    private var mFrontEndEventId: String? = null
    private var mNativeEventId: String? = null
    private var mChannelCallback: IMiniWidgetChannel.ICallback? = null
    private var mIsFirstJsApi = true
    private var mWidgetInfo: WidgetInfo? = null
    /**
     * Main-looper Handler, created lazily in getHandler and reused for every action that is not in
     * the default async JSAPI list.
     */
    private var mUiHandler: Handler? = null

    /**
     * Handles a synchronous call whose data parameter holds JSON with action, requestId and
     * callback, and replies by evaluating callback(result) through the controller. The calling
     * thread blocks until the result arrives or two seconds pass.
     */
    fun handleSyncJsapiRequest(url: String) {

        val uri = Uri.parse(url)
        if (mIsFirstJsApi) {
            mIsFirstJsApi = false
        }
        val data = uri.getQueryParameter("data")
        MiniLogger.traceWidget(TAG, "handleSyncJsapiRequest data $data")

        val jo = JSONUtils.parseObject(data)
        // A missing, unparsable or empty data object ends the call with only a log line, and no
        // script is run.
        if (jo == null || jo.isEmpty()) {
            MiniLogger.traceWidget(TAG, "handleSyncJsapiRequest illegal data : null ")
            return
        }

        val action = JSONUtils.getString(jo,"action")
        val requestId = JSONUtils.getInt(jo, "requestId")
        val callbackId = JSONUtils.getString(jo, "callback")

        // Without a callback name there is no function to answer, so the error object is only
        // logged and nothing is sent back.
        if (TextUtils.isEmpty(callbackId)) {
            MiniLogger.traceWidget(TAG, "action : $action" + "is sync js call but without callback, caution!!! shouldn't be here!!!!")
            val responseJO = JSONObject()
            responseJO.put("error", 1000008)
            responseJO.put("message", "SYNC_CALL_NO_CALLBACK_ID")
            MiniLogger.traceWidget(TAG, "[ERROR]: handleSyncJsapiRequest: " + responseJO.toJSONString())
            return
        }

        // Actions without sync permission are answered at once by running callbackId(...) with
        // error 1000007 and message SYNC_CALL_NO_PERMISSION.
        if (!MiniAppUtil.hasSyncApiPermission(action)) {
            val responseJO = JSONObject()
            responseJO.put("error", 1000007)
            responseJO.put("message", "SYNC_CALL_NO_PERMISSION")
            MiniLogger.traceWidget(TAG, "[ERROR]: handleSyncJsapiRequest: " + responseJO.toJSONString())
            mBridgeJSIController.executeScript(callbackId + "(" + responseJO.toJSONString() + ")", null, WidgetJSIController.Receiver.Bridge)
            return
        }

        // The latch lets this thread wait for a result that arrives on whichever Handler
        // getHandler picked. The callback shares sb with this thread, so both sides touch it only
        // under synchronized(sb).
        val latch = CountDownLatch(1)
        val sb = StringBuilder()
        sb.append(callbackId)
        sb.append("(")

        // invokeType 0 marks the sync path, and handleMsgFromJs only logs it.
        this.handleMsgFromJs(action, jo, 0, object : SendToWorkerCallback {
            val time = System.currentTimeMillis()
            override fun onCallBack(result: JSONObject) {
                try {
                    val time2 = System.currentTimeMillis()
                    MiniLogger.traceWidget(TAG, "tinyAppTimeCostLog:" + action + " onReceiveJsapiResult cost "+ (time2 - time))
                    val jsonStr = result.toJSONString()
                    // Logs at most the first 200 characters of the result, followed by "..", so
                    // long payloads stay out of the log.
                    MiniLogger.traceWidget(TAG, "sync action " + action + " sendMsg "
                            + if (jsonStr.length > 200) jsonStr.substring(0, 200) + ".." else jsonStr)
                    synchronized(sb) { sb.append(jsonStr) }
                } catch (e: Exception) {
                    MiniLogger.traceWidget(TAG, "[ERROR]: sync failed to get byte array", e)
                } finally {
                    // Counting down in finally releases the waiting thread even when serialising
                    // the result throws.
                    latch.countDown()
                }
            }
        })

        // block until the jsapi result arrives or the wait times out
        try {
            // If the wait times out or is interrupted, sb still holds only "callbackId(", so the
            // script becomes callbackId() with no argument.
            latch.await(2000, TimeUnit.MILLISECONDS)
        } catch (e: InterruptedException) {
            MiniLogger.traceWidget(TAG, "[ERROR]: sync lock await error!")
        }

        // Closing the call under the same lock keeps the result append and the closing parenthesis
        // from interleaving.
        val urlJs = synchronized(sb) {
            sb.append(")")
            sb.toString()
        }
        mBridgeJSIController.executeScript(urlJs, null, WidgetJSIController.Receiver.Bridge)
    }

    /**
     * Handles an async bridge message carrying handlerName, callbackId and data, and pushes the
     * reply later through sendJsonToBridge instead of returning it. A message whose handlerName is
     * postMessage is not dispatched here.
     */
    fun handleAsyncJsapiRequest(joMessage: JSONObject?) {
        if (joMessage == null || joMessage.isEmpty()) {
            MiniLogger.traceWidget(TAG, "[ERROR]: invalid param, handleAsyncJsapiRequest")
            return
        }

        val action = joMessage.getString("handlerName")
        if (TextUtils.isEmpty(action)) {
            MiniLogger.traceWidget(TAG, "[ERROR]: invalid param, handleAsyncJsapiRequest action = null")
            return
        }

        MiniLogger.traceWidget(TAG, "handleAsyncJsapiRequest $action")

        if ("postMessage" != action) {
            val callbackId = joMessage.getString("callbackId")
            // A message without a callbackId is logged and dropped.
            if (TextUtils.isEmpty(callbackId)) {
                MiniLogger.traceWidget(TAG, "[ERROR]: invalid callbackId : $joMessage")
                val responseJO = JSONObject()
                responseJO.put("error", 1000009)
                responseJO.put("message", "ASYNC_CALL_NO_CALLBACK_ID")
                return
            }

            // invokeType 1 marks the async path.
            this.handleMsgFromJs(action, joMessage, 1, object : SendToWorkerCallback {
                override fun onCallBack(responseJO: JSONObject?) {
                    // The reply pairs the original callbackId with the raw response, for example
                    // responseId "cb_3" with the JSAPI result object as responseData.
                    val sendJO = JSONObject()
                    sendJO.put("responseId", callbackId)
                    sendJO.put("responseData", responseJO)

                    if (responseJO != null) {
                        // A _keepcb_ key is removed from the response, which sendJO holds by
                        // reference, and becomes keepCallback true on the outer message before it
                        // is sent.
                        if (responseJO.containsKey("_keepcb_")) {
                            responseJO.remove("_keepcb_")
                            sendJO.put("keepCallback", true)
                        }
                    }
                    mBridgeJSIController.sendJsonToBridge(sendJO)
                }
            })
        }
    }

    /**
     * Routes a channel message made of action, uniqueId and data to the registered ICallback. Each
     * sender calls mChannelCallback with ?., so nothing is delivered while no callback is
     * registered.
     */
    fun handleChannelActions(joMessage: JSONObject?) {
        if (joMessage == null || joMessage.isEmpty()) {
            MiniLogger.traceWidget(TAG, "[ERROR]: invalid param, handleChannelActions")
            return
        }
        MiniLogger.traceWidget(TAG, "handleChannelActions: " + joMessage.toJSONString())
        val action = joMessage.getString("action")
        val uniqueId = joMessage.getString("uniqueId")
        val data = joMessage.getJSONObject("data")
        when (action) {
            "data" -> {
                sendOutData(data, uniqueId)
            }
            "size" -> {
                sendOutSize(data, uniqueId)
            }
            "renderFinish" -> {
                sendOutRenderFinish(data, uniqueId)
            }
            "exception" -> {
                sendOutException(data, uniqueId)
            }
            else -> {
                // Unknown actions are only logged.
                MiniLogger.traceWidget(TAG, "[ERROR]: handleChannelActions: unknown action $action")
            }
        }
    }

    /**
     * Passes errorCode and errorMessage from data on as strings, which are null when the keys are
     * absent.
     */
    private fun sendOutException(data: JSONObject, uniqueId: String) {
        val errorCode = data.getString("errorCode")
        val errorMessage = data.getString("errorMessage")
        mChannelCallback?.onException(uniqueId, errorCode, errorMessage)
    }

    private fun sendOutRenderFinish(data: JSONObject, uniqueId: String) {
        val state = data.getString("state")
        // The state mounted maps to the first render and updated maps to later renders. Any other
        // state is ignored.
        when (state) {
            "mounted" -> {
                mChannelCallback?.onFirstRenderFinish(uniqueId)
            }
            "updated" -> {
                mChannelCallback?.onUpdateRenderFinish(uniqueId)
            }
            else -> {
            }
        }
    }

    private fun sendOutSize(data: JSONObject, uniqueId: String) {
        // Only the height is reported. The width is always the NONE value from MiniWidgetConstant,
        // and fastjson's getDoubleValue yields 0.0 when height is missing.
        val containerWidth = MiniWidgetConstant.SIZE_DOUBLE_VALUE_NONE
        val containerHeight = data.getDoubleValue("height")
        mChannelCallback?.onSizeChange(uniqueId, containerWidth, containerHeight)
    }

    private fun sendOutData(data: JSONObject, uniqueId: String) {
        mChannelCallback?.onCallbackData(data, uniqueId)
    }

    /**
     * Runs one JSAPI call on the Handler chosen for the action and answers through
     * sendToWorkerCallback. Success and failure go through buildResult, and a throwable inside the
     * posted task yields BridgeResponse.INVALID_PARAM.
     */
    private fun handleMsgFromJs(action: String, jsonObject: JSONObject, invokeType: Int, sendToWorkerCallback: SendToWorkerCallback) {
        MiniLogger.traceWidget(TAG, "handleMsgFromJs: $action, param $jsonObject isSyncCall : $invokeType")
        val callbackId = JSONUtils.getString(jsonObject, "callbackId", null)
        val dataObj = JSONUtils.getJSONObject(jsonObject, "data", null)
        // args comes from data.args and is null when either level is missing.
        val args = JSONUtils.getJSONObject(dataObj, "args", null)
        val handler = getHandler(action)
        handler!!.post(object : Runnable {
            override fun run() {
                try {
                    // Falls back to the whole message when it has no data object, so serviceName
                    // and actionName may sit at either level.
                    val data = H5Utils.getJSONObject(jsonObject, "data", jsonObject)
                    val serviceName = H5Utils.getString(data, "serviceName")
                    val actionName = H5Utils.getString(data, "actionName")
                    val h5JsapiCaller = MockH5JsapiCaller()
                    h5JsapiCaller.call(serviceName, actionName, args, object : MockH5JsapiCaller.ICallback {
                        override fun onSuccess(res: Any?) {
                            val result = this@WidgetJSHandler.buildResult(res, true)
                            sendToWorkerCallback.onCallBack(result)
                        }

                        override fun onFail(errCode: String?, errMsg: String?) {
                            val errRes = JSONObject()
                            // buildResult stores this object's string form, so content carries
                            // errorCode and errorMessage as JSON text.
                            errRes["errorCode"] = errCode
                            errRes["errorMessage"] = errMsg
                            val failResult = this@WidgetJSHandler.buildResult(errRes, false)
                            sendToWorkerCallback.onCallBack(failResult)
                            MiniLogger.traceWidget(TAG, "[ERROR]: call JSAPI onFail: $errMsg")
                        }
                    })
                } catch (e: Throwable) {
                    MiniLogger.traceWidget(TAG, "[ERROR]: handleMsgFromJs: $action exception!", e)
                    sendToWorkerCallback.onCallBack(BridgeResponse.INVALID_PARAM.get())
                }
            }
        })
    }

    /**
     * Wraps a JSAPI outcome as success plus a content string. A String that RuntimeUtil does not
     * see as JSON goes through JsonStringUtil.toJsonString and is kept unchanged if that returns
     * null. Other values use toString, and null becomes an empty string, so buildResult(null,
     * false) gives success false and content "".
     */
    internal fun buildResult(res: Any?, isSuccess: Boolean): JSONObject {
        val result = JSONObject()
        result["success"] = isSuccess
        var strValue: String
        if (res is String) {
            strValue = res
            if (!RuntimeUtil.isJSONString(strValue)) {
                val jsonData = JsonStringUtil.toJsonString(res)
                if (jsonData != null) {
                    strValue = jsonData
                }
            }
        } else {
            strValue = res?.toString() ?: ""
        }
        result["content"] = strValue
        return result
    }

    /**
     * Actions in WorkerApiConfig's default async list run on H5EventDispatchHandler's async
     * handler, and all others run on the main looper.
     */
    private fun getHandler(action: String): Handler? {
        val handler: Handler?
        if (WorkerApiConfig.getDefaultAsyncJsApiList().contains(action)) {
            handler = H5EventDispatchHandler.getAsyncHandler()
        } else {
            if (mUiHandler == null) {
                // Double-checked creation under the instance lock, so concurrent callers end up
                // sharing one main-looper Handler.
                synchronized(this) {
                    if (mUiHandler == null) {
                        mUiHandler = Handler(Looper.getMainLooper())
                    }
                }
            }
            handler = mUiHandler
        }
        return handler
    }

    companion object {
        private const val TAG = "WidgetJSHandler"
        /**
         * Shared by all instances, so two handlers created in the same millisecond still get
         * different event ids.
         */
        private val sIncrementalId = AtomicInteger()
    }

    /**
     * Sits after the property declarations because Kotlin runs initializers and init blocks in
     * source order. Above them, the null initializers would overwrite the ids set here.
     */
    init {
        initEventId()
    }

    /**
     * Wraps the payload as widgetName, uniqueId and data, then pushes it to the worker under the
     * given action name.
     */
    override fun postMessage(action: String, componentName: String?, uniqueId: String?, data: JSONObject?) {
        val dataObject = JSONObject()
        dataObject["widgetName"] = componentName
        dataObject["uniqueId"] = uniqueId
        dataObject["data"] = data
        MiniLogger.traceWidget(TAG, "postMessage: action:$action widgetName:$componentName data:${data?.toJSONString()}")

        mBridgeJSIController.sendPushWorkMessage(action, dataObject)
    }

    override fun registerCallback(callback: IMiniWidgetChannel.ICallback?) {
        mChannelCallback = callback
    }

    override val eventId: String?
        get() = mEventId

    override val nativeEventId: String?
        get() = mNativeEventId

    override val frontEndEventId: String?
        get() = mFrontEndEventId

    /**
     * After destroy, the channel callback is gone and all three event id getters return null.
     * Nothing regenerates the ids.
     */
    override fun destroy() {
        unregisterCallback(null)
        mEventId = null
        mNativeEventId = null
        mFrontEndEventId = null
    }

    /**
     * Clears whatever callback is registered, without comparing it to the argument.
     */
    override fun unregisterCallback(callback: IMiniWidgetChannel.ICallback?) {
        mChannelCallback = null
    }

    override fun setWidgetInfo(mWidgetInfo: WidgetInfo?) {
        this.mWidgetInfo = mWidgetInfo
    }

    /**
     * Builds the base id as millis_counter. With the counter at 1 the ids are <millis>_1,
     * native_<millis>_1 and fe_<millis>_1, so the native and front-end ids share the base id.
     */
    private fun initEventId() {
        mEventId = DDStringBuilderProxy.getDDStringBuilder()
                .append(System.currentTimeMillis())
                .append("_")
                .append(sIncrementalId.incrementAndGet())
                .toString()
        mNativeEventId = DDStringBuilderProxy.getDDStringBuilder()
                .append("native_")
                .append(mEventId).toString()
        mFrontEndEventId = DDStringBuilderProxy.getDDStringBuilder()
                .append("fe_")
                .append(mEventId).toString()
    }
}
