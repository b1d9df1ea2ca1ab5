/*
 * Routes the "switchTab" and "setTabBar" bridge actions to the MiniappInstance that owns the
 * event's page, and leaves events from an H5Activity to the default handling. interceptEvent
 * handles events from any other activity at once. handleEvent reads "appId" from the page params,
 * looks up the instance through MiniAppInstanceManager and delegates to it. If any step yields
 * nothing (no page, params, app id or instance), the superclass handles the event.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.lightapp.runtime.miniapp.MiniappInstance;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppInstanceManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebulacore.ui.H5Activity;

public class MiniAppSessionTabBarPlugin extends H5SimplePlugin {

    private final static String SWITCH_TAB = "switchTab";
    private final static String SET_TAB_BAR = "setTabBar";

    @Override
    public void onPrepare(H5EventFilter eventFilter) {
        eventFilter.addAction(SWITCH_TAB);
        eventFilter.addAction(SET_TAB_BAR);
    }

    @Override
    public void onRelease() {
        super.onRelease();
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {

        // Events with a null activity are not handled here and go to the superclass.
        if (null != event && null != event.getActivity()) {
            if (event.getActivity() instanceof H5Activity) {
                return super.interceptEvent(event, context);
            }
            return handleEvent(event, context);
        }
        return super.interceptEvent(event, context);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {

        if (null == event || null == event.getH5page()) {
            return super.handleEvent(event, context);
        }

        H5Page currentPage = event.getH5page();
        if (null == currentPage || null == currentPage.getParams()) {
            return super.handleEvent(event, context);
        }

        String appId = currentPage.getParams().getString("appId");
        if (TextUtils.isEmpty(appId)) {
            return super.handleEvent(event, context);
        }

        // The instance is looked up on every event; when none is registered for this appId, the
        // superclass takes over.
        MiniappInstance miniAppInstance = MiniAppInstanceManager.getInstance()
                .getMiniAppInstance(appId);
        if (miniAppInstance == null) {
            return super.handleEvent(event, context);
        }

        //小程序业务可以在这里拦截Event相关的tabBar处理
        return miniAppInstance.handleSessionTabBarAction(event, context);
    }
}
