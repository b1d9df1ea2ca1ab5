/*
 * Hosts one widget that shows a native DX template view while the widget's JavaScript runs
 * alongside it, either in a mini-app page instance or through a JSI controller that also formats
 * the data. init validates the info and builds the JSI controller, both message channels and the
 * perf reporter. It may draw a DX view at once from the data it was given, then boots the mini app
 * on a background thread. update compares the new info and data with what is held, then
 * re-renders, reformats, or rebuilds the JS engine. handleFormatData feeds format results back
 * into mData, the renderer and the JS channels. Two 3-second main-thread watchdogs and the retry
 * click handlers decide between showing retry UI and calling fallback. fallback reports code 12000
 * to the host callback. State crosses threads through mInfo, mData, miniAppConfig and several
 * volatile flags.
 */
package com.alibaba.lightapp.runtime.miniwidget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.IMiniPageInstance;
import com.alibaba.lightapp.runtime.miniapp.IMiniPageInstanceInitListener;
import com.alibaba.lightapp.runtime.miniapp.IMiniWidget;
import com.alibaba.lightapp.runtime.miniapp.MiniPageInstance;
import com.alibaba.lightapp.runtime.miniapp.callback.MiniPageRenderCallback;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniwidget.channel.IMiniWidgetChannel;
import com.alibaba.lightapp.runtime.miniwidget.channel.MiniWidgetChannel;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetPerfReporter;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetReportUtil;
import com.alibaba.lightapp.runtime.miniwidget.dx.MiniDXWidgetUtil;
import com.alibaba.lightapp.runtime.miniwidget.dx.renderer.IMiniWidgetDXRenderer;
import com.alibaba.lightapp.runtime.miniwidget.dx.renderer.MiniDXWidgetRenderer;
import com.alibaba.lightapp.runtime.miniwidget.jsi.WidgetJSIController;
import com.alibaba.lightapp.runtime.miniwidget.jsi.WidgetJSIReporter;
import com.alibaba.lightapp.runtime.miniwidget.view.MiniDXWidgetView;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.wukong.Callback;

import taurus.DXTemplateInfo;
import taurus.FormatResult;
import taurus.JsonUtils;
import taurus.MainHandler;
import taurus.ThreadManager;
import taurus.WidgetInfo;

/**
 * Plays two roles: the host drives it through IMiniWidget, and the DX renderer calls back into it
 * through IDelegate for the root view, JS calls, outgoing data and render results.
 */
public class MiniDXWidget implements IMiniWidget, IMiniWidgetDXRenderer.IDelegate {

    private static final String TAG = "MiniDXWidget";
    /**
     * The data-null watchdog fires 3000 ms after the last startDataNullCheck; it falls back only
     * if mData is still null by then.
     */
    private static final int DATA_NULL_CHECK_DELAY_MILLIS = 3 * 1000;
    /**
     * The JS/DX watchdog fires 3000 ms after the last startJsDXCheck; each init, update and initJs
     * restarts the countdown.
     */
    private static final int JS_DX_CHECK_DELAY_MILLIS = 3 * 1000;
    /**
     * Compared with the post-increment count in mRetryMiniApp, so clicks 1 and 2 retry and click 3
     * falls back.
     */
    private static final int MAX_CLICK_MASK_TIMES = 3;
    /**
     * Compared with the post-increment count in mRetryRenderDX, so only two DX re-renders are
     * attempted before falling back.
     */
    private static final int MAX_CLICK_RETRY_TIMES = 3;

    /**
     * Current widget identity; replaced only through setInfo, and compared by handleFormatData to
     * drop results for stale info.
     */
    protected WidgetInfo mInfo;
    /**
     * Raw host data; its formatStatus and formatData keys are read by init and update and
     * rewritten by handleFormatData.
     */
    protected JSONObject mData;
    private MiniWidgetAppInstance mApp;
    private IMiniPageInstance mPage;
    private MiniDXWidgetView mWidgetView;
    private MiniDXWidgetPerfReporter mPerfReporter;
    /**
     * Created in the constructor with this class as its delegate, so render callbacks arrive in
     * callbackRenderSuccess and callbackRenderFail.
     */
    protected IMiniWidgetDXRenderer mDXRenderer;
    private IMiniWidgetChannel mMiniWidgetChannel;
    /**
     * Taken from the JSI controller in initChannelV2 and may be null; it carries init, update and
     * callJSHandler messages for the JSI runtime.
     */
    private IMiniWidgetChannel mMiniWidgetChannelV2;
    private IMiniWidget.ICallback mWidgetCallback;
    private Context mContext;

    /**
     * Set first from the V2 channel, then overwritten by initChannel, because init calls
     * initChannelV2 before initChannel; the page URL therefore carries the V1 channel's id.
     */
    private String mEventId = "";
    /**
     * Same ordering as mEventId; the final value is the V1 channel's native id, used to register
     * and unregister the widget with the mini app.
     */
    private String mNativeEventId = "";
    /**
     * 1 means JS is still loading, 2 means ready (setJsReady), 3 means failed (page onFail or weex
     * render exception); addMaskIfNeed and mJsDXChecker read it.
     */
    private volatile int mJsReadyState = 1;
    /**
     * True until info passes checkInfoValid; while true the host's showLoadingView and
     * showErrorView calls reach the view, afterwards this class owns those states.
     */
    private boolean mCanOutControl = true;
    /**
     * False while a format request is in flight, so data coming back from JS is not forwarded to
     * the host; handleFormatData or the failure paths set it back to true.
     */
    private volatile boolean mCanSendOutData = true;
    /**
     * Set once the mini app (page or plugin resource) is ready; update only renders or formats
     * after this is true.
     */
    private volatile boolean mIsMiniAppReady;
    /**
     * Once set by fallback, every later update call falls back again instead of rendering.
     */
    private volatile boolean mIsFallbacked;
    private volatile boolean mIsDXViewShow;
    private volatile boolean mIsDestroyed;
    /**
     * App config read from the page or from the plugin's extend info; null until the mini app is
     * ready, and passed to every data-preparation helper.
     */
    private Bundle miniAppConfig;

    private int mRetryMiniAppClickTime;
    private int mRetryDXClickTime;
    /**
     * One-shot flag set by the V2 channel callback when JS sends local data; the next update reads
     * and clears it and then skips formatting.
     */
    private boolean mIgnoreFormat = false;
    /**
     * Set or cleared by sendOutData's "locked" key and cleared at the start of each update; while
     * set, updateRender, initDXView and V2 updates are skipped.
     */
    private volatile boolean mIsRenderLocked = false;

    private WidgetJSIController mJSIController;

