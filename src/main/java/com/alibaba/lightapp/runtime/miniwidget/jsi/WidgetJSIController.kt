/*
 * Hosts widget JavaScript on one JSI engine that runs on its own HandlerThread, with up to two
 * long-lived contexts: a VO context that runs a format script, and a bridge context that runs a
 * worker script and then an index script. Callers call init first, which starts the thread,
 * creates the engine there and then builds whichever contexts have scripts. After that, messages
 * are sent as JSON or strings and are dispatched to the format function or to the bridge's
 * _invokeJS. Every public entry goes through postInJSIThread, so engine and context handles are
 * only touched on the JSI thread. destroyAll and destroyJSContexts release handles in place and
 * reset the flags that hasInitJSEngine checks.
 */
package com.alibaba.lightapp.runtime.miniwidget.jsi

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Process
import android.text.TextUtils
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback
import com.alibaba.ariver.v8worker.JsTimers
import com.alibaba.ariver.v8worker.V8Worker
import com.alibaba.fastjson.JSONObject
import com.alibaba.jsi.standard.JSContext
import com.alibaba.jsi.standard.JSEngine
import com.alibaba.jsi.standard.js.EngineScope
import com.alibaba.jsi.standard.js.JSBoolean
import com.alibaba.jsi.standard.js.JSFunction
import com.alibaba.jsi.standard.js.JSObject
import com.alibaba.jsi.standard.js.JSString
import com.alibaba.jsi.standard.js.JSValue
import com.alibaba.lightapp.runtime.R
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil
import com.alibaba.wukong.Callback
import com.alibaba.wukong.WKManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.random.Random
import taurus.AppContext
import taurus.MainHandler
import taurus.ServiceRegistry
import taurus.ThreadManager

/**
 * 管理v8线程的方法，主要有以下功能：
 * 1. 创建v8线程
 * 2. 管理线程内的JsContext
 * 3. 提供管理jsi方法的接口
 */
class WidgetJSIController(var mEngineName: String?, val mContext: Context? = null) {

    companion object {
        private const val TAG = "WidgetBaseJSIHandler"
        private const val JS_ENGINE_VERSION = "1.0"
    }

    /**
     * Chooses the target of executeScript and doSendMessageToWorker: Bridge means mAlipayJSContext
     * with mInvokeJSFunc, and VO means mVOJSContext with mInvokeVOFunc.
     */
    enum class Receiver {
        Bridge, VO
    }

    /**
     * Created lazily by init and cleared by destroyAll; mHandler wraps its looper and serves as
     * the reference for postInJSIThread.
     */
    private var mHandlerThread: HandlerThread? = null
    private var mHandler: Handler? = null
    private var mJsTimer: JsTimers? = null
    /**
     * Owned by this controller: it is created in initJSIEngine and disposed only by destroyAll.
     */
    private var mJsEngine: JSEngine? = null

    //########### javascript context ###############
    private var mAlipayJSContext: JSContext? = null
    /**
     * AlipayJSBridge object from the worker script; it is passed as the receiver when _invokeJS is
     * called.
     */
    private var mJSBridgeObj: JSObject? = null
    private var mInvokeJSFunc: JSFunction? = null

    private var mVOJSContext: JSContext? = null
    /**
     * The global format function of the VO context; it is looked up once after format.js runs.
     */
    private var mInvokeVOFunc: JSFunction? = null

    /**
     * Written on the JSI thread and read from any thread by hasInitJSEngine, which is why it is
     * volatile.
     */
    @Volatile
    private var sJSEngineInitResult = false
    /**
     * Set as soon as engine creation starts, and also used as the lock shared by init and
     * destroyAll.
     */
    private val sJSEngineInitialized = AtomicBoolean(false)

    private var mEngineScope: EngineScope? = null

    //########### JSInit params  ###########
    var mFormatString: String? = null
    var mIndexString: String? = null
    var mVoContextName: String? = null
    var mBridgeContextName: String? = null
    private var useVO = true
    private var useJSBridge = true

