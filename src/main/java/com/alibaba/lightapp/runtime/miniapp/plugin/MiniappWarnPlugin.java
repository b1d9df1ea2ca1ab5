/*
 * Turns three page events from the H5 container into monitoring reports for a mini app: blank-page
 * detections, page starts and UC black-screen detections. interceptEvent first resolves the mini
 * app id from the event, or else from the page parameters. When no id is found, the event goes
 * straight to the base class. A blank-page event builds an alarm map and a separate blank-error
 * report, both skipped in debug running mode, then always records a blank alarm and a status
 * statistic with status 0. A page start records the same statistic with status 1. A black-screen
 * event is alarmed, logged, counted and followed by a user alert.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ariver.node.TheOneH5PageNode;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniVipAlarm;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.monitor.AlarmManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.uc.UCBlackUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 小程序页面白屏/黑屏事件处理
 */
public class MiniappWarnPlugin extends MiniBasePlugin {

    private static final String TAG = "MiniappWarnPlugin";

    /**
     * Key under which a blank-page event carries its free-text description; its value goes into
     * the alarm map's "desc" entry.
     */
    public static final String ABNORMAL_KEY_DESC = "desc"; // 异常检测异常描述

    /**
     * Adds the three actions on top of whatever the base plugin registers, so interceptEvent
     * receives them.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);

        // 页面白屏检测
        filter.addAction("h5PageAbnormal");
        // 页面开始加载
        filter.addAction("h5PageStarted");
        // UC黑屏检测
        filter.addAction("h5PageBlack");
    }

    /**
     * Returns true, consuming the event, only for blank-page and page-start events with a resolved
     * app id; black-screen events, events without an id and a null event all reach the base class
     * at the end.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        if (event != null) {
            String action = event.getAction();
            boolean isARiver = false;
            boolean isSubPackage = false; //是否为分包
            JSONObject eventParams = event.getParam();
            H5Page h5Page = event.getH5page();
            String miniAppId = getMiniAppId(event, context);
            // When the event yields no id, the page's parameters are tried under the web-view tag
            // key; if this also gives an empty value, no reporting happens at all.
            if (TextUtils.isEmpty(miniAppId) && h5Page != null) {
                miniAppId = H5Utils.getString(h5Page.getParams(), "MINI-PROGRAM-WEB-VIEW-TAG");

            }
            if (!TextUtils.isEmpty(miniAppId)) {
                // These flags are computed once and reported by every branch below as "1"/"0"
                // strings; a null page makes isARiver false.
                isARiver = (h5Page instanceof TheOneH5PageNode);
                isSubPackage = MiniAppUtil.isSubPackageApp(miniAppId);
                boolean isParallel=MiniAppUtil.isPrallelApp(h5Page);
                // Stays an empty string when there is no page.
                String currentUrl = "";
                if (h5Page != null) {
                    currentUrl = h5Page.getUrl();
                }
                if ("h5PageAbnormal".equals(action)) {
                    // 异常检测, 包括黑屏
                    try {
                        // All fields come from the event parameters; the two int values are turned
                        // into strings with String.valueOf before they go into the map.
                        String errorType = H5Utils.getString(eventParams, "errorType");
                        int errorCode = H5Utils.getInt(eventParams, "errorCode");
                        String scene = H5Utils.getString(eventParams, "scene");
                        String url = H5Utils.getString(eventParams, "url");
                        String desc = H5Utils.getString(eventParams, ABNORMAL_KEY_DESC);
                        int blankTime = H5Utils.getInt(eventParams, "blankTime");
                        // 页面内嵌 WebView 时不上报白屏
                        if ((h5Page == null) || (!MiniAppUtil.isPageHasEmbedWebView(h5Page))) {
                            // Debug mode suppresses only the two remote alarms; the blank alarm
                            // notification and the status statistic below still run.
                            if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                                // Every map value is a string, with booleans encoded as "1" or
                                // "0".
                                Map<String, String> monitorMap = new HashMap<String, String>();
                                monitorMap.put("miniAppId", miniAppId);
                                monitorMap.put("errorType", errorType);
                                monitorMap.put("blankErrorCode", String.valueOf(errorCode));
                                monitorMap.put("currentPage", currentUrl);
                                monitorMap.put("isEmbed", MiniAppUtil.isEmbedWebView(h5Page) ? "1" : "0");
                                monitorMap.put("scene", scene);
                                monitorMap.put("url", url);
                                monitorMap.put("blankTime", String.valueOf(blankTime));
                                monitorMap.put("desc", desc);
                                monitorMap.put("isSubPackage", isSubPackage ? "1" : "0");
                                MiniVipAlarm.alarm(205600009, "h5PageAbnormal", monitorMap);

                                // AlarmManager 单独监控上报一下白屏错误
                                AlarmManager.getInstance().miniAppBlankError(miniAppId, String.valueOf(errorCode), errorType);
                            }

                            // 统计页面白屏
                            MiniAppUtil.notifyMiniAppBlankAlarm(miniAppId, h5Page != null ? h5Page.getUrl() : "");

                            // 埋点 白屏错误状态
                            String blankErrorCode = String.valueOf(errorCode);
                            // Status 0 marks a blank error. The page-start branch sends status 1
                            // for the same app, with empty error fields and blankTime -1.
                            RuntimeStatistics.commitMiniBlankStatus(miniAppId, 0, isARiver ? "1" : "0", errorType, blankErrorCode, h5Page, scene, url, blankTime, isSubPackage ? "1" : "0",isParallel?"1":"0");
                        }
                        // Logged for every blank-page event, including ones whose report was
                        // skipped because of an embedded web view.
                        MiniLogger.traceApi(TAG, "abnormal, appId =", miniAppId,
                                ", errorType =", errorType,
                                ", errorCode =", errorCode,
                                ", page =", currentUrl,
                                ", isARiver =", isARiver ? "1" : "0",
                                ", scene =", scene,
                                ", url =", url,
                                ", blankTime =", blankTime,
                                ", isSubPackage =", (isSubPackage ? "1" : "0"),
                                "isParallel =",(isParallel?"1":"0"));

                    } catch (Throwable e) {
                        // A failure while reading parameters or reporting is only logged, and the
                        // event is still consumed by the return below.
                        MiniLogger.traceApi(TAG, "abnormal error", e.getMessage());
                    }
                    return true;
                } else if ("h5PageStarted".equals(action)) {
                    // 埋点 白屏页面打开状态
                    RuntimeStatistics.commitMiniBlankStatus(miniAppId, 1, isARiver ? "1" : "0", "", "", h5Page, "", "", -1, isSubPackage ? "1" : "0",isParallel?"1":"0");
                    // Consumed here, so the base class never sees page-start events that have an
                    // app id.
                    return true;

                } else if ("h5PageBlack".equals(action)) {
                    // The black-screen detail string goes unchanged into the alarm, the log and
                    // the statistic.
                    String blackInfo = H5Utils.getString(eventParams, "detail");

                    if (Doraemon.getRunningMode() != Doraemon.MODE_DEBUG) {
                        Map<String, String> monitorMap = new HashMap<String, String>();
                        monitorMap.put("miniAppId", miniAppId);
                        monitorMap.put("detail", blackInfo);
                        // currentPage is always set, to "" when there is no page.
                        if (h5Page != null) {
                            String url = h5Page.getUrl();
                            monitorMap.put("currentPage", url);
                        } else {
                            monitorMap.put("currentPage", "");
                        }
                        monitorMap.put("isAriver", isARiver ? "1" : "0");
                        monitorMap.put("isSubPackage", isSubPackage ? "1" : "0");
                        MiniVipAlarm.alarm(205600015, "h5PageBlack", monitorMap);
                    }

                    MiniLogger.traceApi(TAG, "black, appId =",
                            miniAppId, ", detail =",
                            blackInfo, ", page =",
                            currentUrl, ", isARiver =",
                            isARiver ? "1" : "0", ", isSubPackage =", (isSubPackage ? "1" : "0"),
                            "isParallel =",(isParallel?"1":"0"));

                    //埋点 黑屏数量
                    RuntimeStatistics.commitUCBlack("miniApp", miniAppId, currentUrl, blackInfo, (isARiver ? "1" : "0"),isSubPackage ? "1" : "0",isParallel?"1":"0");
                    // Runs after the statistic for every black-screen event with an app id, in
                    // debug mode too.
                    UCBlackUtil.showBlackAlert();
                }
            }
        }
        // Reached by black-screen events, events with no resolved app id and a null event.
        return super.interceptEvent(event, context);
    }
}
