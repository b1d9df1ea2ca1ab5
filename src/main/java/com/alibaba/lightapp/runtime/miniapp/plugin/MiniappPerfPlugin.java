/*
 * Receives "onAppPerfEvent" bridge calls from a mini-app page's JavaScript and turns each reported
 * lifecycle state into timing statistics, slow-load alarms and tracker events. handleEvent reads
 * loadTime, state and page from the event params and appId from the page params, then measures
 * most durations from the page data's create time. The framework-loaded states and unrecognised
 * states only store timestamps in MiniAppLaunchPathStatusManager, keyed by appId. The appLoaded,
 * pageLoaded and appx start error states later read those stored timestamps and report each one as
 * an offset from create. Because of this shared per-app state, a timestamp must be registered
 * before the loaded state that reports it arrives.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.api.track.EventTracker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5PageNode;
import com.alibaba.lightapp.runtime.ariver.proxy.TheOneEventTracker;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBundleManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppGlobalReloadManager;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppLaunchPathStatusManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniVipAlarm;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.snapshot.miniApp.MiniAppSnapshotUtil;
import com.alibaba.lightapp.runtime.weex.AbsWeexPageImplWrapper;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PageData;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import taurus.LongParser;

/**
 * 提供给小程序内部 Webview 中 JS 页面获取当前页面的一些性能数据
 */
public class MiniappPerfPlugin extends H5SimplePlugin {

    /**
     * Log tag for every MiniLogger call in this class; it has the same text as the bridge action.
     */
    private static final String TAG = "onAppPerfEvent";

    /**
     * The only bridge action this plugin registers and answers; any other action is passed to the
     * base class.
     */
    private static final String ACTION = "onAppPerfEvent";
    /**
     * Commits the app load time from create and reports all stored launch-path timestamps.
     */
    private static final String STATE_APP_LOADED = "appLoaded";
    /**
     * Either measured from create on a first load, or taken from the JS loadTime on later loads.
     */
    private static final String STATE_PAGE_LOADED = "pageLoaded";
    /**
     * Both before-states are committed as first-load timings measured from create.
     */
    private static final String STATE_BEFORE_PAGE_ON_LOAD = "beforePageOnLoad";
    private static final String STATE_BEFORE_PAGE_ON_SHOW = "beforePageOnShow";
    /**
     * Carries a navigation timing object from which domReady and loadReady are derived.
     */
    private static final String STATE_PERFORMANCE = "performance";
    /**
     * Only records a timestamp; it is reported later, when appLoaded arrives.
     */
    private static final String STATE_RENDER_FRAMEWORK_LOADED = "renderFrameworkLoaded";
    private static final String STATE_WORKER_FRAMEWORK_LOADED = "workerFrameworkLoaded";
    /**
     * Both appx start error states report their own timing and flush the stored common events.
     */
    private static final String STATE_APPX_START_ERROR_LOADING = "appxStartError_loading";
    private static final String STATE_APPX_START_ERROR_WHITE = "appxStartError_white";

