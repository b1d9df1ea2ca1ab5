/*
 * Applies title-bar changes that a mini-app page requests through the H5 bridge: system-menu
 * visibility, the leave-confirm switch, title colour, and option-menu badges and red dots.
 * handleEvent picks a route from the action name. Menu visibility and leave-confirm both build a
 * JSON object and pass it to the page's title bar through setOptionMenu. The title colour is
 * applied in interceptEvent, so handleEvent only acknowledges it. Badge and red-dot calls go first
 * to a NavbarView that supports dual icons, then to a TitleView, and any other action is answered
 * with error 10000 "not support".
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.ariver.utils.TheOneUIUtil;
import com.alibaba.lightapp.runtime.ariver.view.baseinterface.TitleView;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.view.BaseNavbarView;
import com.alibaba.lightapp.runtime.miniapp.view.NavbarView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.H5TitleView;

/**
 * 统一处理设置导航栏，如：红点，角标等
 */

public class MiniNavBarPlugin extends MiniBasePlugin {

    private static final String TAG = "MiniNavBarPlugin";

    //////////////////////////////////////////////////////////////////////

    private static final String SET_SHOW_SYSTEM_MENU = "setShowSystemMenu";
    /**
     * The four badge and red-dot actions below are served only by handleEvent's view lookups, not
     * by a dedicated helper.
     */
    private static final String SET_OPTION_MENU_BADGE = "setOptionMenuBadge";
    private static final String REMOVE_OPTION_MENU_BADGE = "removeOptionMenuBadge";
    private static final String SHOW_OPTION_MENU_REDDOT = "showOptionMenuRedDot";
    private static final String HIDE_OPTION_MENU_REDDOT = "hideOptionMenuRedDot";
    public static final String SET_TITLE_COLOR = "setTitleColor";//设置标题栏颜色

    /* 透明标题栏相关参数 */
    public static final String PARAM_TITLE_BAR_COLOR = "titleBarColor";
    public static final String PARAM_TITLE_PARENT_TITLE = "transparentTitle";
    public static final String PARAM_TITLE_PENETRATE = "titlePenetrate";

    public static final String PARAM_TITLE = "title";
    public static final String PARAM_TITLE_COLOR = "color";

    /**
     * Both leave-confirm actions share setLeaveConfirmStatus and differ only in the enabled flag
     * passed to it.
     */
    public static final String DISABLE_LEAVE_CONFIRM = "disableLeaveConfirm";
    public static final String ENABLE_LEAVE_CONFIRM = "enableLeaveConfirm";

    public static final String PARAM_SHOW_SYSTEM_MENU = "showSystemMenu";
    /**
     * setLeaveConfirmStatus writes the literal "leave_confirm_status" and "leave_confirm_param"
     * rather than these constants, so renaming a constant does not change the keys sent to the
     * title bar.
     */
    public static final String PARAM_LEAVE_CONFIRM_STATUS = "leave_confirm_status";
    public static final String PARAM_LEAVE_CONFIRM_PARAM = "leave_confirm_param";
    public static final String PARAM_LEAVE_CONFIRM_PARAM_INFO = "info";
    public static final String PARAM_LEAVE_CONFIRM_PARAM_INFO_TITLE = "title";
    public static final String PARAM_LEAVE_CONFIRM_PARAM_INFO_CONTENT = "content";
    public static final String PARAM_LEAVE_CONFIRM_PARAM_EFFECT = "effect";
    public static final String PARAM_LEAVE_CONFIRM_PARAM_EFFECT_BACK = "back";
    public static final String PARAM_LEAVE_CONFIRM_PARAM_EFFECT_CLOSE = "close";

    ///////////////////////////////////////////////////////////////////////////////////////////////
    //为双icon参数预留
    public static final String PARAM_STYLE = "style"; //按钮样式风格
    /**
     * The button-style values for the style parameter are declared here but not read anywhere in
     * this class.
     */
    public static final int VALUE_BUTTON_STYLE_BLUE = 0;
    public static final int VALUE_BUTTON_STYLE_WHITE = 1;

