/*
 * Opens an http or https URL from a mini app in an external app through an ACTION_VIEW intent.
 * handleEvent sends the openBrowser action to openBrowser. openBrowser checks the params, page,
 * URL shape, the app's allowed-domain permission and the activity in that order, and answers the
 * first failure with an error code: 2 for bad input or a denied host, 3 for a missing page,
 * activity or handler. A success result is sent after the activity starts. An optional package and
 * class name pin the target, but only if that component is an exported handler of the same intent.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebulacore.Nebula;

import java.util.List;

import taurus.StringUtil;

public class MiniappBrowserPlugin extends MiniBasePlugin {

    private static final String TAG = "MiniappBrowserPlugin";
    public static final String OPEN_BROWSER = "openBrowser";

    private static final String PARAM_URL = "url";
    private static final String PARAM_PACKAGE_NAME = "packageName";
    private static final String PARAM_CLASS_NAME = "className";

    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(OPEN_BROWSER);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        // A null event or context skips dispatch and goes straight to the base class.
        if (event != null && context != null) {
            String action = event.getAction();
            switch (action) {
                case OPEN_BROWSER:
                    openBrowser(event, context);
                    return true;
                default:
                    break;
            }
        }

        return super.handleEvent(event, context);
    }

    private void openBrowser(H5Event event, H5BridgeContext context) {
        JSONObject param = event.getParam();
        if (param == null) {
            MiniLogger.traceApi(TAG, "param null");
            MiniAppUtil.callBackErrorBridge(context, 2, "param null");
            return;
        }

        H5Page page = event.getH5page();
        if (page == null) {
            MiniLogger.traceApi(TAG, "page null");
            MiniAppUtil.callBackErrorBridge(context, 3, "page null");
            return;
        }

        String url = param.getString(PARAM_URL);
        if (TextUtils.isEmpty(url)) {
            MiniLogger.traceApi(TAG, "url empty");
            MiniAppUtil.callBackErrorBridge(context, 2, "url empty");
            return;
        }

        Uri uri = H5UrlHelper.parseUrl(url);
        // A URL without a host or an http/https scheme, or one that fails to parse, is rejected below.
        String host = uri != null ? uri.getHost() : "";
        MiniLogger.traceApi(TAG, "uri =", uri, ", host =", host);
        // A URL whose scheme is ftp fails here even when it has a host; this branch sends code 2
        // with no message.
        if (TextUtils.isEmpty(host) || uri == null
                || !("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme()))) {
            MiniAppUtil.callBackErrorBridge(context, 2);
            return;
        }

        // Joins to the key Webview_Config_allowedDomain, which names the setting the host is
        // checked against for this app and page.
        String domainSetting = StringUtil.join(new String[]{"Webview_Config", "_", "allowedDomain"});
        boolean isHostAllow = Nebula.getH5TinyAppService().hasPermission(MiniAppUtil.getAppId(page), host, domainSetting, page);
        if (!isHostAllow) {
            MiniLogger.traceApi(TAG, "url not allowed");
            MiniAppUtil.callBackErrorBridge(context, 2, "url now allowed");
            return;
        }

        String packageName = param.getString(PARAM_PACKAGE_NAME);
        String className = param.getString(PARAM_CLASS_NAME);

        Activity activity = event.getActivity();
        if (activity == null) {
            MiniLogger.traceApi(TAG, "activity null");
            MiniAppUtil.callBackErrorBridge(context, 3);
            return;
        }

        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Both names must be present to pin a component; if only one is given, the intent stays
        // implicit and the system picks the handler.
        if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
            if (!isViewHandler(activity, intent, packageName, className)) {
                MiniLogger.traceApi(TAG, "component not a view handler");
                MiniAppUtil.callBackErrorBridge(context, 3);
                return;
            }
            intent.setClassName(packageName, className);
        }

        // resolveActivity guards startActivity, which would throw if nothing handled the intent;
        // success is reported only after the start call returns.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            MiniLogger.traceApi(TAG, "jump to browser, uri =", uri);
            activity.startActivity(intent);
            callbackSuccess(context);
        } else {
            MiniLogger.traceApi(TAG, "internal error");
            MiniAppUtil.callBackErrorBridge(context, 3);
        }
    }

    private static boolean isViewHandler(Activity activity, Intent intent, String packageName, String className) {
        // Queries the activities that resolve the same implicit VIEW intent. The named component
        // qualifies only if it appears there, is exported, and matches both the package and class
        // names exactly.
        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(intent, 0);
        if (infos == null) {
            return false;
        }
        for (ResolveInfo info : infos) {
            if (info != null && info.activityInfo != null && info.activityInfo.exported
                    && packageName.equals(info.activityInfo.packageName)
                    && className.equals(info.activityInfo.name)) {
                return true;
            }
        }
        return false;
    }

    private void callbackSuccess(H5BridgeContext context) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        context.sendBridgeResult(result);
    }
}