    /**
     * Not read or written anywhere in this class.
     */
    var mAppxLoaded: Boolean = false

    var mAppxWorkerJsCost = 0L

    var mJsInitCallback: Callback<Void>? = null

    // 所有jsi的外部入口
    internal var mJSHandler: WidgetJSHandler? = WidgetJSHandler(this)
        private set

    /**
     * Loads the native V8 worker support once per process; initJSIEngine later reports failure if
     * it is still not loaded.
     */
    init {
        if (!V8Worker.isStaticInited()) {
            V8Worker.staticInit()
        }
    }

    fun getChannel(): WidgetJSHandler? {
        return mJSHandler
    }

    /**
     * 初始化并异步创建jsi线程
     * 初始化js环境和两个分别用来运行format.js和index.js的context
     * @param formatJS : 模版渲染js
     * @param indexJS : 业务运行js包
     * @param voContextName: 模版渲染js上下文名字
     * @param bridgeContextName: 业务运行js上下文名字
     * @param callBack : 初始化jsi结果回调
     */
    fun init(
        formatJS: String? = null, indexJS: String? = null, voContextName: String? = null,
        bridgeContextName: String? = null, callBack: Callback<Void>
    ) {
        // Holding the same lock as destroyAll stops a teardown from interleaving with the
        // parameter setup below.
        synchronized(sJSEngineInitialized) {
            mFormatString = formatJS
            mIndexString = indexJS
            // A context is built only for a non-empty script. For example, formatJS "" with a
            // non-empty indexJS sets useVO false and useJSBridge true, so only the bridge context
            // is created.
            useVO = !mFormatString.isNullOrEmpty()
            useJSBridge = !mIndexString.isNullOrEmpty()
            mVoContextName = voContextName
            mBridgeContextName = bridgeContextName
            MiniLogger.traceWidget(
                TAG, "thread: ${Thread.currentThread().name}-${Thread.currentThread().id} engine: $mEngineName" +
                    ", useVO: $useVO name: $mVoContextName, useBridge: $useJSBridge name: $mBridgeContextName"
            )
            mJsInitCallback = callBack
            if (!hasInitJSEngine()) {
                // Gives the calling thread a looper if it has none, so Looper.myLooper() in
                // postInJSIThread is non-null for that thread from now on.
                if (Looper.myLooper() == null) {
                    Looper.prepare()
                }
                if (mHandlerThread == null) {
                    mHandlerThread = prepareWorkerThread()
                }
                if (mHandler == null) {
                    mHandler = Handler(mHandlerThread?.looper!!)
                }
                // Only logs; init goes on even if the handler runs on the main looper.
                if (mHandler?.looper != null && mHandler?.looper == Looper.getMainLooper()) {
                    MiniLogger.traceWidget(TAG, "[ERROR]: Don't init JSI in main thread ")
                }
                // Engine creation always runs on the JSI thread; init itself returns before the
                // callback fires.
                postInJSIThread {
                    val args = Bundle()
                    // A missing engine name falls back to a unique generated name, so several
                    // unnamed engines do not share a name.
                    args.putString("name", mEngineName ?: "default-JSEngine-${ThreadManager.getUniqueId()}")
                    args.putString("version", JS_ENGINE_VERSION)
                    initJSIEngine(mContext ?: ServiceRegistry.getInstance().application, args)
                }
            } else {
                // The engine already exists, so only the contexts are rebuilt with the parameters
                // stored above.
                onEngineInit()
            }
        }
    }

    /**
     * With both scripts present, initVO gets no callback, so mJsInitCallback reports only the
     * bridge outcome. With neither script present, success is reported at once.
     */
    private fun onEngineInit() {
        if (useVO && useJSBridge) {
            initVO()
            initAlipayBridge(mJsInitCallback)
        } else if (useVO && !useJSBridge) {
            initVO(mJsInitCallback)
        } else if (!useVO && useJSBridge) {
            initAlipayBridge(mJsInitCallback)
        } else {
            mJsInitCallback?.onSuccess(null)
        }
    }