    public static final String PARAM_BUTTON = "button";
    public static final String PARAM_MENU_INDEX = "menuIndex";
    public static final String PARAM_TYPE = "type";
    public static final String PARAM_TEXT = "text";
    public static final String PARAM_ICON = "icon";
    public static final String PARAM_DISABLE = "disable";
    public static final String PARAM_BUTTON_TYPE = "buttonType";
    ///////////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Every action that handleEvent branches on is registered here, so a new action needs both
        // an addAction line and a branch in handleEvent.
        filter.addAction(SET_SHOW_SYSTEM_MENU);
        filter.addAction(SET_OPTION_MENU_BADGE);
        filter.addAction(REMOVE_OPTION_MENU_BADGE);
        filter.addAction(SHOW_OPTION_MENU_REDDOT);
        filter.addAction(HIDE_OPTION_MENU_REDDOT);
        filter.addAction(ENABLE_LEAVE_CONFIRM);
        filter.addAction(DISABLE_LEAVE_CONFIRM);
        filter.addAction(SET_TITLE_COLOR);

    }

    /**
     * Only setTitleColor gets work here: the colour is applied before handleEvent runs, and every
     * event, whatever its action, is then passed on to the superclass.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        //拦截设置标题栏颜色
        if(event != null && SET_TITLE_COLOR.equals(event.getAction())){
            JSONObject params = event.getParam();
            // A missing "color" key leaves the title bar untouched, yet handleEvent still reports
            // success for the action.
            if(params != null && params.containsKey(PARAM_TITLE_COLOR)){
                H5TitleView h5TitleView = event.getH5page().getH5TitleBar();
                if(h5TitleView instanceof BaseNavbarView){
                    // fastjson's getIntValue turns the colour value into an int, which then goes
                    // unchanged to setTitleBarColor.
                    int titleColor = params.getIntValue(PARAM_TITLE_COLOR);
                    ((BaseNavbarView) h5TitleView).setTitleBarColor(titleColor);
                }
            }
        }

        return super.interceptEvent(event, context);
    }

    /**
     * Actions that need no view lookup are answered first and return true; the badge and red-dot
     * actions need a live title bar and fall through to the lookups below.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        String action = event.getAction();

        if (SET_SHOW_SYSTEM_MENU.equals(action)) {
            //设置是否显示系统Menu
            setShowSystemMenu(event, context);
            return true;

        } else if (ENABLE_LEAVE_CONFIRM.equals(action)) {
            setLeaveConfirmStatus(event, context, true);
            return true;

        } else if (DISABLE_LEAVE_CONFIRM.equals(action)) {
            setLeaveConfirmStatus(event, context, false);
            return true;

        } else if (SET_TITLE_COLOR.equals(action)) {
            // 颜色已在 interceptEvent 中设置
            context.sendSuccess();
            return true;

        }

        // This check runs before either lookup, so the "either page or titlebar is null" error
        // branches inside getNavbarView and getTheOneTitle are not reached from this method.
        if (event.getH5page() == null || event.getH5page().getH5TitleBar() == null) {
            context.sendError(10000, "either page or titlebar is null");
            return true;
        }

        // A null result means the title bar is not a NavbarView or lacks dual-icon support, and
        // the same action is then retried against a TitleView.
        BaseNavbarView navbarView = getNavbarView(event, context);
        if (navbarView != null) {


            if (SET_OPTION_MENU_BADGE.equals(action)) {
                navbarView.setOptionMenuBadge(event.getParam());
                context.sendSuccess();
                return true;

            } else if (REMOVE_OPTION_MENU_BADGE.equals(action)) {
                navbarView.removeOptionMenuBadge(event.getParam());
                context.sendSuccess();
                return true;

            } else if (SHOW_OPTION_MENU_REDDOT.equals(action)) {
                navbarView.showOptionMenuRedDot(event.getParam());
                context.sendSuccess();
                return true;

            } else if (HIDE_OPTION_MENU_REDDOT.equals(action)) {
                navbarView.hideOptionMenuRedDot(event.getParam());
                context.sendSuccess();
                return true;
            }
        }


        // This is the fallback for title bars that are not a dual-icon NavbarView; an action
        // matched in neither block falls through to the "not support" error.
        TitleView theOneTitleView = getTheOneTitle(event, context);
        if (theOneTitleView != null) {

            if (SET_OPTION_MENU_BADGE.equals(action)) {
                theOneTitleView.setOptionMenuBadge(event.getParam());
                context.sendSuccess();
                return true;

            } else if (REMOVE_OPTION_MENU_BADGE.equals(action)) {
                theOneTitleView.removeOptionMenuBadge(event.getParam());
                context.sendSuccess();
                return true;

            } else if (SHOW_OPTION_MENU_REDDOT.equals(action)) {
                theOneTitleView.showOptionMenuRedDot(event.getParam());
                context.sendSuccess();
                return true;

            } else if (HIDE_OPTION_MENU_REDDOT.equals(action)) {
                theOneTitleView.hideOptionMenuRedDot(event.getParam());
                context.sendSuccess();
                return true;
            }
        }


        // 未识别的事件，给出提示
        context.sendError(10000, "not support");

        return super.handleEvent(event, context);
    }


    /**
     * Error 10001 is returned before the page is looked at when leave-confirm is switched off at
     * runtime level. Disabling sends only {leave_confirm_status:false}. Enabling also needs valid
     * display info under leave_confirm_param.
     */
    private void setLeaveConfirmStatus(H5Event event, H5BridgeContext context, boolean enabled) {
        if (!RuntimeUtil.isEnableMiniAppLeaveConfirm()) {
            context.sendError(10001, "api is not support");
            return;
        }

        if (event != null && event.getH5page() != null && event.getH5page().getH5TitleBar() != null) {
            JSONObject param = new JSONObject();
            H5TitleView h5TitleView = event.getH5page().getH5TitleBar();
            //1.只控制开关
            param.put("leave_confirm_status", enabled);

            if (enabled) {
                //2.只有开启的时候，才支持传递展示文案等信息
                JSONObject info = new JSONObject();
                // extractLeaveConfirmParam fills info from the caller's parameters; when it
                // returns false, error 20 is sent and the title bar is left unchanged.
                if (!TheOneUIUtil.extractLeaveConfirmParam(event.getParam(), info)) {
                    context.sendError(20, "enableLeaveConfirm error : param is avaliable");
                    return;// 参数校验失败！
                }

                param.put("leave_confirm_param", info);
            }

            // The title bar receives the whole switch in one setOptionMenu call, e.g.
            // {"leave_confirm_status":true,"leave_confirm_param":{...}}.
            h5TitleView.setOptionMenu(param);
            context.sendSuccess();
        } else {
            context.sendError(10000, "setLeaveConfirmStatus error :either page or titlebar is null");
        }
    }


    /**
     * When the caller leaves out showSystemMenu, the default of true is sent, so the menu is
     * shown; the title bar always gets exactly the one key.
     */
    private void setShowSystemMenu(H5Event event, H5BridgeContext context) {
        if (event != null && event.getH5page() != null && event.getH5page().getH5TitleBar() != null) {
            boolean showSystemMenu = H5Utils.getBoolean(event.getParam(), PARAM_SHOW_SYSTEM_MENU, true);
            JSONObject param = new JSONObject();
            param.put(PARAM_SHOW_SYSTEM_MENU, showSystemMenu);
            event.getH5page().getH5TitleBar().setOptionMenu(param);
            context.sendSuccess();
        } else {
            context.sendError(10000, "setShowSystemMenu error :either page or titlebar is null");
        }
    }

    /**
     * Returns the title bar only when it is a NavbarView reporting dual-icon support. Other title
     * bars are logged and yield null without a bridge error, so the caller can still try the
     * TitleView path.
     */
    private BaseNavbarView getNavbarView(H5Event event, H5BridgeContext bridgeContext) {
        if (event != null && event.getH5page() != null && event.getH5page().getH5TitleBar() != null) {
            H5TitleView titleView = event.getH5page().getH5TitleBar();
            if (titleView instanceof NavbarView) {
                NavbarView navbarView = (NavbarView) titleView;
                if (navbarView.isSupportDualIcon()) {
                    return navbarView;
                }
                MiniLogger.traceApi(TAG, "h5TitleView is not support dual icon");
                return null;
            }
            MiniLogger.traceApi(TAG, "h5TitleView is not NavbarView");
            return null;
        } else {
            bridgeContext.sendError(10000, "either page or titlebar is null");
            return null;
        }
    }

    /**
     * A plain cast test: any title bar that also implements TitleView is returned, and any other
     * kind is logged and yields null.
     */
    private TitleView getTheOneTitle(H5Event event, H5BridgeContext bridgeContext) {
        if (event != null && event.getH5page() != null && event.getH5page().getH5TitleBar() != null) {
            H5TitleView titleBarView = event.getH5page().getH5TitleBar();
            if (titleBarView instanceof TitleView) {
                return (TitleView) titleBarView;
            } else {
                MiniLogger.traceApi(TAG, "not TheOne TitleView, titleView:", titleBarView);
                return null;
            }
        } else {
            bridgeContext.sendError(10000, "either page or titlebar is null");
            return null;
        }
    }

}