    /**
     * Only the view and renderer are built here; channels, JSI controller and mini app wait for
     * init, so getView is usable before init.
     */
    public MiniDXWidget(Context ctx) {
        mContext = ctx;
        mWidgetView = new MiniDXWidgetView(ctx);
        mDXRenderer = new MiniDXWidgetRenderer(ctx, this);
    }

    @Override
    public View getView() {
        return mWidgetView;
    }

    @Override
    public void init(WidgetInfo info, JSONObject data) {
        MiniLogger.traceWidget(TAG, "[init] info =", info, ", data =", data);
        // The global switch is checked first; when it is off, fallback has already notified the
        // host before this returns.
        if (!checkEnableDXWidget(info)) {
            return;
        }
        if (!checkInfoValid(info)) {
            return;
        }
        // Set before anything else, because the perf reporter, the channels and the data
        // statistics all read mInfo.
        setInfo(info);
        // The controller name is "DX-Widget-" plus the current time, so each init gets a distinct
        // controller name.
        mJSIController = new WidgetJSIController(StringUtils.getAppendString("DX-Widget", "-", String.valueOf(ThreadManager.now())), mContext);
        // Must follow the controller's creation, because the V2 channel comes from mJSIController.
        initChannelV2();
        mPerfReporter = new MiniDXWidgetPerfReporter(mInfo);
        mPerfReporter.start();

        // A null data starts the data-null watchdog and shows loading, so the widget falls back
        // after 3 seconds unless update brings data.
        if (checkDataValid(data, "init")) {
            mData = data;
            // Any status except 2 draws the DX view from the given data right away; a missing
            // formatStatus reads as 0 and still draws.
            if (mData.getIntValue("formatStatus") != 2) {
                tryInitDXView();
            }
        }
        // Runs after initChannelV2, so the V1 channel's event ids are the ones kept in mEventId
        // and mNativeEventId.
        initChannel();
        //init js, start
        initMiniApp();
    }

    @Override
    public void update(WidgetInfo info, JSONObject data) {
        MiniLogger.traceWidget(TAG, "[update] info =", info, ", data =", data, ", prevInfo =", mInfo);
        // A fallbacked instance never recovers; each update repeats the fallback report to the
        // host.
        if (mIsFallbacked) {
            fallback("instance has fallbacked");
            return;
        }
        // The first update without a prior successful init behaves exactly like init.
        if (mInfo == null) {
            init(info, data);
            return;
        }
        // Both one-shot flags are captured and cleared before any early return, so a lock or
        // ignore request only lasts until the next update call.
        boolean ignoreFormat = mIgnoreFormat;
        mIgnoreFormat = false;
        mIsRenderLocked = false;
        if (mIsDestroyed) {
            return;
        }
        if (!checkEnableDXWidget(info)) {
            return;
        }
        if (!checkInfoValid(info)) {
            return;
        }
        // Identical info and data make the update a no-op, with no render, no format and no
        // watchdog restart.
        if (MiniWidgetUtil.isWidgetInfoEquals(mInfo, info) && MiniWidgetUtil.isInfoDataEquals(mData, data)) {
            MiniLogger.traceWidget(TAG, "update same info & data");
            return;
        }
        // A new uniqueId means a different widget instance, so its JS contexts are discarded and
        // the engine is rebuilt further down.
        boolean isSame = TextUtils.equals(info.uniqueId, mInfo.uniqueId);
        if (!isSame && mJSIController != null) {
            mJSIController.destroyJSContexts();
        }
        // Compared before setInfo overwrites mInfo; a changed widgetName makes updateRender
        // recreate the DX view instead of only feeding new data.
        boolean isDXNameChange = !TextUtils.equals(info.widgetName, mInfo.widgetName);
        setInfo(info);

        // Stored even when invalid or the mini app is not ready, so initJs's success path later
        // picks up the newest data.
        mData = data;
        startJsDXCheck();
        if (checkDataValid(data, "update") && mIsMiniAppReady) {
            // JS already produced local data, so the data is rendered and pushed to JS as it
            // stands, with no format round trip.
            if (ignoreFormat) {
                updateRender(false);
                updateJS();

            } else {
                // A missing formatStatus reads as 0 through getIntValue, as in init.
                int formatStatus = data.getIntValue("formatStatus");
                // Status 1 (already formatted) and 3 (no format script) draw immediately; for
                // example status 1 draws and then reformats, while status 0 or 2 waits for the
                // format result before drawing.
                if (formatStatus == 1
                        || formatStatus == 3) {
                    updateRender(isDXNameChange);
                }
                // Status 3 needs no formatting, so only statuses 0, 1 and 2 send a format request.
                if (formatStatus != 3) {
                    JSONObject formatData = MiniDXWidgetUtil.prepareDXData(mInfo, mData, miniAppConfig);
                    FormatResult req = new FormatResult();
                    req.appId = info.appId;
                    req.widgetName = info.widgetName;
                    req.sourceData = formatData;
                    // Same instance: the existing format context is reused when present, and
                    // outgoing JS data is held back until the result arrives.
                    if (isSame) {
                        mCanSendOutData = false;
                        safeFormatData(req, new Callback<FormatResult>() {
                            @Override
                            public void onSuccess(FormatResult formatResult) {
                                handleFormatData(info, formatResult);
                            }

                            @Override
                            public void onException(String errorCode, String exceptionMessage) {
                                mCanSendOutData = true;
                                String errorMsg = StringUtils.getAppendString("update fail ", "appId=", req.appId, "widgetName=", req.widgetName, " ", exceptionMessage);
                                fallback(errorMsg);
                            }

                            @Override
                            public void onProgress(FormatResult data, int i) {

                            }
                        });
                    } else {
                        // New instance: the contexts were destroyed above, so the engine is fully
                        // initialised and formats; on success an "init" message carries the
                        // current mInfo and mData to the V2 runtime.
                        initJSEngine(info, req, new Callback<FormatResult>() {
                            @Override
                            public void onSuccess(FormatResult jsonObject) {
                                mMiniWidgetChannelV2.postMessage("init", mInfo.widgetName, mInfo.uniqueId, MiniDXWidgetUtil.prepareDXData(mInfo, mData, miniAppConfig));
                            }

                            @Override
                            public void onException(String errorCode, String exceptionMessage) {
                                String errMsg = StringUtils.getAppendString("[ERROR]: initJSEngineException: ", exceptionMessage, "appId=", info.appId, "widgetName=", info.widgetName);
                                fallback(errMsg);
                            }

                            @Override
                            public void onProgress(FormatResult data, int i) {

                            }
                        });
                    }
                }
            }
        } else {
            MiniLogger.traceWidget(TAG, "update not valid, mIsMiniAppReady = ", mIsMiniAppReady);
        }
        // Runs after every update that got past validation, so a failed JS state with a visible DX
        // view gets a mask or a fallback.
        addMaskIfNeed();
    }