    /**
     * Adds ACTION to the event filter so that the container routes onAppPerfEvent calls to
     * handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(ACTION);
    }

    /**
     * Returns true and reports success on the bridge for every onAppPerfEvent that has a page,
     * whatever its state. Each state branch decides whether a timing is committed at the end
     * (commitMiniTiming) and which stored timestamps are written or reported.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        if (event != null && ACTION.equals(event.getAction())) {

            H5Page h5Page = event.getH5page();
            if (h5Page == null) {
                // Without a page there are no page data or params to measure against, so the event
                // goes to the base class.
                return super.handleEvent(event, h5BridgeContext);
            }

            JSONObject param = event.getParam();
            // These defaults stay in place if reading the params throws, for example on a null
            // param. fastjson's getLong returns null for a missing key, and the pageLoaded branch
            // relies on that null.
            Long loadTime = 0L;
            String state = "";
            String page = "";
            String appId = "";
            // An exception here is only printed. Values read before it are kept and handling goes
            // on.
            try {
                loadTime = param.getLong("loadTime");
                state = param.getString("state");
                page = param.getString("page");
                if (h5Page.getParams() != null) {
                    appId = h5Page.getParams().getString("appId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // create stays 0 when there is no page data, which turns off the create-based
            // durations in the appLoaded and pageLoaded branches.
            H5PageData h5PageData = h5Page.getPageData();
            long create = 0;
            if (h5PageData != null) {
                create = h5PageData.getCreate();
            }
            // 只有前 5 个 state 才有效
            boolean commitMiniTiming = false;
            // isFirst is sent with each statistic. It is set to true by the branches that measure
            // a first load from create.
            boolean isFirst = false;
            String appPackageNick = "";
            String appxVersion = "";
            // One "now" is captured so that every create-based duration in this call uses the same
            // end time.
            long currentTimeMills = System.currentTimeMillis();
            // Weex pages never raise long-load alarms. Ariver pages get cost tracing and take
            // their package nick from the start params.
            boolean isParallel = MiniAppUtil.isPrallelApp(h5Page);
            boolean isWeex = false;
            boolean isAriverPage = false;
            if (h5Page instanceof AbsWeexPageImplWrapper) {
                isWeex = true;
            }
            if (h5Page instanceof Page) {
                isAriverPage = true;
            }
            // The JS loadTime is replaced whenever create is known. Example: create 1000 and now
            // 6500 give 5500, which is over 4000 and raises longAppLoad for a non-Weex page.
            if (STATE_APP_LOADED.equals(state)) {
                commitMiniTiming = true;
                if (create != 0) {
                    loadTime = currentTimeMills - create;
                    if (loadTime > 4000 && !isWeex) {
                        Map<String, String> allPerfEvents = processAllPerfEventsForVipAlarm(appId, h5Page, create);
                        vipAlarm("longAppLoad", appId, loadTime, null, allPerfEvents);
                    }
                    if (isAriverPage) {
                        traceCost(h5Page, "appLoadedCost", loadTime);
                    }
                    // Marked as a first load only when the duration really came from create.
                    isFirst = true;// 第一次
                }
                String appVersion = "";
                if (h5Page.getParams() != null) {
                    appVersion = h5Page.getParams().getString("appVersion");
                }
                // Package nicks come from the bundle manager, with the fixed id used for the appx
                // version. For Ariver pages both are replaced by the start-param nick and the
                // queried appx version.
                appPackageNick = MiniAppBundleManager.getInstance().getPackageNick(appId, appVersion);
                appxVersion = MiniAppBundleManager.getInstance().getPackageNick("5000000000438374", null);
                if (isAriverPage) {
                    appPackageNick = ((Page) h5Page).getStartParams().getString("package_nick");
                    appxVersion = MiniAppUtil.queryAriverAppxVersion();
                }
                // This switch defaults to open, so the stored launch timestamps are reported
                // unless the feature is turned off.
                boolean newPathEnable = RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_new_launch_path_status_update_enable", true);
                if (newPathEnable) {
                    // <editor-fold desc="发送新增关键事件">
                    Long prepareAppTimestamp = MiniAppLaunchPathStatusManager.getInstance().getPrepareAppTimestamp(appId);
                    // Each stored timestamp is committed as its offset from create, along with the
                    // raw timestamp. Example: create 1000 and prepareApp 1300 give 300. Null or
                    // non-positive timestamps are skipped.
                    if (prepareAppTimestamp != null && prepareAppTimestamp > 0L) {
                        statistics(appId, "prepareApp", appPackageNick, appxVersion, isFirst, page, prepareAppTimestamp - create, prepareAppTimestamp, isWeex, isAriverPage, isParallel);
                    }
                    Long renderFrameworkTimestamp = MiniAppLaunchPathStatusManager.getInstance().getRenderFrameworkTimestamp(appId);
                    if (renderFrameworkTimestamp != null && renderFrameworkTimestamp > 0L) {
                        statistics(appId, "loadRenderFramework", appPackageNick, appxVersion, isFirst, page, (renderFrameworkTimestamp - create), renderFrameworkTimestamp, isWeex, isAriverPage, isParallel);
                        if (isAriverPage) {
                            traceCost(h5Page, "renderFrameworkLoadCost", renderFrameworkTimestamp - create);
                        }
                    }
                    Long workerFrameworkTimestamp = MiniAppLaunchPathStatusManager.getInstance().getWorkerFrameworkTimestamp(appId);
                    if (workerFrameworkTimestamp != null && workerFrameworkTimestamp > 0L) {
                        statistics(appId, "loadWorkerFramework", appPackageNick, appxVersion, isFirst, page, (workerFrameworkTimestamp - create), workerFrameworkTimestamp, isWeex, isAriverPage, isParallel);
                        if (isAriverPage) {
                            traceCost(h5Page, "workerFrameworkLoadCost", workerFrameworkTimestamp - create);
                        }
                    }
                    // Each JS framework pair's name becomes the reported state. Null pairs, empty
                    // names and non-positive times are skipped.
                    List<android.util.Pair<String, Long>> jsFrameworkTimestamp = MiniAppLaunchPathStatusManager.getInstance().getJSFrameworkTimestamp(appId);
                    if (jsFrameworkTimestamp != null && !jsFrameworkTimestamp.isEmpty()) {
                        for (int i = 0; i < jsFrameworkTimestamp.size(); i++) {
                            android.util.Pair<String, Long> stringLongPair = jsFrameworkTimestamp.get(i);
                            if (stringLongPair != null && !TextUtils.isEmpty(stringLongPair.first) && stringLongPair.second != null && stringLongPair.second > 0L) {
                                statistics(appId, stringLongPair.first, appPackageNick, appxVersion, isFirst, page, (stringLongPair.second - create), stringLongPair.second, isWeex, isAriverPage, isParallel);
                            }
                        }
                    }

                    // </editor-fold>
                }
                // Adds a stub for this state to the Ariver tracker; this only takes effect for
                // TheOne page nodes.
                handleTrackEventForAriver(h5Page, "js_appLoaded");
            } else if (STATE_PAGE_LOADED.equals(state)) {
                commitMiniTiming = true;
                // The load is measured natively as a first page load only when JS sent no loadTime
                // and create is known. Example: create 2000 and now 8000 give 6000, which is over
                // 5000 and raises longPageLoad. A null param leaves loadTime at 0, not null, so
                // that case takes the else branch.
                if (loadTime == null && create != 0) {
                    loadTime = currentTimeMills - create;
                    if (loadTime > 5000 && !isWeex) {
                        Map<String, String> allPerfEvents = processAllPerfEventsForVipAlarm(appId, h5Page, create);
                        vipAlarm("longPageLoad", appId, loadTime, null, allPerfEvents);
                    }
                    if (isAriverPage) {
                        traceCost(h5Page, "pageLoadedCost", loadTime);
                    }
                    // 处理快照信息
                    handleSnapshot(event, h5Page, appId, create); // 加入快照逻辑
                    // After a first page load succeeds, the app's reload counter is reset.
                    MiniAppGlobalReloadManager.getInstance().clearReloadAppCount(appId); // 清除重启次数
                    isFirst = true;// 第一次
                } else {
                    // 2次 pageLoaded 或者第一次同步 pageLoaded
                    if (loadTime != null && loadTime > 1000 && !isWeex) {
                        Map<String, String> allPerfEvents = processAllPerfEventsForVipAlarm(appId, h5Page, create);
                        vipAlarm("longNonFirstPageLoad", appId, loadTime, page, allPerfEvents);
                    }
                }
                // For js_pageLoaded the tracker also records the node. The stored common events
                // are then reported, with empty package nicks, because only appLoaded resolves
                // them.
                handleTrackEventForAriver(h5Page, "js_pageLoaded");

                // <editor-fold desc="发送通用关键事件">
                // 第一个 Page Loaded 后面的所有事件全部走 common 逻辑
                processCommonPerfEvent(appId, appPackageNick, appxVersion, isFirst, page, create, isWeex, isAriverPage, isParallel);
                // </editor-fold>

                MiniLogger.tracePerf(TAG, "currentTime", currentTimeMills, "createTime", create);
            } else if (STATE_BEFORE_PAGE_ON_LOAD.equals(state) || STATE_BEFORE_PAGE_ON_SHOW.equals(state)) {
                // Neither before-state checks create or the JS loadTime; the duration is always
                // now minus create.
                commitMiniTiming = true;
                isFirst = true;
                loadTime = currentTimeMills - create;
            } else if (STATE_PERFORMANCE.equals(state)) {
                // 上报 performance
                // <editor-fold desc="发送 domReady & loadReady">
                try {
                    // Every one of the four timing fields must be non-zero. Example: domLoading
                    // 100 and domComplete 400 give a domReady of 300, and loadReady is
                    // loadEventEnd minus navigationStart. commitMiniTiming stays false, so the
                    // state itself is not committed.
                    JSONObject timing = param.getJSONObject("timing");
                    if (timing != null) {
                        long navigationStart = timing.getLongValue("navigationStart");
                        long domLoading = timing.getLongValue("domLoading");
                        long domComplete = timing.getLongValue("domComplete");
                        long loadEventEnd = timing.getLongValue("loadEventEnd");
                        if (navigationStart != 0 && domLoading != 0 && domComplete != 0 && loadEventEnd != 0) {
                            long domReady = domComplete - domLoading;
                            long loadReady = loadEventEnd - navigationStart;
                            long domReadyTimestamp = System.currentTimeMillis();
                            try {
                                statistics(appId, "domReady", "", "", false, page, domReady, domReadyTimestamp, isWeex, isAriverPage, isParallel);
                                statistics(appId, "loadReady", "", "", false, page, loadReady, System.currentTimeMillis(), isWeex, isAriverPage, isParallel);
                                MiniLogger.tracePerf(TAG, "state = performance,", "navigationStart", navigationStart, "domLoading", domLoading, "domComplete", domComplete, "loadEventEnd", loadEventEnd);
                            } catch (Throwable t) {
                                //ignore
                            }
                        }
                    }
                } catch (Throwable t) {
                    // ignore
                }
                // </editor-fold>
            } else if (TextUtils.equals(state, STATE_RENDER_FRAMEWORK_LOADED)) {
                // <editor-fold desc="收集 loadRenderFramework 关键事件">
                MiniAppLaunchPathStatusManager.getInstance().registerRenderFrameworkTimestamp(appId);
                // Records the render timestamp and clears the app's stored common events, so
                // events collected before this point are not reported by later reports or alarms.
                MiniAppLaunchPathStatusManager.getInstance().unregisterCommonPerfTimestamp(appId); // 清除
                handleTrackEventForAriver(h5Page, "js_renderFrameworkLoaded");
                // </editor-fold>
            } else if (TextUtils.equals(state, STATE_WORKER_FRAMEWORK_LOADED)) {
                // <editor-fold desc="收集 loadWorkerFramework 关键事件">
                MiniAppLaunchPathStatusManager.getInstance().registerWorkerFrameworkTimestamp(appId);
                // Only records the worker timestamp; appLoaded reports it later.
                handleTrackEventForAriver(h5Page, "js_workerFrameworkLoaded");
                // </editor-fold>
            } else if (TextUtils.equals(state, STATE_APPX_START_ERROR_LOADING) || TextUtils.equals(state, STATE_APPX_START_ERROR_WHITE)) {
                // <editor-fold desc="APPX 加载失败">
                String appVersion = "";
                // Resolves the package nicks the same way appLoaded does, then reports the stored
                // common events as first-load timings.
                if (h5Page.getParams() != null) {
                    appVersion = h5Page.getParams().getString("appVersion");
                }
                appPackageNick = MiniAppBundleManager.getInstance().getPackageNick(appId, appVersion);
                appxVersion = MiniAppBundleManager.getInstance().getPackageNick("5000000000438374", null);
                if (isAriverPage) {
                    appPackageNick = ((Page) h5Page).getStartParams().getString("package_nick");
                    appxVersion = MiniAppUtil.queryAriverAppxVersion();
                }
                handleTrackEventForAriver(h5Page, "appx_load_error");
                // This method's fourth parameter is the isFirst flag passed on to statistics; here
                // it is true.
                processCommonPerfEvent(appId, appPackageNick, appxVersion, true, page, create, isWeex, isAriverPage, isParallel);

                // 发送 state 指标
                statistics(appId, state, appPackageNick, appxVersion, true, page, currentTimeMills - create, create, isWeex, isAriverPage, isParallel);
                // </editor-fold>
            } else {
                // <editor-fold desc="收集通用的 state 关键事件">
                android.util.Pair<String, Long> commonStatusEvent = new android.util.Pair<>(state, System.currentTimeMillis());
                // Any state not handled above is stored with the current time, to be reported
                // later by processCommonPerfEvent or added to an alarm map; nothing is committed
                // now.
                MiniAppLaunchPathStatusManager.getInstance().registerCommonPerfTimestamp(appId, commonStatusEvent);
                // </editor-fold>
            }
            // 发送 state 指标
            if (commitMiniTiming) {
                // Only the appLoaded, pageLoaded and before-state branches set commitMiniTiming.
                // For the pageLoaded and before-states the package nicks are still empty strings
                // here.
                statistics(appId, state, appPackageNick, appxVersion, isFirst, page, LongParser.unbox(loadTime), System.currentTimeMillis(), isWeex, isAriverPage, isParallel);
            }

            // Success is sent whether or not anything was committed.
            if (h5BridgeContext != null) {
                h5BridgeContext.sendSuccess();
            }
            // Consumes the event so that the base class does not handle it again.
            return true;
        }
        return super.handleEvent(event, h5BridgeContext);
    }

    /**
     * Commits one timing through RuntimeStatistics and logs it, adding whether the app is a
     * sub-package. In the commit call isWeex comes before timestamp, unlike this method's own
     * parameter order.
     */
    private void statistics(String appId, String state, String appPackageNick, String appxVersion,
                            boolean isFirst, String page, long loadTime, long timestamp,
                            boolean isWeex, boolean isAriverPage, boolean isParallel) {
        RuntimeStatistics.commitMiniappTimingOnAppPerf(appId, state, appPackageNick, appxVersion,
                isFirst, page, loadTime, isWeex, timestamp, isAriverPage, isParallel);
        MiniLogger.tracePerf(TAG, "appId=", appId, "state=", state, "packageNick=", appPackageNick, "appxPackageNick=", appxVersion, "isFirst=", isFirst, "page=", page, "loadTime=", loadTime, "isWeex=", isWeex, "isSubPackage=", MiniAppUtil.isSubPackageApp(appId), "isParallel", isParallel);
    }