    private fun initJSIEngine(context: Context?, args: Bundle?) {
        if (!V8Worker.isStaticInited()) {
            MiniLogger.traceWidget(TAG, "JSI so didn't load")
            mJsInitCallback?.onException("-1", "JSI so didn't load")
            return
        }
        try {
            // getAndSet marks creation as started. The existing engine is reused only if it was
            // already started and succeeded; after a failed attempt the result is false, so a new
            // engine is created.
            if (sJSEngineInitialized.getAndSet(true) && sJSEngineInitResult) {
                onEngineInit()
                return
            }
            mJsEngine = JSEngine.createInstance(context, args)
            mEngineScope = EngineScope(mJsEngine)
            if (AppContext.isDebug()) {
                mJsEngine?.setEnableStats(true)
            }
            // The init result combines both handles, and it is the value hasInitJSEngine later
            // depends on.
            sJSEngineInitResult = (mJsEngine != null && mEngineScope != null)
            if (sJSEngineInitResult) {
                onEngineInit()
            } else {
                mJsInitCallback?.onException("-1", "JS Engine init fail")
            }
        } catch (t: Throwable) {
            // Any throw from native engine creation leaves sJSEngineInitialized true but the
            // result false, so hasInitJSEngine stays false.
            mJsInitCallback?.onException("-1", "JS Engine init fail: ${t.message}")
            MiniLogger.traceWidget(TAG, "[ERROR]:" + "getOrCreateJSEngine: fail ${t.message}")
        }
    }

    /**
     * 仅仅创建一个context，不对入，用来运行formatjs对卡片数据进行初始化和填充
     */
    fun createContextDoFormat(jsString: String?, data: JSONObject, callBack: SendToWorkerCallback?) {
        // Builds a throwaway context, runs the format script in it, calls format(data) once, and
        // disposes the context in the finally block. The shared VO context is not touched.
        postInJSIThread {
            if (hasInitJSEngine() && !jsString.isNullOrEmpty()) {
                // The name is a random number from 0 to 199, and getOrCreateJSContext appends a
                // unique id to it.
                val context = getOrCreateJSContext(Random.nextInt(200).toString())
                val globalObject = context?.globalObject()
                // This call comes from the JSI thread, so postInJSIThread runs the script inline
                // and the callback fires before this block returns.
                executeScript(jsString, "https://widget/format.js", context, object : SendToWorkerCallback {
                    override fun onCallBack(json: JSONObject?) {
                        try {
                            // doExecuteScript signals failure with an "error" key, so a null or
                            // errored result ends with a null callback.
                            if (json == null || !TextUtils.isEmpty(json.getString("error"))) {
                                callBack?.onCallBack(null)
                                return
                            }
                            val invokeMethod = globalObject?.get(context, "format") as JSFunction?
                            if (invokeMethod is JSFunction) {
                                // A conversion result that is not a JSValue leaves the single
                                // argument null.
                                val v8Data = MiniDXWidgetUtil.toV8(context, data)
                                val params = arrayOfNulls<JSValue>(1)
                                if (v8Data is JSValue) {
                                    params[0] = v8Data
                                }
                                val result = invokeMethod.call(context, null, params)
                                val value = MiniDXWidgetUtil.fromV8Object(result, context)
                                val resultCallback = JSONObject().apply {
                                    put("result", value)
                                }
                                callBack?.onCallBack(resultCallback)
                                v8Data.delete()
                                result.delete()
                                invokeMethod.delete()
                                // v8Data was already deleted above, so this skips it and deletes
                                // only other entries.
                                params.forEach { if (it !== v8Data) it?.delete() }
                            } else {
                                callBack?.onCallBack(null)
                            }
                        } catch (t: Throwable) {
                            callBack?.onCallBack(null)
                            MiniLogger.traceWidget(TAG, "[ERROR]: createJSBridge: ${t.message}")
                        } finally {
                            globalObject?.delete()
                            context?.dispose()
                        }
                    }
                })
            } else callBack?.onCallBack(null)
        }
    }


