/*
 * Connects spoken-language evaluation to the light app in three steps. init opens an evaluation
 * session through OralService and returns its transactionId, stickyInfo and sendBytes. frag sends
 * audio fragments for that session. Evaluation results arrive separately through the OralEvents
 * listener and are pushed to the page as onResult events in the oralEvaluation space. Both actions
 * return furtherResponse at once and answer later on the request's callbackId. The listener is
 * registered in onCreate and removed in onDestroy, and init registers it again.
 */
package com.alibaba.lightapp.runtime.plugin.media

import com.alibaba.android.dingtalkbase.oral.model.FragOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralRequest
import com.alibaba.android.dingtalkbase.oral.model.InitOralResponse
import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult
import com.alibaba.lightapp.runtime.ActionRequest
import com.alibaba.lightapp.runtime.ActionResponse
import com.alibaba.lightapp.runtime.Plugin
import com.alibaba.lightapp.runtime.PluginAction
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace
import org.json.JSONObject
import taurus.BaseTaskObserver
import taurus.JsonUtils
import taurus.OralCallback
import taurus.OralEvents
import taurus.OralService
import taurus.OralTranslateListener
import taurus.Task
import taurus.TaskFunction
import taurus.TaskSchedulers
import taurus.TaskStream
import java.util.concurrent.TimeUnit

/**
 * 口语评测服务
 * <p>
 * 提供口语评测服务，可传入语音 base64 和待评测文本，返回评测结果。
 *
 */
class OralEvaluation : Plugin() {

    private companion object {

        private const val TAG = "OralEvaluation"

        private const val SPACE_NAME = "oralEvaluation"

        private const val EVENT_NAME = "onResult"

        private const val JSON_DATA_KEY = "result"
    }

    /**
     * Forwards each evaluation result as {"result": <result serialized to JSON>}. If serializing
     * or parsing fails, the event is still emitted with an empty object, so the page gets one
     * event per result.
     */
    private val mListener = object : OralTranslateListener {
        override fun onTranslate(obj: OralEvaluationResult?) {
            super.onTranslate(obj)
            RuntimeTrace.trace("lightapp", TAG, "OralEvaluation onTranslate, url=${obj?.url}")
            val json = JSONObject()
            try {
                json.put(JSON_DATA_KEY, JSONObject(JsonUtils.toJson(obj)))
            } catch (e: Throwable) {
                RuntimeTrace.trace("lightapp", TAG, "onTranslate error=${e.message}")
            }
            notifyFragEvent(json)
        }
    }

