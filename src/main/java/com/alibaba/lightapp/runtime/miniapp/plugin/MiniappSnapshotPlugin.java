/*
 * Bridges three page actions to snapshot operations for the mini app shown in the current page.
 * onPrepare registers the action names, and handleEvent routes each one to a private handler. Any
 * other action, or a null event or context, goes to the parent plugin. Taking and removing a
 * snapshot both read the app id from the page's parameter Bundle and use the host activity, and
 * they report every failure through the bridge context. The DOM action only writes the supplied
 * markup to the trace log and sends no reply.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.snapshot.miniApp.MiniAppSnapshotUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;

import taurus.LongParser;

/**
 * 拍快照、清除快照相关插件
 */
public class MiniappSnapshotPlugin extends MiniBasePlugin {

    private static final String TAG = "MiniappSnapshotPlugin";

    /**
     * 拍快照
     */
    private static final String SNAPSHOT = "takeAppSnapshot";

    /**
     * 截取 dom
     */
    private static final String SNAPSHOT_DOM = "snapshotDom";

    /**
     * body dom 参数
     */
    private static final String SNAPSHOT_DOM_PARAM_BODY_DOM = "bodyInnerStr";

    /**
     * 移除快照
     */
    private static final String REMOVE_SNAPSHOT = "removeAppSnapshot";

    /**
     * 当前页面未配置 api 类型快照
     **/
    public static final int ERROR_CODE_PAGE_NOT_API_SNAPSHOT = 80004;

    @Override
    public void onPrepare(final H5EventFilter filter) {
        super.onPrepare(filter);

        // 快照流程
        filter.addAction(SNAPSHOT);

        // dom snapshot
        filter.addAction(SNAPSHOT_DOM);

        // 移除快照
        filter.addAction(REMOVE_SNAPSHOT);
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        // A null event or context skips dispatch, and the parent plugin decides the return value.
        if (event != null && context != null) {
            String action = event.getAction();

            switch (action) {
                // 创建快照
                case SNAPSHOT:
                    takeSnapshot(event, context);
                    break;
                // 截取 dom
                case SNAPSHOT_DOM:
                    snapshotDom(event);
                    break;
                // 移除快照
                case REMOVE_SNAPSHOT:
                    removeSnapshot(event, context);
                    break;
                default:
                    return super.handleEvent(event, context);
            }
        } else {
            return super.handleEvent(event, context);
        }

        // Each of the three handled actions returns true once dispatched, even when its handler
        // sent an error to the page, so the event counts as consumed either way.
        return true;
    }

    /**
     * 移除快照
     */
    private void removeSnapshot(final H5Event event, final H5BridgeContext context) {
        try {
            // 页面
            H5Page page = event.getH5page();
            // The guards run in the order page, then activity, then params. The first missing one
            // sends error 3 with a reason and returns, so sendSuccess is reached only when all
            // three exist.
            if (page == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page null");
                MiniLogger.traceApi(TAG, "removeSnapshot", "page null");
                return;
            }

            // 宿主 activity
            Activity activity = event.getActivity();
            if (activity == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "context null");
                MiniLogger.traceApi(TAG, "removeSnapshot", "activity null");
                return;
            }

            // 页面参数
            Bundle params = page.getParams();
            if (params == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page params null");
                MiniLogger.traceApi(TAG, "removeSnapshot", "page params null");
                return;
            }

            // miniAppId
            String miniAppId = params.getString("appId");

            // 移除快照
            MiniAppSnapshotUtil.removeSnapshot(activity, miniAppId);

            context.sendSuccess();
        } catch (Throwable throwable) {
            // Any throwable from the lookups or the removal becomes error 3 with no message. The
            // throwable's message goes only to the trace log.
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "removeSnapshot", "throwable", throwable.getMessage());
        }
    }

    /**
     * 记录 dom 日志
     */
    private void snapshotDom(final H5Event event) {
        try {
            // The markup arrives under bodyInnerStr. No path in this method, including the catch,
            // sends a reply to the page.
            String dom = event.getParam().getString(SNAPSHOT_DOM_PARAM_BODY_DOM);
            // 开关打开记录日志
            boolean open = RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_enable_snapshot_dom_save_trace", true);
            // The DOM is logged only while the runtime feature switch is open. Otherwise the
            // action does nothing visible.
            if (open) {
                MiniLogger.traceApi(TAG, dom);
            }
        } catch (Throwable throwable) {
            MiniLogger.traceApi(TAG, "snapshotDom throwable", throwable.getMessage());
        }
    }

    /**
     * 创建快照
     */
    private void takeSnapshot(final H5Event event, final H5BridgeContext context) {
        try {
            // 页面
            H5Page page = event.getH5page();
            // The guard order and the error 3 replies match removeSnapshot.
            if (page == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page null");
                MiniLogger.traceApi(TAG, "takeSnapshot", "page null");
                return;
            }

            // 宿主 activity
            Activity activity = event.getActivity();
            if (activity == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "context null");
                MiniLogger.traceApi(TAG, "takeSnapshot", "activity null");
                return;
            }

            // 页面参数
            Bundle params = page.getParams();
            if (params == null) {
                MiniAppUtil.callBackErrorBridge(context, 3, "page params null");
                MiniLogger.traceApi(TAG, "takeSnapshot", "page params null");
                return;
            }

            // miniAppId
            String miniAppId = params.getString("appId");

            // 检查应用是否可使用快照
            if (!MiniAppSnapshotUtil.canAppUse(miniAppId)) {
                MiniAppUtil.callBackErrorBridge(context, 5);
                MiniLogger.traceApi(TAG, "takeSnapshot", "app can not use, miniAppId =", miniAppId);
                return;
            }

            // snapShotType 类型是 "api" 走当前的流程
            String snapShotType = MiniAppSnapshotUtil.getSnapshotType(params);
            // TextUtils.equals treats a null type as unequal, so a page with no snapshot type also
            // gets ERROR_CODE_PAGE_NOT_API_SNAPSHOT. The page URL is read only for the log line.
            if (!TextUtils.equals(snapShotType, "api")) {
                // pageUrl
                String pageUrl = params.getString("page");

                MiniAppUtil.callBackErrorBridge(context, ERROR_CODE_PAGE_NOT_API_SNAPSHOT);
                MiniLogger.traceApi(TAG, "takeSnapshot", "page has not config api snapshot", pageUrl);
                return;
            }

            // 解析传入的高度
            String height = event.getParam().getString("height");
            // The height comes from the call's own parameters as a string. The parsed long is then
            // cast to int, so a value above Integer.MAX_VALUE wraps: 2147483648 becomes
            // -2147483648.
            long shotHeight = LongParser.parseLong(height, 0);

            // 清除和制造快照
            MiniAppSnapshotUtil.removeAndTakeSnapshot(activity, miniAppId, (int) shotHeight);

            context.sendSuccess();
        } catch (Throwable throwable) {
            // The catch reports error 3 with no message, as in removeSnapshot.
            MiniAppUtil.callBackErrorBridge(context, 3);
            MiniLogger.traceApi(TAG, "takeSnapshot", "throwable", throwable.getMessage());
        }
    }
}