    /**
     * Builds the alarm params from appId, the time as a decimal string and an optional page, then
     * adds allPerfEvents; keys that collide are overwritten by allPerfEvents. Throwables are only
     * printed, so a failed alarm does not stop event handling.
     */
    private void vipAlarm(String alarm, String appId, long loadTime, String page, Map<String, String> allPerfEvents) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("appId", appId);
            params.put("time", String.valueOf(loadTime));
            if (page != null) {
                params.put("page", page);
            }
            if (allPerfEvents != null) {
                params.putAll(allPerfEvents);
            }
            MiniVipAlarm.vipAlarmPerf(alarm, params);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * 处理 common perf 关键事件
     */
    private void processCommonPerfEvent(String appId, String appPackageNick, String appxVersion, boolean commitMiniTiming, String page, long create, boolean isWeex, boolean isAriverPage, boolean isParallel) {
        // Reports every stored common event as an offset from create. Names matching states that
        // handleEvent handles itself are skipped, so those states are never reported twice.
        List<Pair<String, Long>> commonPerfEvents = MiniAppLaunchPathStatusManager.getInstance().getCommonPerfEvents(appId);
        if (commonPerfEvents != null && !commonPerfEvents.isEmpty()) {
            for (int i = 0; i < commonPerfEvents.size(); i++) {
                android.util.Pair<String, Long> stringLongPair = commonPerfEvents.get(i);
                // Example: a stored pair ("firstRender", 1800) with create 1000 is committed as
                // state firstRender with loadTime 800.
                if (stringLongPair != null && !TextUtils.isEmpty(stringLongPair.first)
                        && !TextUtils.equals(stringLongPair.first, STATE_RENDER_FRAMEWORK_LOADED)
                        && !TextUtils.equals(stringLongPair.first, STATE_WORKER_FRAMEWORK_LOADED)
                        && !TextUtils.equals(stringLongPair.first, "appLoaded")
                        && !TextUtils.equals(stringLongPair.first, "pageLoaded")
                        && !TextUtils.equals(stringLongPair.first, "beforePageOnLoad")
                        && !TextUtils.equals(stringLongPair.first, "beforePageOnShow")
                        && !TextUtils.equals(stringLongPair.first, "appxStartError_loading")
                        && !TextUtils.equals(stringLongPair.first, "appxStartError_white")
                        && stringLongPair.second != null && stringLongPair.second > 0L) {
                    statistics(appId, stringLongPair.first, appPackageNick, appxVersion, commitMiniTiming, page, (stringLongPair.second - create), stringLongPair.second, isWeex, isAriverPage, isParallel);
                }
            }
        }
    }

