/*
 * Extends the vconsole debug plugin with two message relays and with session ordering.
 * tinyDebugConsole forwards a mini app's log entry to the debug panel page, and
 * sendMsgFromVConsoleToAppx forwards a vconsole message to the app behind the current activity.
 * Both relays run on a background executor and are reported as handled at once. On
 * shouldShowConsoleBtn, the plugin reads the ddAriver param to decide which vconsole app id to
 * use. Behind a feature switch, it also moves the vconsole session to the bottom of the session
 * stack after a delay. Every other action keeps the base plugin's result.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ariver.TheOneActivityBase;
import com.alibaba.lightapp.runtime.ariver.utils.TheOneAppUtils;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5ServiceUtils;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappcommon.h5plugin.H5VConsolePlugin;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;

import java.util.Stack;

import taurus.UiHandler;

public class MiniAppDebugPanelPlugin extends H5VConsolePlugin {
    private static final String TINY_DEBUG_CONSOLE = "tinyDebugConsole";
    private static final String SEND_MESSAGE_FROM_VCONSOLE_TO_APPX = "sendMsgFromVConsoleToAppx";

    private boolean isAriverContainer = false;

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(TINY_DEBUG_CONSOLE);
        filter.addAction(SEND_MESSAGE_FROM_VCONSOLE_TO_APPX);
    }

    @Override
    public boolean ensurePackageReady(String url) {
        return super.ensurePackageReady(url);
    }

    @Override
    public boolean handleEvent(final H5Event event, H5BridgeContext bridgeContext) {

        // Runs before the base handler, so isAriverContainer, and with it getVConsoleAppId,
        // already reflects this event when the base class handles it.
        checkContainerType(event);

        boolean handled = super.handleEvent(event, bridgeContext);

        // Without an action there is nothing more to do, and the base result is returned.
        if (null == event || TextUtils.isEmpty(event.getAction()))
            return handled;

        String action = event.getAction();

        //延迟后把vconsole小程序的session移到栈底
        if (TextUtils.equals(action, "shouldShowConsoleBtn") && RuntimeFeatureManager.getInstance().isFeatureOpen(
            "hybrid_enable_vconsole_session_move",
                true)) {

            // The sessions are scanned after 500 ms on the UI handler; the shouldShowConsoleBtn
            // event itself still returns the base result rather than true.
            UiHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    H5Session vConsoleSession = null;
                    //查找vconsole小程序所在的session
                    H5Service h5Service = H5ServiceUtils.getH5Service();
                    if (h5Service != null) {
                        Stack<H5Session> sessions = h5Service.getSessions();
                        // The search runs only when there is more than one session, since a single
                        // session has nothing to reorder.
                        if (sessions != null && sessions.size() > 1) {
                            for (int i = 0; i < sessions.size(); i++) {
                                H5Session session = sessions.get(i);
                                if (session != null) {
                                    String appId = session.getId();
                                    // Matches the first session whose id contains the vconsole app
                                    // id; the loop breaks right after the remove because later
                                    // indices shift.
                                    if (!TextUtils.isEmpty(appId) && appId.contains("<VCONSOLE_APP_ID>")) {
                                        vConsoleSession = sessions.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        // Index 0 of a Stack is its bottom, so the vconsole session ends up below
                        // every other session; if nothing matched, the stack is unchanged.
                        if (vConsoleSession != null) {
                            sessions.add(0, vConsoleSession);
                        }
                    }
                }
            }, 500);
        } else if (TextUtils.equals(action, TINY_DEBUG_CONSOLE)) {
            // No bridge result is sent for these two actions; the work is queued and true is
            // returned at once.
            tinyDebugConsole(event);
            return true;
        } else if (TextUtils.equals(action, SEND_MESSAGE_FROM_VCONSOLE_TO_APPX)) {
            sendMessageFromVConsoleToAppx(event);
            return true;
        }

        return handled;
    }

    @Override
    public String getVConsoleAppId() {
        // Follows the flag last set by checkContainerType, which persists across events on this
        // plugin instance.
        if(isAriverContainer){
            return "<ARIVER_VCONSOLE_APP_ID>";
        }
        return "<VCONSOLE_APP_ID>";
    }

    private void tinyDebugConsole(final H5Event event) {
        H5Utils.getExecutor("NORMAL").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Wraps the entry as {data: {type, content}} and pushes it to the debug panel
                    // page as onTinyDebugConsole; if the panel page is not open, the entry is only
                    // logged.
                    String content = H5Utils.getString(event.getParam(), "content");
                    String type = H5Utils.getString(event.getParam(), "type");
                    JSONObject contentJsonObj = new JSONObject();
                    contentJsonObj.put("type", type);
                    contentJsonObj.put("content", content);
                    JSONObject out = new JSONObject();
                    out.put("data", contentJsonObj);
                    H5Page h5Page = TinyAppStorage.getInstance().getDebugPanelH5Page();
                    if (h5Page != null) {
                        h5Page.getBridge().sendToWeb("onTinyDebugConsole", out, null);
                    } else {
                        RVLogger.d(TAG, "VConsole is not ready:");
                    }
                } catch (Exception e) {
                    // Exceptions are caught and logged so that a bad message does not escape into
                    // the executor.
                    RVLogger.e(TAG, "exception detail: ", e);
                }
            }
        });
    }

    private void sendMessageFromVConsoleToAppx(final H5Event event) {
        H5Utils.getExecutor("NORMAL").execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The vconsole's data field becomes {content} and goes to the app of the
                    // event's activity under the same onTinyDebugConsole name; an activity that is
                    // not a TheOneActivityBase only produces an error log.
                    String content = H5Utils.getString(event.getParam(), "data");
                    JSONObject contentJsonObj = new JSONObject();
                    contentJsonObj.put("content", content);
                    if (event.getActivity() instanceof TheOneActivityBase) {
                        TheOneAppUtils.sendToAppWrapData(((TheOneActivityBase) event.getActivity()).getActivityHelper().getApp(),
                                "onTinyDebugConsole", contentJsonObj, null);
                    } else {
                        RVLogger.e(TAG,"event.getActivity() : " + event.getActivity() + " can not cast to TheOneActivityBase");
                    }
                } catch (Exception e) {
                    RVLogger.e(TAG, "exception detail: ", e);
                }
            }
        });
    }

    private void checkContainerType(H5Event event) {
        // Only shouldShowConsoleBtn events with params update the flag. A missing ddAriver reads
        // as false, so a later event without it switches back to the default app id.
        if (event == null || event.getAction() == null || event.getParam() == null
                || !TextUtils.equals(event.getAction(), "shouldShowConsoleBtn")) {
            return;
        }
        isAriverContainer = H5Utils.getBoolean(event.getParam(), "ddAriver",false);
    }
}