    override fun onCreate() {
        super.onCreate()
        OralEvents.register(mListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        OralEvents.unregister(mListener)
    }

    @PluginAction(async = true)
    fun init(req: ActionRequest?): ActionResponse {
        // A null request or null args fails at once with error code 2, and no callback is sent in
        // that case.
        if (req?.args == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Invalid params"))
        }

        val initRequest = getInitRequest(req)
        // A null response is reported as an error. Otherwise success carries the three session
        // fields under "result". On an exception, only the code goes to the page and the reason
        // goes to the trace log.
        OralService.requestInit(initRequest, object : OralCallback<InitOralResponse> {
            override fun onDataReceived(initResponse: InitOralResponse?) {
                if (initResponse == null) {
                    callback(ActionResponse(ActionResponse.Status.ERROR, "init response is null."), req.callbackId)
                    return
                }
                val json = JSONObject().apply {
                    val data = JSONObject()
                    data.put("transactionId", initResponse.transactionId)
                    data.put("stickyInfo", initResponse.stickyInfo)
                    data.put("sendBytes", initResponse.sendBytes)
                    put(JSON_DATA_KEY, data)

                }
                success(json, req.callbackId)
            }

            override fun onProgress(obj: Any?, progress: Int) {
            }

            override fun onException(code: String?, reason: String?) {
                fail(code, req.callbackId)
                RuntimeTrace.trace("lightapp", TAG, "init failed, code=$code, reason=$reason")
            }
        })

        OralEvents.register(mListener)

        // The call stays open, and the page gets its answer only through success or fail on
        // req.callbackId.
        return ActionResponse.furtherResponse()
    }

    @PluginAction(async = true)
    fun frag(req: ActionRequest?): ActionResponse {
        if (req?.args == null) {
            return ActionResponse(ActionResponse.Status.ERROR, buildErrorResult(2, "Invalid params"))
        }

        val fragRequest = getFragRequest(req)
        // Wraps the callback-based requestFrag in a Task so that a failed fragment can be retried.
        // onDataReceived completes the task, and onException turns the code and reason into an
        // error.
        Task.create<Void> { e ->
            OralService.requestFrag(fragRequest, object : OralCallback<Void> {
                override fun onDataReceived(obj: Void?) {
                    e.onComplete()
                }

                override fun onProgress(obj: Any?, progress: Int) {
                }

                override fun onException(code: String?, reason: String?) {
                    e.onError(Throwable("frag failed, code=$code, reason=$reason"))
                }
            })
        }.subscribeOn(TaskSchedulers.scheduler())
                .retryWhen(object : TaskFunction<Task<Throwable>, TaskStream<*>> {
                    // Each failure increments mIndex. While the value before incrementing is below
                    // mRetryCount, the failure maps to a timer of TIME_INTERNAL * mIndex seconds
                    // before the next attempt. Failures 1, 2 and 3 wait 3, 6 and 9 seconds, and
                    // the fourth failure passes its error on, so a fragment is tried at most four
                    // times. Each frag call builds a new retry object, so the count is per call.
                    private var mIndex: Int = 0
                    private val TIME_INTERNAL = 3
                    private val mRetryCount: Int = 3

                    override fun apply(throwableObservable: Task<Throwable>): TaskStream<*> {
                        return throwableObservable.flatMap(object : TaskFunction<Throwable, Task<*>> {
                            override fun apply(e: Throwable): Task<*> {
                                RuntimeTrace.trace("lightapp", TAG, "retryWhen flatMap:$mIndex")
                                return if (mIndex++ < mRetryCount) {
                                    Task.timer((TIME_INTERNAL * mIndex).toLong(), TimeUnit.SECONDS, TaskSchedulers.scheduler())
                                } else {
                                    Task.error<Any>(e)
                                }
                            }
                        })
                    }
                })
                .observeOn(TaskSchedulers.scheduler())
                .subscribe(object : BaseTaskObserver<Void>() {
                    // Success replies with no payload. The last error left after retries goes to
                    // the page as its message and is traced with transactionId and sequence to
                    // identify the fragment.
                    override fun onComplete() {
                        success(req.callbackId)
                    }

                    override fun onError(e: Throwable) {
                        fail(e.message, req.callbackId)
                        RuntimeTrace.trace("lightapp", TAG, "frag failed, info=${e.message}, id=${fragRequest.transactionId}, sequence=${fragRequest.sequence}")
                    }

                    override fun onNext(value: Void?) {
                    }
                })

        return ActionResponse.furtherResponse()
    }

    /**
     * Missing keys fall back to org.json defaults: an empty string for text fields and 0 for
     * typeThreshold. The request is therefore built even from partial arguments.
     */
    private fun getInitRequest(req: ActionRequest): InitOralRequest {
        val initRequest = InitOralRequest()
        initRequest.appId = getAppId(req)
        initRequest.transactionId = req.args.optString("transactionId")
        initRequest.format = req.args.optString("format")
        initRequest.refText = req.args.optString("refText")
        initRequest.model = req.args.optString("model")
        initRequest.typeThreshold = req.args.optInt("typeThreshold")
        initRequest.attributes = jsonObjectToMap(req.args.optJSONObject("attributes"))
        return initRequest
    }

    private fun getFragRequest(req: ActionRequest): FragOralRequest {
        val fragRequest = FragOralRequest()
        fragRequest.transactionId = req.args.optString("transactionId")

        // 去掉多余的换行
        fragRequest.voiceData = req.args.optString("voiceData")
        // optString never returns null here, and only "\n" is removed, so any "\r" stays in the
        // data.
        fragRequest.voiceData = fragRequest.voiceData?.replace("\n", "")

        fragRequest.stickyInfo = req.args.optString("stickyInfo")
        // The flag is stored as an integer: true becomes 1, and false or a missing key becomes 0.
        if (req.args.optBoolean("isEnd")) {
            fragRequest.isEnd = 1
        } else {
            fragRequest.isEnd = 0
        }
        // A missing sequence becomes 0.
        fragRequest.sequence = req.args.optInt("sequence")
        return fragRequest
    }

    /**
     * Results go out under the oralEvaluation space with the onResult name.
     */
    private fun notifyFragEvent(jsonObject: JSONObject) {
        emitEvent(SPACE_NAME, EVENT_NAME, jsonObject)
        RuntimeTrace.trace("lightapp", TAG, "OralEvaluation notifyEvent")
    }
}