    /**
     * Collects the package nicks and every stored timestamp's offset from create into one string
     * map for a VIP alarm. Unlike processCommonPerfEvent, it does not filter common events by
     * name. A later entry overwrites an earlier one with the same key, and the map always ends
     * with isSubPackage set to "1" or "0".
     */
    private Map<String, String> processAllPerfEventsForVipAlarm(String appId, H5Page h5Page, long create) {
        Map<String, String> allPerfEventMap = new HashMap<>();
        String appPackageNick;
        String appxVersion;
        String appVersion = "";
        if (h5Page.getParams() != null) {
            appVersion = h5Page.getParams().getString("appVersion");
        }
        // Resolves the nicks the same way as the appLoaded branch, so the alarm and the statistics
        // carry the same package values.
        appPackageNick = MiniAppBundleManager.getInstance().getPackageNick(appId, appVersion);
        appxVersion = MiniAppBundleManager.getInstance().getPackageNick("5000000000438374", null);
        if (h5Page instanceof Page) {
            appPackageNick = ((Page) h5Page).getStartParams().getString("package_nick");
            appxVersion = MiniAppUtil.queryAriverAppxVersion();
        }
        allPerfEventMap.put("appPackageNick", appPackageNick);
        allPerfEventMap.put("appxPackageNick", appxVersion);
        // Null or non-positive timestamps are left out of the map rather than stored as negative
        // offsets.
        Long prepareAppTimestamp = MiniAppLaunchPathStatusManager.getInstance().getPrepareAppTimestamp(appId);
        if (prepareAppTimestamp != null && prepareAppTimestamp > 0L) {
            allPerfEventMap.put("prepareApp", String.valueOf(prepareAppTimestamp - create));
        }
        Long renderFrameworkTimestamp = MiniAppLaunchPathStatusManager.getInstance().getRenderFrameworkTimestamp(appId);
        if (renderFrameworkTimestamp != null && renderFrameworkTimestamp > 0L) {
            allPerfEventMap.put("loadRenderFramework", String.valueOf(renderFrameworkTimestamp - create));
        }
        Long workerFrameworkTimestamp = MiniAppLaunchPathStatusManager.getInstance().getWorkerFrameworkTimestamp(appId);
        if (workerFrameworkTimestamp != null && workerFrameworkTimestamp > 0L) {
            allPerfEventMap.put("loadWorkerFramework", String.valueOf(workerFrameworkTimestamp - create));
        }
        List<android.util.Pair<String, Long>> jsFrameworkTimestamp = MiniAppLaunchPathStatusManager.getInstance().getJSFrameworkTimestamp(appId);
        if (jsFrameworkTimestamp != null && !jsFrameworkTimestamp.isEmpty()) {
            for (int i = 0; i < jsFrameworkTimestamp.size(); i++) {
                android.util.Pair<String, Long> stringLongPair = jsFrameworkTimestamp.get(i);
                if (stringLongPair != null && !TextUtils.isEmpty(stringLongPair.first) && stringLongPair.second != null && stringLongPair.second > 0L) {
                    allPerfEventMap.put(stringLongPair.first, String.valueOf(stringLongPair.second - create));
                }
            }
        }
        List<android.util.Pair<String, Long>> commonPerfEvents = MiniAppLaunchPathStatusManager.getInstance().getCommonPerfEvents(appId);
        if (commonPerfEvents != null && !commonPerfEvents.isEmpty()) {
            for (int i = 0; i < commonPerfEvents.size(); i++) {
                android.util.Pair<String, Long> stringLongPair = commonPerfEvents.get(i);
                if (stringLongPair != null && !TextUtils.isEmpty(stringLongPair.first) && stringLongPair.second != null && stringLongPair.second > 0L) {
                    allPerfEventMap.put(stringLongPair.first, String.valueOf(stringLongPair.second - create));
                }
            }
        }
        allPerfEventMap.put("isSubPackage", MiniAppUtil.isSubPackageApp(appId) ? "1" : "0");
        return allPerfEventMap;
    }