    /**
     * Each call creates a new context, because a unique id is added to the name. Returns null
     * until the engine is fully initialized.
     */
    internal fun getOrCreateJSContext(contextName: String): JSContext? =
        if (hasInitJSEngine()) {
            mJsEngine?.createContext("$contextName-${ThreadManager.getUniqueId()}")
        } else null

    /**
     * 初始化JS FormatContext
     */
    private fun initVO(callBack: Callback<Void>? = null) {
        postInJSIThread {
            if (!hasInitJSEngine()) {
                callBack?.onException("-1", "JS environment is released")
                return@postInJSIThread
            }
            // Disposes any earlier VO context before making a new one, so a repeated init replaces
            // it.
            mVOJSContext?.dispose()
            mVOJSContext = getOrCreateJSContext(mVoContextName ?: "$mEngineName-VO-context")

            val globalObject = mVOJSContext?.globalObject()
            executeScript(mFormatString, "https://widget/format.js", Receiver.VO, object : SendToWorkerCallback {
                override fun onCallBack(json: JSONObject?) {
                    try {
                        // Clears the format script after it has run, whatever the outcome.
                        mFormatString = null
                        if (json == null || !TextUtils.isEmpty(json.getString("error"))) {
                            callBack?.onException("-1", "js value is null")
                            return
                        }
                        // Success requires format.js to define a global function named format; any
                        // other value leads to onException.
                        mInvokeVOFunc = globalObject?.get(mVOJSContext, "format") as JSFunction?
                        if (mInvokeVOFunc is JSFunction) {
                            callBack?.onSuccess(null)
                        } else {
                            callBack?.onException("-1", "invokeJS is null")
                        }
                        MiniLogger.traceWidget(TAG, "initVO isSuccess=${mInvokeVOFunc is JSFunction}")
                    } catch (t: Throwable) {
                        MiniLogger.traceWidget(TAG, "[ERROR]: createJSBridge: ${t.message}")
                        callBack?.onException("-1", "initVO fail: ${t.message}")
                    } finally {
                        globalObject?.delete()
                    }
                }
            }
            )
        }
    }

    /**
     * Runs in the bridge context, so it must follow that context's creation. A null user agent
     * becomes "Android".
     */
    internal fun initUserAgent() {
        val agent: String? = WKManager.getUserAgent(mContext)
        executeScript("var navigator={userAgent:'${agent ?: "Android"}'}, __appxStartupParams={" +
            "enablePolyfillWorker: true, " +
            "apiMessageChannel:'console', " +
            "isV8Worker:'true'};", null, mAlipayJSContext)
    }

