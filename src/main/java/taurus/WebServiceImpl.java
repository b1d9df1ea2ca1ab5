/*
 * Routes requests to open web pages, mini apps and schema links, and delivers events to open web
 * pages. Web URLs go through buildBundleFromUrl, which copies query parameters into a Bundle and
 * turns dd_* parameters into title bar and orientation options, then through
 * useSystemWebViewIfListed and openRuntimeNavigator. App IDs go through openAppWithParams, which
 * adds the rotation and force-update flags. When the device-permission switch is on, it also
 * requests permissions remotely before or after opening. openMiniApp maps the ID through a
 * config-driven table cached in appIdMap and builds the launch URL. startSchema picks one of these
 * paths, or the Router, based on the form of the string. Events are sent to H5 page bridges, a
 * local broadcast and a "home_page" fragment.
 */
package taurus;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.dinggov.foundation.lifecycle.AppStateTracker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.fragment.RuntimeWebViewFragment;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.web.core.open.jsapi.navigator.model.AppPermissionResult;
import com.alibaba.taurus.web.core.utils.UserAppIdPermission;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class WebServiceImpl implements UrlHandler {

    private NavigationHelper navigationHelper = new NavigationHelper();
    private NavigationHelper.NavigationState navigationState = new NavigationHelper.NavigationState();

    @Override
    public void openApp(final String appId) {
        // Delegates with an empty Bundle, so no caller extras reach the app.
        openAppWithParams(appId, new Bundle());
    }

    @Override
    public void openAppWithParams(final String appId, Bundle params) {
        // A null bundle is replaced so the flags below can always be added; a non-null bundle is
        // changed in place and later handed to the runtime.
        if (params == null) {
            params = new Bundle();
        }

        // 支持旋转屏
        if (ScreenUtils.isRotationSupported(AppContext.getContext())) {
            params.putString("landscape", "auto");
        }

        // 添加强制升级是否开启的参数
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
            String enable = configService.getConfig("tenant_config", "forceUpdate", "");
            // Boolean.valueOf is true only for "true" in any letter case, so the "" default leaves
            // force update off.
            boolean forceUpdate = enable == null ? false : Boolean.valueOf(enable);
            if (forceUpdate) {
                params.putString("nbupdate", "synctry");
            }
        }

        /**
         * 增加应用的设备权限接口开关检测
         */
        if (configService != null) {
            String switchStr = configService.getConfig("app_config", "jsapi_device_permission_enable", "false");
            // The default is "false", so without this config entry the app opens at once and no
            // permission request is made.
            boolean deviceCheckSwitch = Boolean.parseBoolean(switchStr);

            if (deviceCheckSwitch) {
                HashMap<String, ArrayList<UserAppIdPermission>> appIdPermissions = PermissionCache.getAll();
                // When this app already has cached permissions, it opens right away. The request
                // below then only refreshes the cache, because its alreadyOpened flag is read from
                // this same map.
                if (appIdPermissions.get(appId) != null) {
                    openMiniApp(appId, params);
                }

                // 请求权限校验
                checkPermissionThenOpen(appId, params, appIdPermissions);
            } else {
                openMiniApp(appId, params);
            }
        } else {
            openMiniApp(appId, params);
        }
    }

    @Override
    public void openUrl(String url) {
        openUrlWithParams(url, new Bundle());
    }

    @Override
    public void openUrlWithParams(String url, Bundle params) {
        // Query parameters from the URL are written into the caller's bundle in place and override
        // caller keys with the same name.
        Bundle bundle = buildBundleFromUrl(url, params);
        // The return value is not needed because the same bundle object is changed.
        useSystemWebViewIfListed(url, bundle);

        // 支持旋转屏
        if (ScreenUtils.isRotationSupported(AppContext.getContext())) {
            bundle.putString("landscape", "auto");
        }

        openRuntimeNavigator(url, bundle);
    }

    private Bundle useSystemWebViewIfListed(String url, Bundle bundle) {
        try {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            if (configService != null) {
                String urlList = configService.getConfig("app_config", "user_system_webview_list", "[]");
                if (!TextUtils.isEmpty(urlList)) {
                    List<String> systemWebViewList = JSON.parseArray(urlList, String.class);
                    for (String matchUrl : systemWebViewList) {
                        if (url.contains(matchUrl)) {
                            bundle.putString("useSysWebView", "YES");
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            // A malformed list, a missing service or a null URL ends up here and is only logged;
            // the bundle is returned without the flag.
            Log2.e("taurusWeb", "sendToWebApp", "配置失败：" + e.getMessage());
        }
        return bundle;
    }

    @Override
    public void registerHandler(WebHandler handler) {
        WebHandlerRegistry.register(handler);
    }

    @Override
    public void sendEventToApps(String appId, String event, JSONObject params, EventCallback callback) {
        // A null result (no H5 service or no sessions) is handled the same as no pages: the
        // callback receives error "100002".
        List<H5Page> h5Pages = getH5PagesForApp(appId);
        if (h5Pages == null || h5Pages.size() == 0) {
            if (callback != null) {
                callback.onError("100002", AppContext.getContext().getString(R.string.web_error_app_not_exist));
            }
            return;
        }

        List<H5Page> pages = new ArrayList<>();
        Set<String> appIds = new HashSet<>();
        for (H5Page page : h5Pages) {
            Bundle bundle = page.getParams();
            String tempAppId =  bundle.getString("appId");
            // Pages without an appId are skipped, and so are pages with a different appId when one
            // was given. With an empty appId, pages of every app are collected.
            if (TextUtils.isEmpty(tempAppId) || (!TextUtils.isEmpty(appId) && !appId.equals(tempAppId))) {
                Log2.e("taurusWeb", "sendToWebApp", "app id is not correct!!" + tempAppId);
                continue;
            }
            // Only the first page found for each appId gets the event; later pages of the same app
            // are left out.
            if (!appIds.contains(tempAppId)) {
                pages.add(page);
                appIds.add(tempAppId);
            } else {
                if (TextUtils.isEmpty(tempAppId)) {
                    pages.add(page);
                }
            }
        }

        for (H5Page page : pages) {
            H5Bridge bridge = page.getBridge();
            if (null != bridge) {
                bridge.sendDataWarpToWeb(event, params, null);
            }
        }

        if (callback != null) {
            // Success echoes params back as soon as the event has been handed to the bridges; it
            // does not depend on any page receiving it.
            callback.onSuccess(params);
        }
    }

    @Override
    public void sendEventToPage(String appId, String event, JSONObject params, EventCallback callback) {
        // Sends both a local broadcast and a direct dispatch to the fragment. Success is reported
        // either way, because both steps catch and log their own errors.
        sendBroadcastEvent(event, params);
        sendEventToWorkFragment(event, params);
        if (callback != null) {
            callback.onSuccess(params);
        }
    }

    private void sendEventToWorkFragment(String event, JSONObject params){
        try {
            // A missing current activity, or a fragment of another type under "home_page", throws
            // here and is caught below, so nothing is dispatched.
            Activity currentActivity = (Activity) AppStateTracker.getInstance().getCurrentActivityRef().get();
            FragmentManager fm = currentActivity.getFragmentManager();
            if (fm != null) {
                RuntimeWebViewFragment fragment = (RuntimeWebViewFragment) fm.findFragmentByTag("home_page");
                if (fragment != null) {
                    // The fastjson object is converted to an org.json object by parsing its string
                    // form again, because dispatchEvent is given the org.json type.
                    org.json.JSONObject obj = new org.json.JSONObject(params.toString());
                    fragment.dispatchEvent(event, obj);
                }
            }
        } catch (Exception e) {
            Log2.e("taurusWeb", "sendWorkFragmentEvent", "sendToWebPage error, getCurrentFragment is null: " + e);
        }
    }

    private void sendBroadcastEvent(String event, JSONObject params) {
        try {
            // Receivers registered with LocalBroadcastManager for this action get the event name
            // and the params as a JSON string.
            Intent eventIntent = new Intent("webview_send_h5_event");
            eventIntent.putExtra("event_name", event);
            eventIntent.putExtra("event_data", params.toJSONString());
            LocalBroadcastManager.getInstance(AppContext.getContext()).sendBroadcast(eventIntent);
        } catch (Exception e) {
            Log2.e("taurusWeb", "getCurrentFragment", "sendCommonWebViewEvent error, getCurrentFragment is null: " + e);
        }
    }

    @Override
    public View createPageView(Activity activity, String url) {
        // This method always shows the loading view; createPageViewWithLoading below does the same
        // but lets the caller choose the loading flag.
        Bundle h5Params = new Bundle();
        h5Params.putString("url", url);
        // 支持pullRefresh
        h5Params.putBoolean("pullRefresh", true);
        h5Params.putBoolean("showLoading", true);

        H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(h5Params);
        if( null != service){
            // Returns null when no H5 service is registered.
            return service.createPage(activity, bundle).getContentView();
        }
        return null;
    }

    @Override
    public View createPageViewWithLoading(Activity activity, String url, boolean loading) {
        Bundle h5Params = new Bundle();
        h5Params.putString("url", url);
        // 支持pullRefresh
        h5Params.putBoolean("pullRefresh", true);
        h5Params.putBoolean("showLoading", loading);

        H5Service service = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        H5Bundle bundle = new H5Bundle();
        bundle.setParams(h5Params);
        if( null != service){
            return service.createPage(activity, bundle).getContentView();
        }
        return null;
    }

    @Override
    public void openUrlDirect(String url, Bundle params) {
        // Unlike openUrlWithParams, this path does not add the rotation flag.
        Bundle h5Params = buildBundleFromUrl(url, params);
        useSystemWebViewIfListed(url, h5Params);
        openRuntimeNavigator(url, h5Params);
    }

    @Override
    public void startSchema(String schema, Bundle bundle) {
        // The checks run in this order, so an http or https link always opens as a web page and is
        // never treated as a schema.
        if (isHttpUrl(schema)) { // http，直接打开网页
            openUrlDirect(schema, bundle);
        } else if (SchemaUtils.isTaurusSchema(schema)) {
            // scheme路由处理：
            // 1、带url的页面，直接打开
            // 2、带appId的离线页面，运行小程序
            Uri uri = Uri.parse(schema);
            String appId = uri.getQueryParameter("appId");
            boolean offline = uri.getBooleanQueryParameter("offline", false);

            String type = uri.getQueryParameter("type");
            // Type "2" forces the mini-app path even when the offline parameter is missing or
            // false.
            if ("2".equals(type)){
                offline = true;
            }

            if (offline) { // 运行小程序
                if (!TextUtils.isEmpty(appId)) {
                    // 删掉bundle中可能存在的appId
                    if (bundle != null) {
                        // The appId from the schema replaces any appId the caller put in the
                        // bundle; openMiniApp sets it again after mapping.
                        bundle.remove("appId");
                    } else {
                        bundle = new Bundle();
                    }
                    String pageRoute = uri.getQueryParameter("page");
                    String query = uri.getQueryParameter("query");
                    // getQueryParameter has already decoded the value once, and this decodes it a
                    // second time. Example: page "a%252Fb" becomes "a%2Fb" from Uri and then "a/b"
                    // here.
                    try {
                        if (!TextUtils.isEmpty(pageRoute)) {
                            bundle.putString("page", decodeQueryValue(pageRoute));
                        }
                        if (!TextUtils.isEmpty(query)) {
                            bundle.putString("query", decodeQueryValue(query));
                        }
                    } catch (UnsupportedEncodingException e) {
                        Log2.e("taurusWeb", "startTaurusSchema", "bundle put:" + e);
                    }
                    openAppWithParams(appId, bundle);
                }
            } else {
                // Without a url parameter, a non-offline schema does nothing.
                String url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    Bundle h5Params = buildBundleFromUrl(url, bundle);
                    // The url value is decoded once more before matching and opening, while
                    // buildBundleFromUrl reads parameters from it as returned by
                    // getQueryParameter.
                    useSystemWebViewIfListed(Uri.decode(url), h5Params);
                    openRuntimeNavigator(Uri.decode(url), h5Params);
                }
            }
        } else if (SchemaUtils.isRouteSchema(schema)) {
            String url = SchemaUtils.getRouteUrl(schema);
            if (TextUtils.isEmpty(url)) {
                return;
            }
            Uri uri = Uri.parse(url);
            try {
                // Router errors are discarded; a string matching none of the three forms is also
                // ignored.
                Router.getInstance().build(uri).navigation();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 注册language变化的receiver
     */
    public void registerLanguageReceiver() {
        // The receiver unregisters itself on the first "change_language" broadcast, so this must
        // be called again to catch a later one.
        LocalBroadcastManager.getInstance(AppContext.getContext().getApplicationContext()).registerReceiver(languageReceiver, new IntentFilter("change_language"));
    }

    /**
     * Receiving the broadcast only unregisters the receiver; no language handling happens here.
     */
    private BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 收到一次广播后即注销
            LocalBroadcastManager.getInstance(context).unregisterReceiver(languageReceiver);
        }
    };

    private Bundle buildBundleFromUrl(String url, Bundle params) {
        Uri uri = Uri.parse(url);
        Bundle bundle = params != null ? params : new Bundle();
        // Every query parameter is copied as a string; for a repeated name, getQueryParameter
        // returns the first value.
        for (String param: uri.getQueryParameterNames()) {
            bundle.putString(param, uri.getQueryParameter(param));
        }

        // parseBoolean of a missing parameter is false, so the background-color branch is the
        // default, and a translucent title ignores dd_nav_bgcolor.
        if (Boolean.parseBoolean(uri.getQueryParameter("dd_nav_translucent"))) {
            bundle.putString("transparentTitle", "always");
        } else {
            String colorRGB = uri.getQueryParameter("dd_nav_bgcolor");
            if (!TextUtils.isEmpty(colorRGB)) {
                try {
                    // The color is parsed as hex with no alpha: "ff0000" gives 16711680
                    // (0x00FF0000), so the top byte is zero. A leading "#" makes parsing fail,
                    // which is only logged.
                    bundle.putInt("titleBarColor", Integer.parseInt(colorRGB, 16));
                }
                catch (NumberFormatException e){
                    Log2.e("taurusWeb", "标题栏颜色 Integer.parseInt","titleBarColor NumberFormatException" );
                }
            }
        }
        // dd_full_screen hides the title bar. getBooleanQueryParameter treats "false" and "0" as
        // false and any other present value as true.
        bundle.putBoolean("showTitleBar", !uri.getBooleanQueryParameter("dd_full_screen", false));
        // Defaults to "portrait" when dd_orientation is missing or empty.
        bundle.putString("orientation", TextUtils.isEmpty(uri.getQueryParameter("dd_orientation")) ? "portrait" : uri.getQueryParameter("dd_orientation"));
        // H5页面菜单按钮的显隐
        if (!TextUtils.isEmpty(uri.getQueryParameter("showmenu"))) {
            // The key is set only when showmenu is present, so the runtime's default applies
            // otherwise.
            bundle.putBoolean("showOptionMenu", uri.getBooleanQueryParameter("showmenu", false));
        }
        // Always disables pull-down and overrides any canPullDown query parameter copied above.
        bundle.putBoolean("canPullDown", false);
        return bundle;
    }

    private String decodeQueryValue(String value) throws UnsupportedEncodingException {
        try {
            // Invalid percent sequences make URLDecoder throw IllegalArgumentException; the raw
            // value is then kept.
            return URLDecoder.decode(value, "UTF-8");
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url))
            return false;
        if (url.startsWith("http://") || url.startsWith("https://"))
            return true;
        return false;
    }

    private List<H5Page> getH5PagesForApp(String appId) {
        List<H5Page> pages = new ArrayList<>();
        H5Service service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
        if (null == service) {
            // Returns null when the service or the sessions are missing, but an empty list when no
            // page matches; sendEventToApps treats both as no pages.
            return null;
        }
        Stack<H5Session> sessions = service.getSessions();
        if (null == sessions) {
            return null;
        }

        for (H5Session session:sessions) {
            Stack<H5Page> h5Pages = session.getPages();
            if (null == h5Pages) {
                continue;
            }

            // An empty appId collects every page of every session.
            if (TextUtils.isEmpty(appId)) {
                pages.addAll(h5Pages);
            } else {
                for (H5Page page:h5Pages) {
                    if (appId.equals(page.getParams().getString("appId"))) {
                        pages.add(page);
                    }
                }
            }
        }
        return pages;
    }

    private void checkPermissionThenOpen(final String appId, final Bundle params, final HashMap<String, ArrayList<UserAppIdPermission>> oldPermissions) {
        /**
         * 获取权限相关信息
         */
        final boolean alreadyOpened = oldPermissions.get(appId) != null;
        AppPermissionRpc rpcManager = new AppPermissionRpc();
        rpcManager.requestPermissions(appId, 2000L, new ResultCallback<AppPermissionResult>() {
            @Override
            public void onSuccess(AppPermissionResult appPermissionResult) {
                // A missing or empty permission list stores nothing and opens the app only if it
                // has not been opened yet.
                if (appPermissionResult == null || appPermissionResult.getDevicePermissionList() == null || appPermissionResult.getDevicePermissionList().size() <= 0) {
                    if (!alreadyOpened) {
                        openMiniApp(appId, params);
                    }
                    return;
                }
                // On first-time permissions, the list is cached and the app opens. For an app that
                // is already cached, the list is only updated and the app is not opened again.
                if (oldPermissions.get(appId) == null) {
                    // 存入权限
                    PermissionCache.add(appId, appPermissionResult.getDevicePermissionList(), oldPermissions);
                    openMiniApp(appId, params);
                } else {
                    // 更新oldPermissions
                    PermissionCache.update(appId, appPermissionResult.getDevicePermissionList(), oldPermissions);
                }
            }

            @Override
            public void onError(RpcError e) {
                Log2.e("taurusWeb", "WebServiceImpl", "getAppIdRemotePermissions失败");
                // On a request error the app still opens if it has not been opened yet, so a
                // failed request never blocks a first launch.
                if (!alreadyOpened) {
                    openMiniApp(appId, params);
                }
            }
        });
    }

    private void openRuntimeNavigator(String url, Bundle bundle) {
        // Overwrites any "url" key copied from query parameters with the full URL.
        bundle.putString("url", url);
        RuntimeNavigator.open(AppContext.getContext(), bundle);
    }

    private void openMiniApp(String appId, Bundle params) {
        // When the config table maps this ID to another, the new ID replaces it both in the bundle
        // and inside the query. Example: appId "A", table {"A":"B"}, query "x=A" becomes "x=B".
        if (!TextUtils.isEmpty(transformAppId(appId))) {
            String transformAppId = transformAppId(appId);
            params.putString("appId", transformAppId);
            String query = params.getString("query");
            if (!TextUtils.isEmpty(query)) {
                query = query.replace(appId, transformAppId);
                params.putString("query", query);
            }
            appId = transformAppId;
        }
        // The query is appended after "&"; for example, appId "B" with query "p=1" gives
        // "...?miniAppId=B&p=1".
        String homepageUrl = "dingtalk://dingtalkclient/action/open_mini_app?miniAppId=" + appId;
        String query = params.getString("query");
        if (!TextUtils.isEmpty(query)) {
            homepageUrl += "&" + query;
        }
        ConfigService configService = ServiceLocator.getService(ConfigService.class);
        if (configService != null) {
            String remedyURL = configService.getConfig("app_config", "url_remedy", "");
            if (!TextUtils.isEmpty(remedyURL)) {
                // lookupAppId rebuilds appIdMap from whatever JSON it is given, so the ID table is
                // saved before the url_remedy lookup and restored after it.
                Map<String, String> transformMap = appIdMap;
                String remedyHomepage = lookupAppId(appId, remedyURL);
                appIdMap = transformMap;
                // A remedy entry for the already mapped ID replaces the launch URL. It also clears
                // every bundle entry, including page, query and the flags added earlier.
                if (!TextUtils.isEmpty(remedyHomepage)) {
                    homepageUrl = remedyHomepage;
                    params.clear();
                }
            }
        }
        params.putString("url", homepageUrl);
        // These keys are set after any clear, so they are always present when the runtime opens.
        params.putBoolean("mainTask", true);
        params.putBoolean("SHOW_SHARE_POP_MENU", false);
        RuntimeNavigator.open(AppContext.getContext(), params);
    }

    /**
     * Cache of the ID table. It is filled as a side effect of lookupAppId and reused while it
     * holds an entry for the requested ID.
     */
    private Map<String, String> appIdMap; //获取转换后的appId

    private String transformAppId(String appId) {
        // On a miss, the whole table is read again from config, with a string resource as the
        // default. An ID missing from the table gives null, which callers treat like "" through
        // TextUtils.isEmpty.
        if (appIdMap == null || TextUtils.isEmpty(appIdMap.get(appId))) {
            ConfigService configService = ServiceLocator.getService(ConfigService.class);
            if (configService != null) {
                String defaultTransform = ResourceUtils.getString(R.string.taurus_web_translate);
                String config = configService.getConfig("app_config", "foundation_miniapp_ids", defaultTransform);
                if (!TextUtils.isEmpty(config)) {
                    return lookupAppId(appId, config);
                }
                Log2.e("web", "transformAppId", "ConfigService key is null !");
            } else {
                Log2.e("web", "transformAppId", "ConfigService is null !");
            }
            return "";
        } else {
            return appIdMap.get(appId);
        }
    }

    private String lookupAppId(String appId, String config) {
        try {
            // appIdMap is replaced before parsing, so a parse failure leaves it empty and returns
            // "".
            appIdMap = new HashMap<String, String>();
            JSONObject jsonObject = JSONObject.parseObject(config);
            Iterator iterator = jsonObject.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                // Values go through String.valueOf, so a JSON number 5 becomes "5" and a JSON null
                // becomes the text "null".
                appIdMap.put((String) entry.getKey(), String.valueOf(entry.getValue()));
            }
            return appIdMap.get(appId);
        } catch (Exception exception) {
            Log2.e("web", "transformAppId", "Exception: " + exception.getMessage());
            return "";
        }
    }
}
