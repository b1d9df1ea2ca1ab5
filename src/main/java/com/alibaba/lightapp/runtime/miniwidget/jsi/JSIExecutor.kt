/*
 * Runs a batch of format requests for one app through a JS engine and delivers all results through
 * a single callback. doBatchExec starts a chain of asynchronous steps. The plugin resource is
 * downloaded on a network thread, and on success a WidgetJSIController is initialized on an urgent
 * thread. Its success calls readResource, which runs format.js for each request on IO threads.
 * Every request ends in doFormat, which appends it to a shared Vector and counts down a latch
 * sized to the request count. readResource waits on that latch, then destroys the controller and
 * hands over the Vector.
 */
package com.alibaba.lightapp.runtime.miniwidget.jsi

import android.text.TextUtils
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils
import com.alibaba.ariver.resource.api.models.PluginModel
import com.alibaba.fastjson.JSONObject
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetSwitch
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil
import com.alibaba.wukong.Callback
import taurus.FormatResult
import taurus.ThreadManager
import java.util.Vector
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

class JSIExecutor(
  val mAppId: String,
  val mRequests: List<FormatResult>,
  val mCallBacks: Callback<List<FormatResult>>?
) {

  private var mStartTime: Long? = null
  private var mJsiController: WidgetJSIController? = null
  /**
   * Several IO and engine callback threads write the Vector and the atomic counters at once, and
   * Vector's synchronized add lets them append concurrently. Results land in completion order, not
   * request order.
   */
  private var mVector = Vector<FormatResult>(mRequests.size)
  /**
   * Each request counts down once in doFormat, so readResource wakes when the last one finishes or
   * when its wait runs out.
   */
  private var mCountDownLatch = CountDownLatch(mRequests.size)
  private var mSuccessCount = AtomicInteger(0)
  private var mFailCount = AtomicInteger(0)
  private var mNoNeedCount = AtomicInteger(0)

  companion object{
    private const val TAG = "JSIExecutor"
    private const val DOWNLOAD_TIME = 3000
    private const val TIME_OUT = 100
  }

  /**
   * An empty appId or request list fails through onException with code "-1", and no later step
   * runs. The controller name joins appId, "-onlyVO-" and the current time.
   */
  fun doBatchExec() {
    // 参数为空检测
    if (TextUtils.isEmpty(mAppId) || mRequests.isEmpty()) {
      MiniLogger.traceWidget(TAG, "appId or requests is null")
      mCallBacks?.onException("-1", "appId or requests is null")
      return
    }

    mStartTime = ThreadManager.now()
    mJsiController = WidgetJSIController(mAppId + "-onlyVO-" + ThreadManager.now())
    // step 1 download plugin resource
    downloadPluginRes()
  }

  private fun downloadPluginRes() {
    MiniLogger.traceWidget(TAG, "downloadPluginRes $mAppId size=${mRequests.size}")
    // Only the plugin path does any work. With the switch off, the batch stops here after logging.
    if (MiniWidgetSwitch.usePlugin()) {
      ExecutorUtils.runNotOnMain(ExecutorType.NETWORK, object : Runnable {
        override fun run() {
          val startTime = ThreadManager.now()
          // A failed download or engine init goes straight to onException and ends the chain.
          // Success moves on to the next step.
          MiniDXWidgetUtil.downloadDxResource(mAppId, object : Callback<PluginModel> {
            override fun onException(errorCode: String, errorMsg: String) {
              WidgetJSIReporter.reportEvent(mAppId, "patch", "download_res", false, ThreadManager.now() - startTime)
              MiniLogger.traceWidget(TAG, "[ERROR]: downloadDxResource, errCode =" + errorCode +  " errMsg ="+ errorMsg)
              mCallBacks?.onException(errorCode, errorMsg)
            }

            override fun onProgress(p0: PluginModel?, p1: Int) {

            }

            override fun onSuccess(p0: PluginModel?) {
              WidgetJSIReporter.reportEvent(mAppId, "patch", "download_res", true, ThreadManager.now() - startTime)
              initJSIEngine()
            }
          })
        }
      })
    } else {
      MiniLogger.traceWidget(TAG, "[ERROR] unsupport non plugin")
    }
  }

  private fun initJSIEngine() {
    MiniLogger.traceWidget(TAG, "initJSIEngine $mAppId size=${mRequests.size}")
    ExecutorUtils.runNotOnMain(ExecutorType.URGENT, object : Runnable {
      override fun run() {
        val startTime = ThreadManager.now()
        mJsiController?.init(callBack = object : Callback<Void> {
          override fun onException(errorCode: String, errorMsg: String) {
            WidgetJSIReporter.reportEvent(mAppId, "patch", "init_jsi_engine", false, ThreadManager.now() - startTime)
            MiniLogger.traceWidget(TAG, "[ERROR]: initJSIEngine fail $errorMsg")
            mCallBacks?.onException(errorCode, errorMsg)
          }

          override fun onProgress(p0: Void?, p1: Int) {

          }

          override fun onSuccess(p0: Void?) {
            WidgetJSIReporter.reportEvent(mAppId, "patch", "init_jsi_engine", true, ThreadManager.now() - startTime)
            readResource()
          }
        })
      }
    })
  }

  private fun readResource() {
    MiniLogger.traceWidget(TAG, "readResource $mAppId size=${mRequests.size}")
    // request 可以并发
    for (request in mRequests) {
      // Each request runs on its own IO task, so the requests are formatted concurrently.
      ExecutorUtils.runNotOnMain(ExecutorType.IO, object : Runnable {
        override fun run() {
          val fileContent = if (MiniWidgetSwitch.usePlugin())
            MiniDXWidgetUtil.getResource(mAppId, request.widgetId, "format.js") else null
          doFormat(fileContent, request)
        }
      })
    }

    // This blocks the thread that ran the engine-init callback. The wait is 3000 ms plus 100 ms
    // per request: for example, 5 requests wait up to 3500 ms. After a timeout the batch still
    // goes on with whatever results have arrived.
    val timeout = !mCountDownLatch.await(3000L + mRequests.size * TIME_OUT, TimeUnit.MILLISECONDS)
    // The controller is destroyed only after the wait, so the contexts created in doFormat live
    // until every request has finished or the wait has expired.
    mJsiController?.destroyAll()
    mJsiController = null
    MiniLogger.traceWidget(TAG, "$mAppId succ: $mSuccessCount, fail: $mFailCount, noNeed: $mNoNeedCount")
    if (timeout) {
      MiniLogger.traceWidget(TAG, "[ERROR]: $mAppId JSIExecutor time out")
    }
    // An empty Vector is reported as a failure with code "-1". Otherwise the Vector, full or
    // partial, goes to onSuccess, with the time measured from doBatchExec.
    if (mVector.isEmpty()) {
      WidgetJSIReporter.reportEvent(mAppId, "patch", "patch_vo", false, null, mRequests.size)
      mCallBacks?.onException("-1", "empty request return")
    } else {
      val end = ThreadManager.now()
      WidgetJSIReporter.reportEvent(mAppId, "patch", "patch_vo", true, (end - mStartTime!!), mRequests.size)
      mCallBacks?.onSuccess(mVector)
    }
  }

  // status: 1 success, 2 failed, 3 no script needed
  private fun doFormat(fileContent: String?, request: FormatResult) {
    // 不需要跑脚本
    if (request.status == 3) {
      mVector.add(request)
      mNoNeedCount.incrementAndGet()
      mCountDownLatch.countDown()
      return
    }

    // A missing or empty format.js is handled like a request that needs no script: its status
    // becomes 3 and it is returned without a result.
    if (fileContent == null || fileContent.isEmpty()) {
      request.status = 3
      mVector.add(request)
      mNoNeedCount.incrementAndGet()
      mCountDownLatch.countDown()
      return
    }

    val startTime = ThreadManager.now()
    // The callback judges the outcome by the "result" object. If it is absent or empty, the status
    // becomes 2; otherwise it is stored as request.result with status 1. The countDown sits in
    // finally so the latch is released even if reporting throws.
    mJsiController?.createContextDoFormat(fileContent, request.input, object : SendToWorkerCallback {
      override fun onCallBack(result: JSONObject?) {
        try {
          val value = result?.getJSONObject("result")
          if (value == null || value.isEmpty()) {
            request.status = 2
            mFailCount.incrementAndGet()
          } else {
            // 成功
            request.result = value
            request.status = 1
            mSuccessCount.incrementAndGet()
          }
          WidgetJSIReporter.reportEvent(mAppId, request.widgetId, "each_vo", request.status == 1,
            ThreadManager.now() - startTime)
          mVector.add(request)
        } finally { mCountDownLatch.countDown() }
      }
    })
  }
}