    /**
     * Format results may arrive on a worker thread; all state changes are posted to the main
     * thread.
     */
    private void handleFormatData(final WidgetInfo info, final FormatResult res) {
        ExecutorUtils.runOnMain(new Runnable() {
            @Override
            public void run() {
                // Cleared even when the result is discarded, so JS callback data is never blocked
                // for good by a stale request.
                mCanSendOutData = true;
                // The info captured when the request was sent must still equal mInfo; a result for
                // older info is only logged.
                if (info.equals(mInfo)) {
                    if (res == null) {
                        fallback("handleFormatData: res is null");
                        return;
                    }
                    if (res.formatStatus == 2) {
                        fallback("format failed");
                        return;
                    }
                    if (res.formatStatus == 1) {
                        JSONObject formatData = mData.getJSONObject("formatData");
                        // mData is rewritten only when the new formatData differs from the stored
                        // one, but the view and JS are refreshed either way.
                        if (res.formatData == null || (formatData != null && TextUtils.equals(res.formatData.toJSONString(), formatData.toJSONString()))) {
                            MiniLogger.traceWidget(TAG, "format res equal, do nothing");
                        } else {
                            MiniLogger.traceWidget(TAG, "format res not equal, refresh view");
                            mData.put("formatStatus", res.formatStatus);
                            mData.put("formatData", res.formatData);
                        }
                        updateRender(false);
                        updateJS();
                    }
                    // Every status other than 2 reaches here, including 3, which skips rendering
                    // and is only handed to the host for caching.
                    saveFormatData(res);
                } else {
                    MiniLogger.traceWidget(TAG, "info change, don't update: prev=", info, ", now=", mInfo);
                }
            }
        });
    }