    /**
     * 初始化JS AlipayBridge object
     */
    private fun initAlipayBridge(callBack: Callback<Void>? = null) {
        // Order matters: context, user agent, timers, native callbacks, worker script, bridge
        // lookup, then index.js. The bridge lookup depends on v8.worker.js having defined
        // AlipayJSBridge.
        postInJSIThread {
            if (!hasInitJSEngine()) {
                callBack?.onException("-1", "js is released")
                return@postInJSIThread
            }
            mAlipayJSContext?.dispose()
            mAlipayJSContext = getOrCreateJSContext(mBridgeContextName ?: "$mEngineName-bridge-context")

            initUserAgent()
            val globalObject = mAlipayJSContext?.globalObject()
            // Stops timers bound to any earlier bridge context before binding new ones to this
            // context and the JSI handler.
            mJsTimer?.terminate()
            mJsTimer = JsTimers(mAlipayJSContext, mHandler)
            // Exposes WidgetAsyncJSCallback to scripts as the global __nativeFlushQueue__. The
            // local handle is deleted after it is stored on the global object.
            val callbackFlushQueue = JSFunction(
                mAlipayJSContext,
                WidgetAsyncJSCallback(this@WidgetJSIController),
                "__nativeFlushQueue__"
            )
            globalObject?.set(mAlipayJSContext, "__nativeFlushQueue__", callbackFlushQueue)
            callbackFlushQueue.delete()

            val callbackChannel = JSFunction(mAlipayJSContext, WidgetChannelCallback(this@WidgetJSIController), "__channel__")
            globalObject?.set(mAlipayJSContext, "__channel__", callbackChannel)
            callbackChannel.delete()
            // Makes self refer to the global object inside the bridge context.
            globalObject?.set(mAlipayJSContext, "self", globalObject)

            val workerjs = MiniDXWidgetUtil.readRawFile(mContext, R.raw.workerjs_v8)
            // Runs inline on the JSI thread, so AlipayJSBridge is readable right after this line.
            executeScript(workerjs, "https://v8.worker.js", Receiver.Bridge)
            try {
                // If AlipayJSBridge or _invokeJS is missing, the cast throws, the error is logged,
                // and the check below reports failure.
                mJSBridgeObj = globalObject?.get(mAlipayJSContext, "AlipayJSBridge") as JSObject?
                mInvokeJSFunc = mJSBridgeObj?.get(mAlipayJSContext, "_invokeJS") as JSObject as JSFunction
            } catch (t: Throwable) {
                MiniLogger.traceWidget(TAG, "[ERROR]: createJSBridge: ${t.message}")
            }
            globalObject?.delete()
            executeScript(mIndexString, "https://widget/index.js", Receiver.Bridge, object : SendToWorkerCallback {
                override fun onCallBack(json: JSONObject?) {
                    mIndexString = null
                    MiniLogger.traceWidget(TAG, "initAlipayBridge isSuccess=${mJSBridgeObj is JSObject && mInvokeJSFunc is JSFunction && json != null}")
                }
            })
            // The result depends only on the bridge lookup. The outcome of index.js is only logged
            // in its own callback.
            if (mJSBridgeObj is JSObject && mInvokeJSFunc is JSFunction) {
                callBack?.onSuccess(null)
            } else {
                callBack?.onException("-1", "init AliPayBridge fail")
            }
        }
    }

    /**
     * A context is usable only while the engine is initialized and the context is non-null and not
     * disposed; all send and execute paths check this first.
     */
    fun isJsReleased(jsContext: JSContext?): Boolean {
        return !hasInitJSEngine() || jsContext == null || jsContext.isDisposed
    }

    /**
     * Public entry that picks the context from the receiver at run time on the JSI thread, so it
     * sees whichever context is current then.
     */
    fun executeScript(
        jsString: String?,
        scriptName: String? = null,
        receiver: Receiver,
        callBack: SendToWorkerCallback? = null
    ) {
        postInJSIThread {
            when (receiver) {
                Receiver.Bridge -> doExecuteScript(jsString, scriptName, mAlipayJSContext, callBack)
                Receiver.VO -> doExecuteScript(jsString, scriptName, mVOJSContext, callBack)
            }
        }
    }

    /**
     * 执行 JS 代码
     */
    private fun executeScript(
        jsString: String?,
        scriptName: String? = null,
        jsContext: JSContext?,
        callBack: SendToWorkerCallback? = null
    ) {
        // Overload that takes an explicit context; createContextDoFormat uses it for its temporary
        // context.
        postInJSIThread {
            doExecuteScript(jsString, scriptName, jsContext, callBack)
        }
    }

