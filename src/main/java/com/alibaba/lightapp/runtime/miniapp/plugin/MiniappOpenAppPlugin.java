/*
 * Implements the "openApp" and "exitApp" bridge actions for a mini app. openApp looks up the open
 * list for the calling mini app and takes the entry whose appId matches the request. That entry's
 * bizType picks how its linkUrl template is filled in: "$CORPID$" from an org's corp id and
 * "$PAGE$" from the openPage param. The URL is then opened on the UI thread through
 * RuntimeNavigator, and success is sent. When several orgs are bound, a single-choice dialog picks
 * the org before the URL is built. exitApp closes the app through the page's title bar, but only
 * for known activity and title bar types. Errors go through MiniAppUtil.callBackErrorBridge.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.ariver.TheOneActivityBase;
import com.alibaba.lightapp.runtime.ariver.view.TheOneBaseTitleView;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniAppMainComponentActivity;
import com.alibaba.lightapp.runtime.miniapp.activity.MiniappActivity;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.provider.MiniAppApiManagerImpl;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alibaba.lightapp.runtime.miniapp.view.BaseNavbarView;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.ArrayList;
import java.util.List;

import taurus.LongParser;

public class MiniappOpenAppPlugin extends MiniBasePlugin {
    private static final String TAG = "MiniappOpenAppPlugin";

    public static final String OPEN_APP = "openApp";
    public static final String EXIT_APP = "exitApp";

    private static final String PARAM_APPID = "appId";
    private static final String PARAM_PAGE = "openPage";

    /**
     * Keys read from each open-list entry. The entry's appId is matched against the requested
     * appId; it is not the mini app id used to find org bindings.
     */
    private static final String CAN_OPEN_APP_INFO_APP_ID = "appId";
    private static final String CAN_OPEN_APP_INFO_URL_TEMPLATE = "linkUrl";
    private static final String CAN_OPEN_APP_INFO_BIZ_TYPE = "bizType";
    private static final String CAN_OPEN_APP_INFO_MINIAPP_ID = "miniAppId";

    /**
     * Tokens in the linkUrl template that are replaced with the corp id and the page before the
     * URL is opened.
     */
    private static final String URL_PLACEHOLDER_CORP_ID = "$CORPID$";
    private static final String URL_PLACEHOLDER_PAGE = "$PAGE$";

    /**
     * Sent when the requested appId has no entry in the caller's open list, including when the
     * list itself could not be loaded.
     */
    public static final int ERROR_CODE_NOT_IN_OPEN_LIST = 50001;
    /**
     * Sent by the bizType 1 path when no org is bound to the entry's miniAppId, whether the org
     * list is null or empty.
     */
    public static final int ERROR_CODE_NO_ORG_BIND = 50002;

    @Override
    public void onPrepare(H5EventFilter h5EventFilter) {
        super.onPrepare(h5EventFilter);
        h5EventFilter.addAction(OPEN_APP);
        h5EventFilter.addAction(EXIT_APP);
    }

    @Override
    public boolean handleEvent(H5Event h5Event, H5BridgeContext h5BridgeContext) {
        // A null event or bridge context is passed to the base class before getAction is read.
        if (h5Event == null || h5BridgeContext == null) {
            return super.handleEvent(h5Event, h5BridgeContext);
        }
        switch (h5Event.getAction()) {
            case OPEN_APP:
                openAppAction(h5Event, h5BridgeContext);
                break;
            case EXIT_APP:
                exitAppAction(h5Event,h5BridgeContext);
                break;
            default:
                return super.handleEvent(h5Event, h5BridgeContext);
        }
        // Both handled actions return true even when they reply with an error.
        return true;
    }

    /**
     * dd.openApp jsapi实现
     *
     * @param h5Event
     * @param h5BridgeContext
     */
    private void openAppAction(H5Event h5Event,
                               final H5BridgeContext h5BridgeContext) {
        JSONObject jsonObject = h5Event.getParam();
        if (jsonObject == null) {
            MiniAppUtil.callBackErrorBridge(h5BridgeContext, 3);
            MiniLogger.traceApi(TAG, "param null");
            return;
        }
        // An empty or missing appId sends error code 2 before the open list is fetched.
        final String appId = jsonObject.getString(PARAM_APPID);

        if (TextUtils.isEmpty(appId)) {
            MiniAppUtil.callBackErrorBridge(h5BridgeContext, 2);
            return;
        }

        // The id from getMiniAppId selects which open list applies. A null id gives a null list
        // from getCanOpenAppList, so the call ends with ERROR_CODE_NOT_IN_OPEN_LIST.
        final String mainMiniAppId =getMiniAppId(h5Event,h5BridgeContext);
        List<JSONObject> appList = getCanOpenAppList(mainMiniAppId);
        final JSONObject canOpenApp = getCanOpenAppInfo(appList,appId);
        if (canOpenApp == null) {
            MiniAppUtil.callBackErrorBridge(h5BridgeContext, ERROR_CODE_NOT_IN_OPEN_LIST);
            return;
        }
        // bizType is stored as a string. It is parsed with -1 as the default, and -1 matches no
        // case below, so it reaches the default error branch.
        final int bizType = LongParser.parseOrDefault(canOpenApp.getString(CAN_OPEN_APP_INFO_BIZ_TYPE),-1);
        final String appPage = jsonObject.getString(PARAM_PAGE);
        final String miniAppId = canOpenApp.getString(CAN_OPEN_APP_INFO_MINIAPP_ID);
        final String urlTemplate = canOpenApp.getString(CAN_OPEN_APP_INFO_URL_TEMPLATE);
        // The context is needed both for the org lookups and for navigation, so a null context
        // stops the call with error 3.
        final Context context = getContext(h5Event);

        if (context == null) {
            MiniAppUtil.callBackErrorBridge(h5BridgeContext, 3);
            MiniLogger.traceApi(TAG, "empty context?!");
            return;
        }
        // bizType 1 resolves the org from the entry's miniAppId, 2 uses the current org, and 4
        // only fills in the page. Any other value sends error 3 and logs the value.
        switch (bizType) {
            case 1:
                openIsvApp(context, miniAppId, appPage, h5BridgeContext, urlTemplate);
                break;
            case 2:
                openCorpApp(context, appPage, urlTemplate, h5BridgeContext);
                break;
            case 4:
                openPersonalApp(context, appPage, urlTemplate, h5BridgeContext);
                break;
            default:
                MiniAppUtil.callBackErrorBridge(h5BridgeContext, 3);
                MiniLogger.traceApi(TAG, "invalid bizType of open app, bizType = " + bizType);
                break;
        }
    }

    /**
     * openPersonalApp
     *
     * @param context         activity context.
     * @param page            Page to open.
     * @param urlTemplate     url template
     * @param h5BridgeContext h5 bridge context object.
     */
    private void openPersonalApp(Context context, String page, String urlTemplate, final H5BridgeContext h5BridgeContext) {
        // No org is involved here, so only "$PAGE$" is replaced and any "$CORPID$" in the template
        // is left as it is.
        String url = urlTemplate;
        // 替换 Page
        url = MiniAppUtil.replaceEncodedUrl(url, URL_PLACEHOLDER_PAGE, page);
        jumpApp(url, context, h5BridgeContext);
    }

    /**
     * openCorpApp
     *
     * @param context         activity context.
     * @param page            Page to open.
     * @param urlTemplate     url template
     * @param h5BridgeContext h5 bridge context object.
     */
    private void openCorpApp(Context context, String page, String urlTemplate, final H5BridgeContext h5BridgeContext) {
        // The current org's id is turned into a corp id in openCorpOrIsvAppByOrgId, so the corp id
        // comes from whichever org is active for this context.
        long orgId = OAInterface.getInterfaceImpl().getCurrentOrgId(context);
        openCorpOrIsvAppByOrgId(context, urlTemplate, orgId, page, h5BridgeContext);
    }

    /**
     * openIsvApp
     *
     * @param context         activity context.
     * @param page            Page to open.
     * @param urlTemplate     url template
     * @param h5BridgeContext h5 bridge context object.
     */
    private void openIsvApp(final Context context, final String isvAppId, final String page, final H5BridgeContext h5BridgeContext, final String urlTemplate) {
        // The org list is keyed by the entry's miniAppId, not by the requested appId. A null list
        // or an empty one both end in ERROR_CODE_NO_ORG_BIND.
        final List<Long> oidList = OAInterface.getInterfaceImpl().getOrgListByMiniAppId(isvAppId);
        if (oidList == null) {
            MiniAppUtil.callBackErrorBridge(h5BridgeContext, ERROR_CODE_NO_ORG_BIND);
            MiniLogger.traceApi(TAG, "oidList is null");
            return;
        }
        int size = oidList.size();
        if (size < 1) {
            MiniAppUtil.callBackErrorBridge(h5BridgeContext, ERROR_CODE_NO_ORG_BIND);
        } else if (size == 1) {
            // With exactly one bound org, it is opened directly and no dialog is shown.
            long orgId = LongParser.toLong(oidList.get(0));
            openCorpOrIsvAppByOrgId(context, urlTemplate, orgId, page, h5BridgeContext);
        } else {
            // 多个组织，弹窗选择，之后回调
            final List<String> orgNames = new ArrayList<>();
            // shownOrgIds runs parallel to orgNames, so the dialog index maps back to an org. Orgs
            // whose name lookup gives null are left out. For example, with oidList [a, b, c] where
            // b has no name, the lists are [nameA, nameC] and [a, c], so choosing index 1 opens c.
            final List<Long> shownOrgIds = new ArrayList<>();
            for (Long orgId : oidList) {
                String orgName = getOrgNameByOrgId(orgId);
                // orgName 理论上不应该为空
                if (orgName != null) {
                    orgNames.add(orgName);
                    shownOrgIds.add(orgId);
                }
            }

            // The name lookups run on the calling thread, and only the dialog is built and shown
            // on the UI thread.
            CallbackUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A one-element array lets the anonymous listeners record the choice. It
                    // starts at 0 to match the item preselected in setSingleChoiceItems.
                    final int[] chooseIndex = {0};
                    String[] items = new String[orgNames.size()];
                    // 默认选中第一个
                    new DDAppCompatAlertDialog.Builder(context)
                            .setTitle(context.getString(R.string.dt_contact_smart_device_choose_org_title))
                            .setSingleChoiceItems(orgNames.toArray(items), 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    chooseIndex[0] = which;
                                }
                            }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel sends error 11 and does not navigate.
                            MiniAppUtil.callBackErrorBridge(h5BridgeContext, 11);
                        }
                    }).setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If every name lookup failed, the dialog has no items and shownOrgIds
                            // is empty, so confirming falls back to the first org in oidList.
                            long selectedOrgId = LongParser.toLong(shownOrgIds.isEmpty() ? oidList.get(0) : shownOrgIds.get(chooseIndex[0]));
                            openCorpOrIsvAppByOrgId(context, urlTemplate, selectedOrgId, page, h5BridgeContext);
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Turns an org id into a corp id, then into org info. Any Throwable or missing info gives
     * null, which keeps that org out of the dialog.
     */
    private String getOrgNameByOrgId(Long orgId) {
        try {
            String corpId = OAInterface.getInterfaceImpl().getCorpIdByOid(orgId);
            OrgMicroAPPObject orgObject = OAInterface.getInterfaceImpl().getOrgInfoByCorpId(corpId);
            if (orgObject != null) {
                return orgObject.orgName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 获取可打开小程序应用列表
     */
    private List<JSONObject> getCanOpenAppList(String miniAppId) {
        // A null mini app id gives a null list, which the caller reports as not being in the open
        // list.
        if(miniAppId == null){
            return null;
        }
        try {
            // Gets the provider registered under the H5ApiManager name from H5Service and casts it
            // to MiniAppApiManagerImpl. A missing service or a provider of another type throws
            // inside the try, is caught, and gives null.
            MiniAppApiManagerImpl miniAppApiManager = (MiniAppApiManagerImpl) ((H5Service) H5Utils.findServiceByInterface(H5Service.class.getName())).getProviderManager().getProvider(H5ApiManager.class.getName());
            if(miniAppApiManager != null){
                return miniAppApiManager.getOpenAppList(miniAppId);
            }
            MiniLogger.traceApi(TAG, "getCanOpenAppList, can't get miniapp manager");
        } catch (Throwable e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从列表中查找指定应用的信息
     */
    private JSONObject getCanOpenAppInfo(List<JSONObject> appList,String appId) {
        // Returns the first entry whose appId equals the requested one, so among duplicates the
        // earlier entry wins. Null entries are skipped, and a null list or appId gives null.
        if(appList != null && appId != null){
            for(JSONObject object : appList){
                if(object != null && TextUtils.equals(object.getString(CAN_OPEN_APP_INFO_APP_ID),appId)){
                    return object;
                }
            }
        }
        return null;
    }

    /**
     * jumpApp
     *
     * @param url               Router url.
     * @param context           activity context.
     * @param h5BridgeContext   h5 bridge context object.
     */
    private void jumpApp(final String url, final Context context, final H5BridgeContext h5BridgeContext) {
        // Navigation and the success reply both run on the UI thread. Success is sent after
        // RuntimeNavigator.open returns, and the null check covers callers that pass no bridge
        // context.
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                RuntimeNavigator.open(context, bundle);
                if (h5BridgeContext != null) {
                    h5BridgeContext.sendSuccess();
                }
            }
        });
    }

    /**
     * 根据orgId获取Url模板参数后，拼接并点击跳转
     *
     * @param context         activity context.
     * @param urlTemplate     url template
     * @param orgId           open biz orgId
     * @param page            Page to open.
     * @param h5BridgeContext h5 bridge context object.
     */
    private void openCorpOrIsvAppByOrgId(Context context, String urlTemplate, long orgId, String page, final H5BridgeContext h5BridgeContext) {
        String url = urlTemplate;
        // The corp id is looked up from the org id that was passed in. For bizType 1 this is the
        // single bound org or the org picked in the dialog; for bizType 2 it is the current org.
        String corpId = OAInterface.getInterfaceImpl().getCorpIdByOid(orgId);
        // 替换 CorpId 和 Page
        url = MiniAppUtil.replaceEncodedUrl(url, URL_PLACEHOLDER_CORP_ID, corpId);
        // "$CORPID$" is replaced first and "$PAGE$" second, both through
        // MiniAppUtil.replaceEncodedUrl.
        url = MiniAppUtil.replaceEncodedUrl(url, URL_PLACEHOLDER_PAGE, page);
        jumpApp(url, context, h5BridgeContext);
    }

    /**
     * dd.exitApp jsapi实现
     *
     * @param h5Event
     * @param h5BridgeContext
     */

    private void exitAppAction(H5Event h5Event, final H5BridgeContext h5BridgeContext) {
        try {
            Context context = getContext(h5Event);
            // Only the three container activity types may exit. Anything else, including a null
            // context, sends 10001 "invalid Activity".
            if (!(context instanceof MiniappActivity) && !(context instanceof MiniAppMainComponentActivity) && !(context instanceof TheOneActivityBase)) {
                MiniLogger.traceApi(TAG, "exitAppAction, is not MiniApp legal Container");
                MiniAppUtil.callBackErrorBridge(h5BridgeContext, 10001, "invalid Activity");
                return;
            }
            // The title bar decides how the app is closed: either of the two known types closes it
            // and sends success, and any other title bar sends 10002 "invalid Nav Bar".
            if (h5Event.getH5page().getH5TitleBar() instanceof BaseNavbarView) {
                ((BaseNavbarView) h5Event.getH5page().getH5TitleBar()).closeMicroAppByJSAPI();
                MiniLogger.traceApi(TAG, "exitAppAction, success");
                if(h5BridgeContext != null){
                    h5BridgeContext.sendSuccess();
                }
            }
            else if (h5Event.getH5page().getH5TitleBar() instanceof TheOneBaseTitleView) {
                ((TheOneBaseTitleView) h5Event.getH5page().getH5TitleBar()).closeMicroAppByJSAPI();
                MiniLogger.traceApi(TAG, "exitAppAction, success");
                if(h5BridgeContext != null){
                    h5BridgeContext.sendSuccess();
                }
            } else {
                MiniAppUtil.callBackErrorBridge(h5BridgeContext, 10002, "invalid Nav Bar");
            }
        } catch (Exception e) {
            // Any exception in the try, such as one raised when getH5page returns null, is logged
            // with its stack and sent as error code 3.
            MiniLogger.traceApi(TAG, CommonUtils.getStackMsg(e));
            MiniAppUtil.callBackErrorBridge(h5BridgeContext, 3);
        }
    }
}