    /**
     * The renderer's info and data are set on the calling thread, while the view work runs on the
     * UI thread and records whether a DX view is now showing.
     */
    private void updateRender(boolean isDXNameChange) {
        if (mIsRenderLocked) {
            return;
        }
        boolean useFallback = MiniDXWidgetUtil.shouldUseFallback(miniAppConfig, mInfo);
        mDXRenderer.setWidgetInfo(mInfo, useFallback);
        mDXRenderer.setData(MiniDXWidgetUtil.prepareFormatDXData(mInfo, mData, miniAppConfig));
        if (isDXNameChange) {
            MiniLogger.traceWidget(TAG, "update widgetName change");
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsDXViewShow = mDXRenderer.updateCreateDXView();
                }
            });
        } else {
            MiniLogger.traceWidget(TAG, "just update data");
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mIsDXViewShow = mDXRenderer.updateNewData();
                }
            });
        }
    }

    /**
     * The V1 channel always gets the update; the V2 channel gets it only when rendering is not
     * locked and the channel exists.
     */
    private void updateJS() {
        //js call, update
        mMiniWidgetChannel.postMessage("update", mInfo.widgetName, mInfo.uniqueId, MiniDXWidgetUtil.prepareDXData(mInfo, mData, miniAppConfig));
        if (!mIsRenderLocked && mMiniWidgetChannelV2 != null) {
            mMiniWidgetChannelV2.postMessage("update", mInfo.widgetName, mInfo.uniqueId, MiniDXWidgetUtil.prepareDXData(mInfo, mData, miniAppConfig));
        }
    }

    /**
     * Passes cacheId and cacheKey with the result so the host can store formatted data for this
     * widget; without a callback nothing is saved.
     */
    private void saveFormatData(FormatResult res) {
        if (mWidgetCallback != null) {
            mWidgetCallback.onNewFormatData(mInfo.cacheId, mInfo.cacheKey, res.formatData, res.formatStatus);
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setCallback(IMiniWidget.ICallback callback) {
        mWidgetCallback = callback;
    }

    /**
     * Guarded by mIsDestroyed so repeated calls do nothing; mWidgetCallback is cleared after
     * teardown, so later async paths cannot reach the host.
     */
    @Override
    public void destroy() {
        MiniLogger.traceWidget(TAG, "[destroy] info =", mInfo, ", isDestroyed =", mIsDestroyed, ", context =", mContext);
        if (mIsDestroyed) {
            return;
        }
        mIsDestroyed = true;
        destroyChannel();
        destroyMiniApp();
        destroyDxRenderer();
        destroyJSI();
        cancelDataNullCheck();
        cancelJsDXCheck();
        mWidgetCallback = null;
        // Stops the worker that runs the plugin resource download in initJs without interrupting
        // it.
        if(thread != null) {
            thread.cancel(false);
        }
    }

    private void destroyJSI() {
        if (mJSIController != null) {
            mJSIController.destroyAll();
        }
    }

    @Override
    public void showLoadingView() {
        MiniLogger.traceWidget(TAG, "showLoadingView called, mCanOutControl =", mCanOutControl);
        if (mCanOutControl) {
            mWidgetView.showLoading();
        }
    }

    @Override
    public void showErrorView(String msg, boolean isCanRetry, View.OnClickListener btnAction) {
        MiniLogger.traceWidget(TAG, "showErrorView called, title =", msg, ", canRetry =", isCanRetry, ", mCanOutControl =", mCanOutControl);
        if (mCanOutControl) {
            mWidgetView.showError(msg, isCanRetry, btnAction);
        }
    }

    /**
     * Only two states are reported: FALLBACK after a fallback with a callback attached, NEW
     * otherwise.
     */
    @Override
    public STATE getState() {
        return mIsFallbacked ? STATE.FALLBACK : STATE.NEW;
    }

    /**
     * Equal info keeps the old object and skips resetting the estimated height on the view.
     */
    protected void setInfo(WidgetInfo info) {
        if (!MiniWidgetUtil.isWidgetInfoEquals(mInfo, info)) {
            mInfo = info;
            mWidgetView.setEstimateHeight(mInfo.estimateHeight);
        }
    }

    /**
     * Builds a fresh V1 channel each time it is called; it is called only from init.
     */
    private void initChannel() {
        mMiniWidgetChannel = new MiniWidgetChannel();
        mEventId = mMiniWidgetChannel.getEventId();
        mNativeEventId = mMiniWidgetChannel.getNativeEventId();
        registerChannelCallback();
    }

    /**
     * Requires mJSIController; the callback registration itself skips a null channel.
     */
    private void initChannelV2() {
        mMiniWidgetChannelV2 = mJSIController.getChannel();
        if (mMiniWidgetChannelV2 != null) {
            mEventId = mMiniWidgetChannelV2.getEventId();
            mNativeEventId = mMiniWidgetChannelV2.getNativeEventId();
        }
        registerChannelCallbackV2();
    }

    /**
     * The bundle asks the mini-app manager for a weex-mode instance with snapshot and package
     * checks disabled; the retry click handler also calls this.
     */
    private void initMiniApp() {
        final Bundle bundle = new Bundle();
        bundle.putString("ddEnableWX", "1");
        bundle.putString("renderMode", "weex");
        bundle.putString("appId", mInfo.appId);
        bundle.putString("miniWidgetType", "miniWidgetWeex");
        bundle.putBoolean("disableSnapshot", true);
        bundle.putBoolean("disablePackageCheck", true);

        // Initialisation runs off the calling thread; the flags are checked again inside because
        // destroy or fallback may happen before the thread starts.
        ThreadManager.createThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                MiniLogger.traceWidget(TAG, "async init, info =", mInfo, ", mIsDestroyed =", mIsDestroyed, ", mIsFallbacked =", mIsFallbacked);
                if (!mIsDestroyed && !mIsFallbacked) {
                    initJs(bundle);
                }
            }
        });
    }

    /**
     * Created once per instance as a field; it runs the plugin download in initJs and is cancelled
     * in destroy.
     */
    private com.alibaba.doraemon.threadpool.Thread thread=ThreadManager.createThread(TAG);
    /**
     * Resets readiness and restarts the JS/DX watchdog, so each retry gets a fresh 3-second
     * window, then builds the page URL from the current V1 event id and data.
     */
    private void initJs(final Bundle bundle) {
        startJsDXCheck();
        mJsReadyState = 1;
        mIsMiniAppReady = false;
        final String pageUrl = MiniWidgetUtil.generatePageUrl(mInfo, mEventId, mInfo.uniqueId, MiniDXWidgetUtil.prepareDXData(mInfo, mData));

        // The cast assumes the manager returns a MiniWidgetAppInstance for this bundle; a null
        // instance only matters on the non-plugin path.
        mApp = (MiniWidgetAppInstance) MiniAppInstanceManager.getInstance().getMiniAppInstance(mContext, bundle);
        // The non-plugin path loads a mini-app page; the plugin path downloads the DX resource and
        // reads config from it.
        if (!MiniWidgetSwitch.usePlugin()) {
            if (mApp == null) {
                MiniLogger.traceWidget(TAG, "mApp null, info =", mInfo);
                return;
            }
            mApp.initPageInstance(mContext, pageUrl, bundle, new IMiniPageInstanceInitListener() {
                @Override
                public void onPrepare(IMiniPageInstance instance) {
                    if (mIsDestroyed) {
                        return;
                    }
                    // A retry can deliver a new page while an old one exists, so the old page is
                    // torn down before the new one is registered under the native event id.
                    destroyPage();
                    mPage = instance;
                    mApp.registerWidget(mNativeEventId, mPage);
                    registerRenderCallback();
                }

                @Override
                public void onSuccess() {
                    if (mIsDestroyed) {
                        return;
                    }
                    MiniLogger.traceWidget(TAG, "page onSuccess");
                    if (mPage == null) {
                        MiniLogger.traceWidget(TAG, "page onSuccess error, mPage = null");
                        miniAppFailProcess("instance_prepare_fail");
                        return;
                    }
                    if (mPerfReporter != null) {
                        mPerfReporter.miniAppReady(true, null);
                    }
                    // Config must be read before the DX view is built and before startJS, since
                    // both use miniAppConfig.
                    miniAppConfig = MiniDXWidgetUtil.getAppConfig(mPage);
                    mIsMiniAppReady = true;
                    mPage.onStart();
                    mPage.onResume();
                    // With JSI enabled, the DX view is drawn only after formatting; without it,
                    // the DX view is drawn from current data and the page JS starts at once.
                    if (MiniWidgetSwitch.enableJSI()) {
                        initJSI(pageUrl);
                    } else {
                        if (checkDataValid(mData, "app")) {
                            initDXView();
                        }
                        startJS(pageUrl);
                    }
                }

                @Override
                public void onFail(String errPageCode, String errPageMsg) {
                    if (mIsDestroyed) {
                        return;
                    }
                    MiniLogger.traceWidget(TAG, "page onFail, errCode =", errPageCode, "errMsg =", errPageMsg);
                    mIsMiniAppReady = false;
                    // State 3 lets addMaskIfNeed on a later update mask the DX view or fall back.
                    mJsReadyState = 3;
                    miniAppFailProcess(errPageCode);
                }
            });
        } else {
            // Runs the download on the dedicated worker; results are posted back to the main
            // thread before any state changes.
            thread.start(new Runnable() {
                @Override
                public void run() {
                    MiniDXWidgetUtil.downloadDxResource(mInfo.appId, new Callback<PluginModel>() {
                        @Override
                        public void onSuccess(final PluginModel value) {
                            ExecutorUtils.runOnMain(new Runnable() {
                                @Override
                                public void run() {
                                    if (mIsDestroyed) {
                                        return;
                                    }
                                    if (value == null) {
                                        MiniLogger.traceWidget(TAG, "page onSuccess error, value = null");
                                        miniAppFailProcess("instance_prepare_fail");
                                        return;
                                    }
                                    if (mPerfReporter != null) {
                                        mPerfReporter.miniAppReady(true, null);
                                    }
                                    mIsMiniAppReady = true;
                                    MiniLogger.traceWidget(TAG, "Download onSuccess");
                                    miniAppConfig = MiniDXWidgetUtil.transExtendToBundle(value.getExtendInfo());
                                    // Draws the DX view only for statuses 1 and 3; the non-JSI
                                    // branch below draws again for any non-null data.
                                    if (checkDataValid(mData, "app")) {
                                        int status = mData.getIntValue("formatStatus");
                                        if (status == 1
                                                || status == 3) {
                                            initDXView();
                                        }
                                    }
                                    if (MiniWidgetSwitch.enableJSI()) {
                                        initJSI(pageUrl);
                                    } else {
                                        if (checkDataValid(mData, "app")) {
                                            initDXView();
                                        }
                                        startJS(pageUrl);
                                    }
                                }
                            });
                        }

                        // Failures are also moved to the main thread and follow the same path as a
                        // page onFail.
                        @Override
                        public void onException(String errorCode, String exceptionMessage) {
                            MainHandler.get().post(new Runnable() {
                                @Override
                                public void run() {
                                    MiniLogger.traceWidget(TAG, "page onFail, errCode =", errorCode, "errMsg =", exceptionMessage);
                                    mIsMiniAppReady = false;
                                    mJsReadyState = 3;
                                    miniAppFailProcess(errorCode);
                                }
                            });
                        }

                        @Override
                        public void onProgress(PluginModel data, int i) {

                        }
                    });
                }
            });
        }
    }

    /**
     * The request is built from current mInfo, mData and config; success continues into startJS,
     * and any engine failure falls back.
     */
    private void initJSI(final String pageUrl) {
        final FormatResult req = new FormatResult();
        req.appId = mInfo.appId;
        req.widgetName = mInfo.widgetName;
        req.sourceData = MiniDXWidgetUtil.prepareDXData(mInfo, mData, miniAppConfig);
        initJSEngine(mInfo, req, new Callback<FormatResult>() {
            @Override
            public void onSuccess(FormatResult result) {
                startJS(pageUrl);
            }

            @Override
            public void onException(String errorCode, String exceptionMessage) {
                String errMsg = StringUtils.getAppendString("initJSEngineException: appId=", req.appId, "widgetName=", req.widgetName, exceptionMessage);
                fallback("init JSI fail: " + errMsg);
            }

            @Override
            public void onProgress(FormatResult data, int i) {

            }
        });
    }

    /**
     * Runs on the IO executor. format.js is loaded only when the widget may use VO and the VO
     * switch is on, and index.js only when JSI is allowed and the runtime switch is on.
     */
    private void initJSEngine(final WidgetInfo info, final FormatResult req, final Callback<FormatResult> callback) {
        ExecutorUtils.runNotOnMain(ExecutorType.IO, new Runnable() {
            @Override
            public void run() {
                String formatJS = null;
                String indexJS = null;
                if (MiniDXWidgetUtil.canUseVO(info.appId, info.widgetName) && MiniWidgetSwitch.enableVO()) {
                    formatJS = MiniDXWidgetUtil.getResource(mInfo.appId, mInfo.widgetName, "format.js");
                }
                if (MiniDXWidgetUtil.canUseJSI(info.appId, info.widgetName) && MiniWidgetSwitch.enableJSRuntime()) {
                    indexJS = MiniDXWidgetUtil.getResource(mInfo.appId, mInfo.widgetName, "index.js");
                }
                // Without either script no engine is created: the status is set to 3, handed to
                // the host, and the callback gets null instead of a result.
                if (TextUtils.isEmpty(formatJS) && TextUtils.isEmpty(indexJS)) {
                    MiniLogger.traceWidget(TAG, "[ERROR]: ", info.appId, info.widgetName, "formatJS = null, indexJS = null");
                    req.formatStatus = 3;
                    saveFormatData(req);
                    callback.onSuccess(null);
                    return;
                }
                // Object and bridge names include appId, widgetName and uniqueId, so two widget
                // instances never share a JS object name.
                final String vObjectName = StringUtils.getAppendString(info.appId, "-", info.widgetName, "-VO-", info.uniqueId);
                final String bridgeName = StringUtils.getAppendString(info.appId, "-", info.widgetName, "-Bridge-", info.uniqueId);
                final Long initStartTime = ThreadManager.now();
                mJSIController.init(formatJS, indexJS, vObjectName, bridgeName, new Callback<Void>() {
                    @Override
                    public void onSuccess(Void value) {
                        // JS counts as ready once the engine is initialised, before any formatting
                        // is done.
                        setJsReady();
                        WidgetJSIReporter.INSTANCE.reportEvent(info.appId, info.widgetName, "init_jsi_engine", true, ThreadManager.now() - initStartTime);
                        // With no "data" key there is nothing to format, so the unformatted
                        // request is returned as the result.
                        if (req.sourceData == null || req.sourceData.getJSONObject("data") == null) {
                            MiniLogger.traceWidget(TAG, "format data = null ", req.sourceData);
                            callback.onSuccess(req);
                        } else {
                            mCanSendOutData = false;
                            doFormat(req, new Callback<FormatResult>() {
                                @Override
                                public void onSuccess(FormatResult data) {
                                    // The result goes through handleFormatData first, so view and
                                    // JS are updated before the caller's own success work, such as
                                    // startJS.
                                    handleFormatData(info, data);
                                    callback.onSuccess(data);
                                }

                                @Override
                                public void onException(String errorCode, String exceptionMessage) {
                                    mCanSendOutData = true;
                                    callback.onException(errorCode, exceptionMessage);
                                }

                                @Override
                                public void onProgress(FormatResult data, int i) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onException(String erroCode, String exceptionMessage) {
                        WidgetJSIReporter.INSTANCE.reportEvent(info.appId, info.widgetName, "init_jsi_engine", false);
                        callback.onException(erroCode, exceptionMessage);
                    }

                    @Override
                    public void onProgress(Void value, int index) {

                    }
                });
            }
        });
    }

    /**
     * The page script runs only when config allows JS and a page exists; otherwise the page is
     * launched without a URL and JS is marked ready here.
     */
    private void startJS(String pageUrl) {
        if (MiniDXWidgetUtil.canUseJs(miniAppConfig) && mPage != null) {
            MiniLogger.traceWidget(TAG, "load js, info =", mInfo, ", pageUrl =", pageUrl);
            mPage.launchPage();
        } else {
            MiniLogger.traceWidget(TAG, "not load js, info =", mInfo, ", pageUrl =", pageUrl);
            MiniDXWidgetUtil.launchPageWithoutLoadUrl(mPage);
            setJsReady();
        }
        // Posted on both branches, so the V2 runtime always receives the initial data after the
        // page step.
        mMiniWidgetChannelV2.postMessage("init", mInfo.widgetName, mInfo.uniqueId, MiniDXWidgetUtil.prepareDXData(mInfo, mData, miniAppConfig));
    }

    /**
     * Only MiniPageInstance pages take a weex callback; for others, readiness comes only from
     * startJS or the JSI engine.
     */
    private void registerRenderCallback() {
        if (mPage instanceof MiniPageInstance) {
            MiniPageRenderCallback renderCallback = new MiniPageRenderCallback() {
                @Override
                public void onRenderSuccess(int w, int h) {
                    if (mIsDestroyed) {
                        return;
                    }
                    MiniLogger.traceWidget(TAG, "weex onRenderSuccess");
                    // A successful weex render is the point where page JS counts as ready.
                    setJsReady();
                }

                @Override
                public void onViewCreated(View view) {

                }

                @Override
                public void onException(String errCode, String errMsg) {
                    if (mIsDestroyed) {
                        return;
                    }
                    MiniLogger.traceWidget(TAG, "weex render onException, code =", errCode, ", errMsg =", errMsg);
                    // A render failure marks JS failed and shows retry UI through the same path as
                    // a mini-app failure.
                    mJsReadyState = 3;
                    MiniDXWidgetReportUtil.alarmDXWidget(mInfo, errCode);
                    if (mPerfReporter != null) {
                        mPerfReporter.jsReady(false, errCode);
                    }
                    showMiniAppRetry();
                }

                @Override
                public void applyReload() {

                }

                @Override
                public void onRefreshSuccess(int i, int i1) {

                }
            };

            ((MiniPageInstance) mPage).registerWeexCallback(renderCallback);
        }
    }

    /**
     * Used by weex render success, JSI engine init and the no-JS launch path, so the perf reporter
     * can receive several ready reports.
     */
    private void setJsReady() {
        mJsReadyState = 2;
        if (mPerfReporter != null) {
            mPerfReporter.jsReady(true, null);
        }
    }

    /**
     * Shared by initDXView and tryInitDXView; the fallback choice depends on config, which is null
     * during init's early render.
     */
    private void initRenderData() {
        boolean useFallback = MiniDXWidgetUtil.shouldUseFallback(miniAppConfig, mInfo);
        mDXRenderer.setWidgetInfo(mInfo, useFallback);
        mDXRenderer.setData(MiniDXWidgetUtil.prepareFormatDXData(mInfo, mData, miniAppConfig));
    }

    /**
     * Respects the render lock set by sendOutData; tryInitDXView below does not check it and is
     * called only from init.
     */
    private void initDXView() {
        if (mIsRenderLocked) {
            return;
        }
        initRenderData();
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsDXViewShow = mDXRenderer.initCreateDXView();
            }
        });
    }

    private void tryInitDXView() {
        initRenderData();
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mIsDXViewShow = mDXRenderer.tryCreateDXView();
            }
        });
    }

    /**
     * The page is destroyed before the widget is unregistered, using the same native event id it
     * was registered with.
     */
    private void destroyMiniApp() {
        destroyPage();
        if (mApp != null) {
            mApp.unregisterWidget(mNativeEventId);
            mApp = null;
        }
    }

    /**
     * Lifecycle is wound down in reverse order (pause, stop, destroy) before the reference is
     * dropped.
     */
    private void destroyPage() {
        if (mPage != null) {
            mPage.onPause();
            mPage.onStop();
            mPage.onDestroy();
            mPage = null;
        }
    }

    private void destroyDxRenderer() {
        if (mDXRenderer != null) {
            mDXRenderer.destroy();
        }
    }

    /**
     * Only the V1 channel is destroyed here; the V2 channel comes from the JSI controller and is
     * not closed here.
     */
    private void destroyChannel() {
        if (mMiniWidgetChannel != null) {
            mMiniWidgetChannel.destroy();
        }
    }

    /**
     * Callbacks hop to the UI thread; data is forwarded only while no format is in flight.
     */
    private void registerChannelCallbackV2() {
        if (mMiniWidgetChannelV2 != null) {
            mMiniWidgetChannelV2.registerCallback(new IMiniWidgetChannel.ICallback() {
                @Override
                public void onFirstRenderFinish(String uniqueId) {
                }

                @Override
                public void onUpdateRenderFinish(String uniqueId) {
                }

                @Override
                public void onCallbackData(final JSONObject data, final String uniqueId) {
                    CallbackUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mWidgetCallback != null && mCanSendOutData) {
                                // Local data without ignoreRender (missing reads as 0) sets
                                // mIgnoreFormat, so the host's next update renders that data
                                // directly; for example {"localData":{...}} sets the flag.
                                if (data != null && data.containsKey("localData") && data.getIntValue("ignoreRender") == 0) {
                                    mIgnoreFormat = true;
                                }
                                mWidgetCallback.onCallbackData(uniqueId, data);
                            }
                        }
                    });
                }

                @Override
                public void onSizeChange(String uniqueId, double width, double height) {
                }

                @Override
                public void onException(String uniqueId, String errCode, String errMsg) {
                    MiniLogger.traceWidget(TAG, "recv js exception, errCode =", errCode, ", errMsg =", errMsg, ", uniqueId =", uniqueId, ", info =", mInfo);
                }
            });
        }
    }

    /**
     * The V1 channel forwards data on the calling thread and never sets mIgnoreFormat.
     */
    private void registerChannelCallback() {
        mMiniWidgetChannel.registerCallback(new IMiniWidgetChannel.ICallback() {
            @Override
            public void onFirstRenderFinish(String uniqueId) {
            }

            @Override
            public void onUpdateRenderFinish(String uniqueId) {
            }

            @Override
            public void onCallbackData(JSONObject data, String uniqueId) {
                if (mWidgetCallback != null && mCanSendOutData) {
                    mWidgetCallback.onCallbackData(uniqueId, data);
                }
            }

            @Override
            public void onSizeChange(String uniqueId, double width, double height) {
            }

            @Override
            public void onException(String uniqueId, String errCode, String errMsg) {
                MiniLogger.traceWidget(TAG, "recv js exception, errCode =", errCode, ", errMsg =", errMsg, ", uniqueId =", uniqueId, ", info =", mInfo);
            }
        });
    }

    /**
     * Info needs a non-empty appId and widgetName. In debug mode invalid info throws; otherwise it
     * is reported with code 205600027 and the host gets error 11002, flagged as recoverable.
     */
    private boolean checkInfoValid(WidgetInfo info) {
        if (info == null || TextUtils.isEmpty(info.appId) || TextUtils.isEmpty(info.widgetName)) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw new IllegalArgumentException("info can not be null");
            }
            MiniDXWidgetReportUtil.alarmDXWidgetDowngrade(info, "invalidInfo", 205600027);
            MiniDXWidgetReportUtil.commitAbnormalState(info, "invalidInfo");

            if (mWidgetCallback != null) {
                mCanOutControl = true;
                mWidgetCallback.onException(info == null ? "" : info.uniqueId, 11002, "", true);
            }
            return false;
        }
        // Valid info hands view control to this class, so later host showLoadingView or
        // showErrorView calls are ignored.
        mCanOutControl = false;
        return true;
    }

    /**
     * Non-null data cancels any pending null check. Null data restarts the 3-second null check and
     * shows loading. Statistics are sent only when from is non-empty.
     */
    private boolean checkDataValid(JSONObject data, String from) {
        if (data != null) {
            cancelDataNullCheck();
            if (!TextUtils.isEmpty(from)) {
                RuntimeStatistics.commitMiniDXWidgetDataValid(mInfo, true, from);
            }
            return true;
        } else {
            MiniLogger.traceWidget(TAG, "checkDataValid data null");
            startDataNullCheck();
            mWidgetView.showLoading();
            if (!TextUtils.isEmpty(from)) {
                RuntimeStatistics.commitMiniDXWidgetDataValid(mInfo, false, from);
            }
            return false;
        }
    }

    /**
     * Depends only on the global switch; the info argument is not read.
     */
    private boolean checkEnableDXWidget(WidgetInfo info) {
        if (!MiniWidgetSwitch.enableDXWidget()) {
            fallback("ALL FALLBACK");
            return false;
        }
        return true;
    }

    /**
     * Acts only when a DX view is showing and JS has failed (state 3); depending on the switch it
     * falls back or masks the view with the mini-app retry.
     */
    private void addMaskIfNeed() {
        if (!mIsDXViewShow || mJsReadyState != 3) {
            return;
        }
        if (MiniWidgetSwitch.enableOnceFallback()) {
            fallback("mini app fail");
        } else {
            mWidgetView.addMask(mRetryMiniApp);
        }
    }


    /**
     * @param errCode 异常code
     */
    private void miniAppFailProcess(String errCode) {
        // Reports the alarm and perf failure before any retry UI is shown.
        MiniDXWidgetReportUtil.alarmDXWidget(mInfo, errCode);
        if (mPerfReporter != null) {
            mPerfReporter.miniAppReady(false, errCode);
        }
        showMiniAppRetry();
    }

    /**
     * Falls back at once under the once-fallback switch; otherwise a visible DX view gets a retry
     * mask, and a missing one gets a retryable error view.
     */
    private void showMiniAppRetry() {
        if (MiniWidgetSwitch.enableOnceFallback()) {
            fallback("mini app fail");
        } else if (mIsDXViewShow) {
            mWidgetView.addMask(mRetryMiniApp);
        } else {
            mWidgetView.showError(null, true, mRetryMiniApp);
        }
    }

    /**
     * The renderer supplies the root view; adding it does not show it until callbackRenderSuccess
     * calls showDXView.
     */
    @Override
    public void onCreateDXRootView(View rootView) {
        mWidgetView.addDXView(rootView);
    }

    /**
     * The same payload goes to both runtimes under different event names: "dxUIEvent" on V1 and
     * "callJSHandler" on V2.
     */
    @Override
    public void callJsFunc(Object funcName, Object[] params) {
        JSONObject json = new JSONObject();
        json.put("jsFuncName", funcName);
        json.put("params", params);
        mMiniWidgetChannel.postMessage("dxUIEvent", mInfo.widgetName, mInfo.uniqueId, json);
        mMiniWidgetChannelV2.postMessage("callJSHandler", mInfo.widgetName, mInfo.uniqueId, json);
        MiniLogger.traceWidget(TAG, "dx call js, info =", mInfo, ", data =", json);
    }

    @Override
    public void sendOutData(JSONObject data) {

        // Only a present "locked" key changes the lock; data without it leaves the lock as it was.
        if (data != null && data.containsKey("locked")) {
            if (data.getBooleanValue("locked")) {
                mIsRenderLocked = true;
            } else {
                mIsRenderLocked = false;
            }
        }

        // Forwarded even while a format is in flight, unlike data arriving through the channels.
        if (mWidgetCallback != null) {
            mWidgetCallback.onCallbackData(mInfo.uniqueId, data);
        }
    }

    @Override
    public void callbackRenderFail(DXTemplateInfo templateInfo, String errorMessage) {
        onDXRenderFail(templateInfo, errorMessage);
    }

    @Override
    public void callbackRenderSuccess(DXTemplateInfo templateInfo, String host, long renderTime) {
        // reportSize runs before mIsDXViewShow is set, so it records whether a DX view was already
        // showing before this render.
        MiniDXWidgetReportUtil.commitDXRenderSuccess(mInfo, templateInfo, host, renderTime);
        if (mPerfReporter != null) {
            mPerfReporter.dxViewShow(true, null);
        }
        mWidgetView.showDXView();
        reportSize();
        mIsDXViewShow = true;
    }

    private void onDXRenderFail(DXTemplateInfo templateInfo, String errorMessage) {
        MiniLogger.traceWidget(TAG, "onDXRenderFail:", errorMessage, "mRetryDXClickTime =", mRetryDXClickTime);
        MiniDXWidgetReportUtil.commitDXRenderFail(mInfo, templateInfo, errorMessage);
        MiniDXWidgetReportUtil.alarmDXRenderFail(mInfo, templateInfo, errorMessage);
        if (mPerfReporter != null) {
            mPerfReporter.dxViewShow(false, errorMessage);
        }
        // Under once-fallback a render failure ends the widget; otherwise an error view offers the
        // DX retry.
        if (MiniWidgetSwitch.enableOnceFallback()) {
            fallback("dx render fail");
        } else {
            mWidgetView.showError(null, true, mRetryRenderDX);
        }

    }

    private View.OnClickListener mRetryRenderDX = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks after destroy are ignored and are not counted.
            if (mIsDestroyed) {
                return;
            }
            mRetryDXClickTime++;
            MiniDXWidgetReportUtil.commitRetryTimes(mInfo, "dxRetry", mRetryDXClickTime);
            // Click 3 reaches MAX_CLICK_RETRY_TIMES and falls back; clicks 1 and 2 redraw and
            // re-check the JS failure mask.
            if (mRetryDXClickTime >= MAX_CLICK_RETRY_TIMES) {
                MiniDXWidgetReportUtil.alarmDXWidgetDowngrade(mInfo, "tooManyDxRetry");
                fallback("dx render fail");
            } else {
                initDXView();
                addMaskIfNeed();
            }
        }
    };

    private View.OnClickListener mRetryMiniApp = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mIsDestroyed) {
                return;
            }
            // The mask is removed first, so the retry starts from a clean view.
            mWidgetView.removeMask();
            //retry miniApp js
            mRetryMiniAppClickTime++;
            MiniDXWidgetReportUtil.commitRetryTimes(mInfo, "miniAppRetry", mRetryMiniAppClickTime);
            if (mRetryMiniAppClickTime >= MAX_CLICK_MASK_TIMES) {
                MiniDXWidgetReportUtil.alarmDXWidgetDowngrade(mInfo, "tooManyMiniAppRetry");
                fallback("mini app fail");
            } else {
                // Loading is shown only when no DX view is visible, leaving a drawn DX view on
                // screen during the retry.
                if (!mIsDXViewShow) {
                    mWidgetView.showLoading();
                }
                initMiniApp();
            }
        }
    };


    /**
     * Reads the height before the new view lays out, then measures again in a posted task. The
     * delta is new minus old only when no DX view was showing and the old height was non-zero,
     * e.g. 80 dp then 120 dp gives 40.
     */
    private void reportSize() {
        int prevViewHeight = ThreadManager.pxToDp(mContext, mWidgetView.getHeight());
        final boolean prevDXViewShow = mIsDXViewShow;
        MainHandler.get().post(new Runnable() {
            @Override
            public void run() {
                int height = ThreadManager.pxToDp(mContext, mWidgetView.getHeight());
                int width = ThreadManager.pxToDp(mContext, mWidgetView.getWidth());
                if (prevDXViewShow) {
                    //无增量数据
                    MiniDXWidgetReportUtil.commitSize(mInfo, height, 0);
                } else {
                    if (prevViewHeight == 0) {
                        //第一次展示
                        MiniDXWidgetReportUtil.commitSize(mInfo, height, 0);
                    } else {
                        MiniDXWidgetReportUtil.commitSize(mInfo, height, height - prevViewHeight);
                    }
                }

                // The measured width and height in dp are also passed to the host as a size
                // change.
                if (mWidgetCallback != null) {
                    MiniLogger.traceWidget(TAG, "callback size, info =", mInfo, ", width =", width, ", height =", height);
                    mWidgetCallback.onSizeChange(mInfo.uniqueId, width, height);
                }
            }
        });
    }

    /**
     * Stops both watchdogs and the JSI engine, then reports code 12000 as not recoverable; the
     * fallbacked state is recorded only when a callback exists to receive it.
     */
    private void fallback(String reason) {
        MiniLogger.traceWidget(TAG, "[FALLBACK],", reason);
        cancelDataNullCheck();
        cancelJsDXCheck();
        destroyJSI();
        if (mWidgetCallback != null) {
            mWidgetCallback.onException(mInfo == null ? "" : mInfo.uniqueId, 12000, reason, false);
            mIsFallbacked = true;
        }
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // DataNullCheck
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private Runnable mDataNullChecker = new Runnable() {
        // Fires once after the delay; destroy cancels it, and any later non-null data cancels it
        // through checkDataValid.
        @Override
        public void run() {
            if (!mIsDestroyed && mData == null) {
                if (mPerfReporter != null) {
                    mPerfReporter.failDataNull();
                }
                fallback("data still null");
            }
        }
    };

    /**
     * Removing before posting keeps at most one pending check and restarts the 3-second countdown.
     */
    private void startDataNullCheck() {
        MainHandler.get().removeCallbacks(mDataNullChecker);
        MainHandler.get().postDelayed(mDataNullChecker, DATA_NULL_CHECK_DELAY_MILLIS);
    }

    private void cancelDataNullCheck() {
        MainHandler.get().removeCallbacks(mDataNullChecker);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////
    // JSDXCheck
    //////////////////////////////////////////////////////////////////////////////////////////////////

    private Runnable mJsDXChecker = new Runnable() {
        // Slow JS alone only raises an alarm, while a DX view still missing after 3 seconds also
        // falls back; for example state 1 with a DX view showing only logs "jsLoadLong".
        @Override
        public void run() {
            MiniLogger.traceWidget(TAG, "mJsDXChecker, mJsReadyState =", mJsReadyState, ", mIsDXViewShow =", mIsDXViewShow);
            if(mJsReadyState == 1 && !mIsDestroyed){
                MiniDXWidgetReportUtil.alarmDXWidget(mInfo, "jsLoadLong");
                MiniDXWidgetReportUtil.commitAbnormalState(mInfo, "jsLoadLong");
            }
            if (!mIsDXViewShow && !mIsDestroyed) {
                MiniDXWidgetReportUtil.alarmDXWidget(mInfo, "dxLoadLong");
                MiniDXWidgetReportUtil.commitAbnormalState(mInfo, "dxLoadLong");
                fallback("dx load long");
            }
        }
    };

    /**
     * Removing before posting keeps a single pending check; each call pushes the deadline 3
     * seconds ahead.
     */
    private void startJsDXCheck() {
        MainHandler.get().removeCallbacks(mJsDXChecker);
        MainHandler.get().postDelayed(mJsDXChecker, JS_DX_CHECK_DELAY_MILLIS);
    }

    private void cancelJsDXCheck() {
        MainHandler.get().removeCallbacks(mJsDXChecker);
    }

    /**
     * Formats directly when the format context already exists; otherwise a full engine init runs
     * first and performs the formatting itself.
     */
    private void safeFormatData(final FormatResult req, final Callback<FormatResult> cb) {
        if (mJSIController.hasInitFormatContext()) {
            doFormat(req, cb);
        } else {
            initJSEngine(mInfo, req, new Callback<FormatResult>() {
                @Override
                public void onSuccess(FormatResult result) {
                    cb.onSuccess(result);
                }

                @Override
                public void onException(String errorCode, String exceptionMessage) {
                    cb.onException(errorCode, exceptionMessage);
                }

                @Override
                public void onProgress(FormatResult data, int i) {

                }
            });
        }
    }

    private void doFormat(final FormatResult req, final Callback<FormatResult> cb) {
        final Long formatStartTime = ThreadManager.now();
        // When the widget may not use VO but the VO switch is on, the request is returned as
        // status 3 without calling JS.
        if (!MiniDXWidgetUtil.canUseVO(req.appId, req.widgetName) && MiniWidgetSwitch.enableVO()) {
            req.formatStatus = 3;
            cb.onSuccess(req);
            return;
        }
        mJSIController.sendJsonToVO(req.sourceData, new SendToWorkerCallback() {
            @Override
            public void onCallBack(JSONObject result) {
                // The output must hold a "result" JSONObject; anything else is reported as a
                // failed format with error code "-1".
                if (result == null || result.isEmpty() || !(result.get("result") instanceof JSONObject)) {
                    WidgetJSIReporter.INSTANCE.reportEvent(req.appId, req.widgetName, "format_data", false);
                    String errMsg = StringUtils.getAppendString("[ERROR]: formatData fail output=", JsonUtils.toJsonString(result), "input=", JsonUtils.toJsonString(req.sourceData));
                    cb.onException("-1", errMsg);
                    MiniLogger.traceWidget(TAG, "[ERROR]: formatFail: ", req.appId, req.widgetName, errMsg);
                    return;
                }
                JSONObject data = result.getJSONObject("result");
                // An empty result object is treated the same as a missing one.
                if (data == null || data.isEmpty()) {
                    WidgetJSIReporter.INSTANCE.reportEvent(req.appId, req.widgetName, "format_data", false);
                    String errMsg = StringUtils.getAppendString("[ERROR]: formatData fail output=", JsonUtils.toJsonString(result), "input=", JsonUtils.toJsonString(req.sourceData));
                    cb.onException("-1", errMsg);
                    MiniLogger.traceWidget(TAG, "[ERROR]: formatFail: ", req.appId, req.widgetName, errMsg);
                    return;
                }
                // The request object itself becomes the result, carrying formatted data and status
                // 1 back to the caller.
                req.formatData = data;
                req.formatStatus = 1;
                WidgetJSIReporter.INSTANCE.reportEvent(req.appId, req.widgetName, "format_data", true, ThreadManager.now() - formatStartTime);
                cb.onSuccess(req);
            }
        });
    }
}