    /**
     * Reports success as an empty JSON object and failure through sendErrorCallBack. A JS
     * exception is reported as its string, taken from the context.
     */
    private fun doExecuteScript(
        jsString: String?,
        scriptName: String?,
        jsContext: JSContext?,
        callBack: SendToWorkerCallback? = null
    ) {
        if (isJsReleased(jsContext) || jsString.isNullOrEmpty()) {
            sendErrorCallBack("doExecuteScript: jsString isNull=${jsString.isNullOrEmpty()}, hasInitJSEngine=${hasInitJSEngine()}, ${jsContext?.title} isDisposed=${jsContext?.isDisposed}", callBack)
            return
        }
        var result: JSValue? = null
        try {
            result = jsContext?.executeJS(jsString, scriptName)
            MiniLogger.traceWidget(TAG, "doExecuteScript: ${result?.toString(jsContext)}")
            // A script that throws does not raise a Kotlin exception; it shows up through
            // hasException.
            if (jsContext?.hasException() == true) {
                jsContext.getException()?.toString(jsContext)?.let {
                    sendErrorCallBack(it, callBack)
                }
            } else {
                callBack?.onCallBack(JSONObject())
            }
        } catch (t: Throwable) {
            MiniLogger.traceWidget(TAG, "[ERROR]: doExecuteScript: ${t.message}")
            sendErrorCallBack("doExecuteScript: ${t.message}", callBack)
        } finally {
            // Frees the script result and any pending exception value in every path.
            result?.delete()
            if (jsContext?.hasException() == true) {
                jsContext.getException()?.delete()
            }
        }
    }

    /**
     * 给 bridge 发送 json 消息, 消息会被本地序列化
     */
    fun sendJsonToBridge(jsonObject: JSONObject?, callBack: SendToWorkerCallback? = null) {
        postInJSIThread {
            // Copies the JSON before it is handled on the JSI thread, so later changes by the
            // caller do not affect what is sent.
            val copy = MiniDXWidgetUtil.copyJSONObject(jsonObject)
            doSendJsonToWorker(copy, mAlipayJSContext, callBack, Receiver.Bridge)
        }
    }

    /**
     * 给 VO 发送 json 消息, 消息会被本地序列化
     */
    fun sendJsonToVO(jsonObject: JSONObject?, h5CallBack: SendToWorkerCallback? = null) {
        postInJSIThread {
            val copy = MiniDXWidgetUtil.copyJSONObject(jsonObject)
            doSendJsonToWorker(copy, mVOJSContext, h5CallBack, Receiver.VO)
        }
    }

    private fun doSendJsonToWorker(
        json: JSONObject?,
        jsContext: JSContext?,
        callBack: SendToWorkerCallback?,
        receiver: Receiver
    ) {
        // Null or empty JSON is rejected with an error callback before any conversion.
        if (isJsReleased(jsContext) || json.isNullOrEmpty()) {
            sendErrorCallBack("doSendJsonToWorker: JSON isNull=${json.isNullOrEmpty()}, hasInitJSEngine=${hasInitJSEngine()}, ${jsContext?.title} isDisposed=${jsContext?.isDisposed}", callBack)
            return
        }
        var serialize: JSValue? = null
        try {
            serialize = try {
                MiniDXWidgetUtil.toV8(jsContext, json)
            } catch (t: Throwable) {
                MiniLogger.traceWidget(TAG, "[ERROR]: serialize error! $t")
                null
            }
            // When conversion to a V8 value fails, the message falls back to its JSON text. The
            // V8 value is released by doSendMessageToWorker together with its other arguments.
            val message: Any = serialize ?: json.toJSONString()
            // Clears the local so that the finally block below does not delete the value that
            // doSendMessageToWorker now owns.
            serialize = null
            doSendMessageToWorker(message, jsContext, callBack, receiver)
        } catch (t: Throwable) {
            MiniLogger.traceWidget(TAG, "[ERROR]: Caught exception when doSendJsonToWorker: $t")
        } finally {
            serialize?.delete()
        }
    }

    /**
     * 给bridge或者renderer发消息
     * @param message : 消息
     * @param jsContext : 接受消息的context
     * @param callBack : js执行结果回调
     */
    fun sendMessageToWorker(
        message: String?, jsContext: JSContext?,
        callBack: SendToWorkerCallback? = null, receiver: Receiver
    ) {
        postInJSIThread {
            doSendMessageToWorker(message, jsContext, callBack, receiver)
        }
    }