    /**
     * Returns early when there is no activity, when the app is not allowed to use snapshots, or
     * when the page params give no snapshot type. Any throwable is logged through traceApi, so
     * snapshot errors never break perf handling.
     */
    private void handleSnapshot(H5Event event, H5Page page, String appId, long create) {
        try {
            Activity activity = event.getActivity();
            if (activity == null) {
                return;
            }
            if (!MiniAppSnapshotUtil.canAppUse(appId)) {
                return;
            }
            String type = MiniAppSnapshotUtil.getSnapshotType(page.getParams());
            if (TextUtils.isEmpty(type)) {
                return;
            }
            // A snapshot time is committed only when the stored time is positive.
            long endTimestamp = MiniAppLaunchPathStatusManager.getInstance().getSnapshotTime(appId);
            if (endTimestamp > 0L) {
                // Example: a snapshot time of 3500 with create 1000 gives 2500; the first click
                // time is also reported relative to create.
                long cluende = endTimestamp - create;
                RuntimeStatistics.commitMiniappSnapshotTime(appId, cluende,
                        MiniAppLaunchPathStatusManager.getInstance().getSnapshotClickTimes(appId),
                        MiniAppLaunchPathStatusManager.getInstance().getSnapshotFirstClickTime(appId) - create);
            }
            // Only the "auto" type takes the snapshot again; any other non-empty type only reports
            // the timings.
            if (TextUtils.equals(type, "auto")) {
                // 只开启自动快照功能
                MiniAppSnapshotUtil.removeAndTakeSnapshot(activity, appId);
            }
        } catch (Throwable t) {
            MiniLogger.traceApi(TAG, "snapshot throwable", t.getMessage());
        }
    }

