/*
 * Handles three bridge actions from a mini app page by writing display flags into that page's
 * parameter Bundle. onPrepare registers the actions, and handleEvent casts the event target to
 * H5Page when it is one and dispatches on the action name. setShowShareMenu reads a boolean
 * "showShareMenu" that defaults to true, while hideShareMenu always passes false; both go through
 * setShowShareParam, which writes SHOW_SHARE_POP_MENU. showBackHome always writes SHOW_BACK_HOME
 * as true. When the page or its Bundle is missing, the bridge receives error code 3 instead of
 * success.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

public class MiniAppMenuParamPlugin extends H5SimplePlugin {

    /**
     * 设置右上角菜单是否可见
     */
    public static final String SET_SHOW_SHARE_MENU = "setShowShareMenu";

    /**
     * 隐藏右上角的菜单
     */
    public static final String HIDE_SHARE_MENU     = "hideShareMenu";

    /**
     * 是否展示回首页按钮
     */
    public static final String SHOW_BACK_HOME      = "showBackHome";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);

        filter.addAction(SET_SHOW_SHARE_MENU);
        filter.addAction(HIDE_SHARE_MENU);
        filter.addAction(SHOW_BACK_HOME);
    }

    /**
     * Always returns true, so every registered action counts as consumed, even when the target is
     * not a page; h5Page then stays null and each helper reports error code 3.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();
        H5Page h5Page = null;
        if(event.getTarget() != null && event.getTarget() instanceof H5Page){
            h5Page = (H5Page) event.getTarget();
        }

        if (SET_SHOW_SHARE_MENU.equals(action)) { // 设置分享菜单按钮是否可见
            setShowShareItem(h5Page, event, context);
        } else if (HIDE_SHARE_MENU.equals(action)) { // 隐藏分享按钮
            hideShareMenu(h5Page, context);
        } else if (SHOW_BACK_HOME.equals(action)) { // 展示回首页按钮
            setShowBackHome(h5Page, context);
        }
        return true;
    }



    private void setShowShareItem(H5Page h5Page, H5Event event, H5BridgeContext context){
        JSONObject param = event.getParam();
        // A call with no "showShareMenu" key falls back to true, so it shows the menu.
        boolean showShareItem = H5Utils.getBoolean(param, "showShareMenu", true);
        setShowShareParam(h5Page, showShareItem, context);
    }

    private void hideShareMenu(H5Page h5Page, H5BridgeContext context){
        setShowShareParam(h5Page, false, context);
    }

    /**
     * Shared by setShowShareMenu and hideShareMenu; the two differ only in the isShow value they
     * pass.
     */
    private void setShowShareParam(H5Page h5Page, boolean isShow, H5BridgeContext context){
        if (h5Page == null) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            return;
        }
        Bundle bundle = h5Page.getParams();
        if (bundle == null) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            return;
        }
        // The flag lives in this page's own params Bundle, so it is set per page and a later call
        // overwrites the earlier value.
        bundle.putBoolean("SHOW_SHARE_POP_MENU", isShow);
        // Success is reported only when a bridge context exists; with a null context the flag is
        // still written but nothing is answered.
        if (context != null) {
            context.sendSuccess();
        }
    }

    private void setShowBackHome(H5Page h5Page, H5BridgeContext context){
        if (h5Page == null) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            return;
        }
        Bundle bundle = h5Page.getParams();
        if (bundle == null) {
            MiniAppUtil.callBackErrorBridge(context, 3);
            return;
        }
        // Only true is ever written here; no action in this class sets the flag back to false.
        bundle.putBoolean("SHOW_BACK_HOME", true);
        if (context != null) {
            context.sendSuccess();
        }
    }

    @Override
    public void onRelease() {

    }
}