    /**
     * Calls the function for the receiver with one argument and returns {result, prevented} when a
     * callback is given. A message that is neither String nor JSValue is passed as a null
     * argument.
     */
    private fun doSendMessageToWorker(
        message: Any?, jsContext: JSContext?,
        callBack: SendToWorkerCallback?, receiver: Receiver
    ) {
        if (isJsReleased(jsContext)) {
            sendErrorCallBack("doSendMessageToWorker: message isNull=${message == null}, hasInitJSEngine=${hasInitJSEngine()}, ${jsContext?.title} isDisposed=${jsContext?.isDisposed}", callBack)
            return
        }
        var receiverResult: Any? = null
        var result: JSValue? = null
        val params = arrayOfNulls<JSValue>(1)
        if (message is String) {
            params[0] = JSString(message)
        } else if (message is JSValue) {
            params[0] = message
        }
        val callbackObj = JSONObject()
        var preventDefault = false
        try {
            when (receiver) {
                Receiver.Bridge -> {
                    // If the function was never resolved, no call is made and the result stays
                    // null.
                    if (mInvokeJSFunc != null) {
                        result = mInvokeJSFunc?.call(jsContext, mJSBridgeObj, params)
                        receiverResult = result
                    }
                }
                Receiver.VO -> {
                    if (mInvokeVOFunc != null) {
                        result = mInvokeVOFunc?.call(jsContext, null, params)
                        receiverResult = result
                    }
                }
            }

            // prevented is true only when the JS function returns a boolean true; any other return
            // gives false.
            preventDefault = receiverResult is JSBoolean && (receiverResult as JSBoolean).valueOf()
            val resultObject = MiniDXWidgetUtil.fromV8Object(result, jsContext)
            callbackObj.put("result", resultObject)
            // receiverResult is set only when a call was made, so the delete is skipped when there
            // was no call.
            if (receiverResult != null) {
                result?.delete()
            }
        } catch (t: Throwable) {
            MiniLogger.traceWidget(TAG, "[ERROR]: doSendMessageToWorker: ${t.message}")
            callbackObj.put("result", t.message)
        } finally {
            // Deletes the argument values, including a V8 value passed in by doSendJsonToWorker.
            params.forEach { it?.delete() }
            // The callback fires from the finally block on success and on throw; on throw, result
            // holds the exception message.
            if (callBack != null) {
                callbackObj.put("prevented", preventDefault)
                callBack.onCallBack(callbackObj)
            }
        }
    }

    /**
     * 发送推送消息
     */
    fun sendPushWorkMessage(action: String, ext: JSONObject?, callBack: SendToWorkerCallback? = null) {
        // Wraps the push as {handlerName:"push", data:{func:action, param:ext}} and sends it to
        // the bridge context.
        postInJSIThread {
            val eventObj = JSONObject()
            eventObj["func"] = action
            if (ext != null) {
                val data = try {
                     ext.getJSONObject("data")

                } catch (t: Throwable) {
                    MiniLogger.traceWidget(TAG, "[ERROR]: data is not a jsonobj ${t.message}")
                    null
                }
                // When data is missing or not readable as an object, it is replaced by an empty
                // object. For actions containing "syncMessage", that object holds the original
                // data string under syncMessage. For example, an ext without a data key sends
                // param {data:{}}.
                if (data == null) {
                    val dataObj = JSONObject()
                    if (action.contains("syncMessage")) {
                        dataObj.put("syncMessage", ext.getString("data"))
                    }
                    // This changes the ext object passed in by the caller.
                    ext["data"] = dataObj
                }
                eventObj["param"] = ext

            } else {
                eventObj["param"] = JSONObject().apply {
                    put("data", JSONObject())
                }
            }
            val msgObj = JSONObject().apply {
                put("handlerName", "push")
                put("data", eventObj)
            }
            doSendJsonToWorker(msgObj, mAlipayJSContext, callBack, Receiver.Bridge)
        }
    }