    /**
     * Works only for a TheOneH5PageNode page with a TheOneEventTracker registered in RVProxy; in
     * every other case it does nothing. It stubs the event on the page's app, and js_pageLoaded
     * also records the node with the argument 1.
     */
    private void handleTrackEventForAriver(H5Page h5Page, String event) {
        if (h5Page instanceof TheOneH5PageNode) {
            TheOneH5PageNode pageNode = (TheOneH5PageNode) h5Page;
            EventTracker eventTracker = RVProxy.get(EventTracker.class);
            if (eventTracker != null && eventTracker  instanceof TheOneEventTracker) {
                TheOneEventTracker tracker = (TheOneEventTracker) eventTracker;
                tracker.stub(pageNode.getApp(), event);
                if (TextUtils.equals(event, "js_pageLoaded")) {
                    tracker.trackNode((Node) pageNode, 1);
                }
            }
        }
    }

    /**
     * Sends a cost to the RVProxy EventTracker only when the gray-release switch is open and the
     * page is a TheOneH5PageNode.
     */
    private void traceCost(H5Page h5Page, String eventName, long value) {
        if (RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_5112x_get_perf_info_android") && h5Page instanceof TheOneH5PageNode) {
            RVProxy.get(EventTracker.class).cost(((Node) h5Page), eventName, value);
        };
    }
}