    /**
     * 错误回调封装
     */
    private fun sendErrorCallBack(error: String, callBack: SendToWorkerCallback?) {
        val callbackObj = JSONObject().apply {
            put("error", error)
            // Error replies always carry result "2" next to the message text.
            put("result", "2")
        }
        MiniLogger.traceWidget(TAG, "[ERROR]: $error")
        callBack?.onCallBack(callbackObj)
    }

    /**
     * True only while the VO context exists and is not disposed.
     */
    fun hasInitFormatContext(): Boolean {
        return !isJsReleased(mVOJSContext)
    }

    /**
     * Does nothing if the engine is not initialized. Otherwise the teardown runs later on the JSI
     * thread under the init lock.
     */
    fun destroyAll() {
        if (!hasInitJSEngine()) {
            return
        }
        postInJSIThread {
            synchronized(sJSEngineInitialized) {
                mEngineScope?.exit()
                mJsTimer?.terminate()
                // Function and object handles are released before their contexts and before the
                // engine itself is disposed.
                mInvokeJSFunc?.delete()
                mInvokeVOFunc?.delete()
                mJSBridgeObj?.delete()
                mInvokeJSFunc = null
                mInvokeVOFunc = null
                mJSBridgeObj = null
                mJSHandler?.destroy()
                mAlipayJSContext?.dispose()
                mVOJSContext?.dispose()
                if (AppContext.isDebug()) {
                    mJsEngine?.printObjects()
                }
                mJsEngine?.dispose()
                // Resetting both flags makes hasInitJSEngine false, so a later init builds a new
                // engine, thread and handler.
                sJSEngineInitialized.set(false)
                sJSEngineInitResult = false
                mEngineScope = null
                mJsEngine = null
                // The thread is captured before the fields are cleared, and it quits from the main
                // handler.
                val handlerThread = mHandlerThread
                mHandlerThread = null
                mHandler = null
                MainHandler.getInstance().post {
                    handlerThread?.quit()
                }
            }
        }
    }

    /**
     * Disposes every context but keeps the engine. mAlipayJSContext and mVOJSContext still point
     * to disposed contexts, so isJsReleased returns true for them until init rebuilds them.
     */
    fun destroyJSContexts() {
        if (!hasInitJSEngine()) {
            return
        }
        val countDownLatch = CountDownLatch(1)
        postInJSIThread {
            mJSBridgeObj?.delete()
            mInvokeJSFunc?.delete()
            mInvokeVOFunc?.delete()
            mJSBridgeObj = null
            mInvokeJSFunc = null
            mInvokeVOFunc = null
            mJsEngine?.getContexts()?.forEach {
                it.dispose()
                mJsEngine?.removeContext(it)
            }
            countDownLatch.countDown()
        }
        // Blocks the caller for at most 100 ms. When called on the JSI thread, the block has
        // already run inline, so the wait returns at once.
        if (!countDownLatch.await(100, TimeUnit.MILLISECONDS)) {
            MiniLogger.traceWidget(TAG, "[ERROR] destroyJSContexts time out")
        }
    }

    /**
     * The thread name includes the engine name and the process id, for example "jsi-card-1234".
     */
    private fun prepareWorkerThread(): HandlerThread = HandlerThread("jsi-$mEngineName-${Process.myPid()}").apply {
        start()
    }

    internal fun hasInitJSEngine(): Boolean {
        // All four conditions must hold, so a disposed engine or a failed or pending creation
        // counts as not initialized.
        return sJSEngineInitialized.get() && sJSEngineInitResult && mJsEngine != null && mJsEngine?.isDisposed == false
    }

    /**
     * 线程决议
     */
    private fun postInJSIThread(runnable: () -> Unit) {
        // Runs inline when already on the JSI thread, and otherwise posts to it. When mHandler is
        // null, a caller with no looper also matches and runs inline, while a caller with a looper
        // has its block dropped.
        val currentLooper = Looper.myLooper()
        if (currentLooper == mHandler?.looper) {
            runnable()
        } else {
            mHandler?.post(runnable)
        }
    }
}
