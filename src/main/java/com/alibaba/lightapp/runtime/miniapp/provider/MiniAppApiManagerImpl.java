/*
 * Decides whether a mini app, a page inside a mini app's web-view, or a plugin may call a given JS
 * API or event, or use a resource. It works from per-app permission lists stored through put or
 * putJson in apiInfoMap, plus an optional global override configuration. The framework calls
 * shouldInterceptJSApiCall first; it handles debug, built-in-app and whitelisted cases, then hands
 * the call to setPermission. setPermission works out which appId the call counts against and
 * checks the API list, the DD API list, parameter whitelists and the dialog rules. hasPermission
 * is the shared lookup behind most checks, matching an item against the list for a type either by
 * regex or by exact string.
 */
package com.alibaba.lightapp.runtime.miniapp.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.miniapp.config.InnerMiniAppUtil;
import com.alibaba.lightapp.runtime.miniapp.config.MiniappConfig;
import com.alibaba.lightapp.runtime.miniapp.debug.TheOneRemoteDebugUtils;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.permission.MiniApiBizPermissionManager;
import com.alibaba.lightapp.runtime.miniapp.permission.MiniappApiPermissionInfo;
import com.alibaba.lightapp.runtime.miniapp.permission.MiniappPermissionUtil;
import com.alibaba.lightapp.runtime.miniapp.util.MiniApiInvokeReportManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.util.ExclusiveUtils;
import com.alipay.mobile.framework.loading.LoadingView;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5CoreNode;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5PermissionCallBack;
import com.alipay.mobile.h5container.service.H5EventHandlerService;
import com.alipay.mobile.nebula.appcenter.apphandler.H5StartAppInfo;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5LogProvider;
import com.alipay.mobile.nebula.tinypermission.H5ApiManager;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5ParamParser;
import com.alipay.mobile.nebula.util.H5UrlHelper;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.Nebula;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import taurus.aod;

/**
 * Desc: MiniApi的权限管理器
 */
public class MiniAppApiManagerImpl implements H5ApiManager {
    /**
     * Result codes of shouldInterceptJSApiCall: 0 leaves the decision to the next provider, 1
     * blocks the call, 2 lets it through without further checks.
     */
    private static final int RETURN_VALUE_GO_PROVIDER_CHECK = 0;
    private static final int RETURN_VALUE_INTERCEPT = 1;
    private static final int RETURN_VALUE_CHECK_PASS = 2;

    /**
     * Config key whose value is read into configValue on each successful put or putJson.
     */
    private static final String config = "h5_api_permission_config";
    private static String TAG = "MiniAppApiManagerImpl";
    private static Map<String, Boolean> hasSetCache = new ConcurrentHashMap<>(); //非主进程需要跨进程读取开关，按appId缓存结果
    /**
     * Shared by all apps and overwritten by each put, so it holds the most recently read value;
     * hasPermission parses it as JSON holding either a per-appId object or top-level type keys set
     * to yes.
     */
    private String configValue = "";   //开关总配置
    /**
     * Parsed permission lists keyed by appId; checks look up the resolved appId here, and a
     * missing entry makes most of them refuse.
     */
    private Map<String, MiniappApiPermissionInfo> apiInfoMap = new ConcurrentHashMap<>();
    /**
     * Supplies the permission dialog check and the per-API parameter check used by setPermission
     * and the web-view path.
     */
    private MiniApiBizPermissionManager mApiBizPermissionManager = new MiniApiBizPermissionManager();

    /**
     * Only these names pass shouldInterceptWebViewNaviJsApi; every other non-empty name is
     * reported as intercepted.
     */
    private static final String[] WEBVIEW_NAVI_API_LIST = {"navigateTo", "navigateBack", "switchTab", "reLaunch", "redirectTo", "getCurrentLocation", "getLocation"};

    /**
     * Web-view pages may call these ahead of the app whitelist and the supported-list check in
     * shouldInterceptWebViewJsapi.
     */
    private static final String[] WEBVIEW_API_INIT_LIST = {"postWebViewMessage", "getEmbedWebViewEnv", "chooseImage", "imageViewer", "getNetworkType", "getCurrentLocation", "getLocation", "openLocation", "hideLoading", "showLoading", "alert", "onWebViewUrlChange"};
    /**
     * Once the app has a permission file, calls named here skip setPermission entirely in
     * shouldInterceptJSApiCall.
     */
    private static List<String> WHITE_JSAPI_LIST = new ArrayList<>();

    static {
        WHITE_JSAPI_LIST.add("showNetWorkCheckActivity");
        WHITE_JSAPI_LIST.add("showUCFailDialog");
        WHITE_JSAPI_LIST.add("setKeyboardType");
        WHITE_JSAPI_LIST.add("monitorH5Performance");
        WHITE_JSAPI_LIST.add("getStartupParams");
        WHITE_JSAPI_LIST.add("inputBlurEvent");
        WHITE_JSAPI_LIST.add("hideCustomKeyBoard");
        WHITE_JSAPI_LIST.add("hideCustomInputMethod4NativeInput");
        WHITE_JSAPI_LIST.add("updateNativeKeyBoardInput");
        WHITE_JSAPI_LIST.add("tinyAppStandardLog");
        WHITE_JSAPI_LIST.add("shouldShowConsoleBtn");
    }

    private static final String STARTPARAMS_IGNORE_HTTP_REQUEST_PERMISSION = "ignoreHttpReqPermission";

    /**
     * Prefix of check types that hasPermission rewrites to Webview_Config_webAssetsDomain for
     * web-view pages.
     */
    public static String WEB_ASSETS_DOMAIN = "webAssetsDomain";

    /**
     * Returns true only in a debuggable build whose dev flag h5_not_use_tiny_permission is on, and
     * that makes hasPermission grant everything. The main process reads the flag directly, while
     * other processes ask over IPC and cache the answer until clear removes it. A failed IPC call
     * still caches false. A missing service caches nothing, so the lookup is tried again on the
     * next call.
     */
    private boolean openPermission(String appId) {
        boolean value = false;
        if (H5Utils.isDebuggable(H5Utils.getContext())) {
            if (H5Utils.isMainProcess()) {
                return H5DevConfig.getBooleanConfig("h5_not_use_tiny_permission", false);
            } else {
                if (hasSetCache.get(appId) != null) {
                    return hasSetCache.get(appId);
                }
                H5EventHandlerService proxy = (H5EventHandlerService) H5Utils.findServiceByInterface(H5EventHandlerService.class.getName());
                if (proxy != null) {
                    try {
                        H5IpcServer ipcServer = proxy.getIpcProxy(H5IpcServer.class);
                        if (ipcServer != null) {
                            value = ipcServer.getBooleanConfig("h5_not_use_tiny_permission", false);
                        }
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }
                    hasSetCache.put(appId, value);
                }
                return value;
            }
        }

        return value;
    }

    /**
     * Stores the lists converted from JSON under appId, replacing any earlier entry, and re-reads
     * the shared override configuration.
     */
    @Override
    public void putJson(String appId, JSONObject apis) {
        apiInfoMap.put(appId, MiniappPermissionUtil.jsonToInfo(appId, apis));
        H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        if (configProvider != null) {
            configValue = configProvider.getConfigWithProcessCache(config);
        }
        H5Log.d(TAG, "put " + appId);
    }

    /**
     * Same as putJson for the byte form, except that when the bytes do not convert, nothing is
     * stored and configValue is left as it was.
     */
    @Override
    public void put(String appId, byte[] apis) {
        MiniappApiPermissionInfo info = MiniappPermissionUtil.byteToInfo(appId, apis);
        if (info != null) {
            apiInfoMap.put(appId, info);
            H5ConfigProvider configProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
            if (configProvider != null) {
                configValue = configProvider.getConfigWithProcessCache(config);
            }
            H5Log.d(TAG, "put " + appId);
        }
    }

    /**
     * Clears the stored info before removing it; the cached debug flag is dropped only in the
     * tiny-app process, so other processes keep theirs.
     */
    @Override
    public void clear(String appId) {
        if (apiInfoMap.get(appId) != null) {
            apiInfoMap.get(appId).clear();
            apiInfoMap.remove(appId);
            if (H5Utils.isInTinyProcess()) {
                hasSetCache.remove(appId);
            }
        }
    }

    /**
     * Always denies AR permission; the callback variant below never calls back.
     */
    @Override
    public boolean hasWebARPermission(String appId, String permission, H5Page h5page) {
        return false;
    }

    @Override
    public void hasWebARCameraPermission(String appId, H5Page h5Page, H5PermissionCallBack callBack) {
    }

    /**
     * Answers whether item is allowed under the list named by type for appId, in this order.
     * First, web-view pages are checked as their hosting app and get remapped types. Next, the
     * debug flag, built-in apps and a yes in configValue grant at once, and Enable_Proxy reads a
     * single value. A missing or empty list then denies, except for JSAPI_SP_Config types.
     * Regex-based types match entry by entry, and all other types need an exact entry. Any
     * exception is logged and counts as denied.
     */
    @Override
    public boolean hasPermission(String appId, String item, String type, H5Page h5page) {
        H5Log.d(TAG, "hasPermission " + appId + " " + item + " " + type);
        String webViewTag = callFromWebView(h5page);
        // A web-view page may arrive without an appId; the page's tag value stands in for it, so
        // the hosting app's lists apply.
        if (TextUtils.isEmpty(appId) && !TextUtils.isEmpty(webViewTag)) {
            appId = webViewTag;
        }
        if (H5Utils.isDebuggable(H5Utils.getContext()) && openPermission(appId)) {
            return true;
        }
        try {
            if (!TextUtils.isEmpty(webViewTag)) {
                if (!MiniappConfig.isSupportedWebview()) {
                    H5Log.d(TAG, "hasPermission...webview is not supported!");
                    return false;
                }
                //当前是webview，获取的白名单是小程序web-view的；
                if (type.startsWith("validDomain")) {
                    //远程调试版本允许跳过web-view域名校验
                    if (TheOneRemoteDebugUtils.ignoreWebviewDomainCheck(appId, h5page)) {
                        return true;
                    } else {
                        // From a web-view, domain checks use the app's web-view allowed-domain
                        // list, so validDomain types are renamed before lookup.
                        type = "Webview_Config_allowedDomain";
                    }
                }
                if (type.startsWith(WEB_ASSETS_DOMAIN)) {
                    type = "Webview_Config_" + WEB_ASSETS_DOMAIN;
                }
            }
            //是否小程序内置应用，如果是内置应用，则不做权限校验
            if (InnerMiniAppUtil.isInner(appId)) {
                return true;
            }
            // A non-empty per-app object in the override config replaces the top-level keys
            // completely, even when it lacks this type. Only yes, in any letter case, grants;
            // anything else falls through to the stored lists.
            if (!TextUtils.isEmpty(configValue)) {
                JSONObject h5config = H5Utils.parseObject(configValue);
                JSONObject value = H5Utils.getJSONObject(h5config, appId, null);
                //如果是空，取全局的配置
                if (value != null && !value.isEmpty()) {
                    String available = H5Utils.getString(value, type);
                    if ("yes".equalsIgnoreCase(available)) {
                        return true;
                    }
                } else {
                    String available = H5Utils.getString(h5config, type);
                    if ("yes".equalsIgnoreCase(available)) {
                        return true;
                    }
                }
            }
            //1.Enable_Proxy单开关特殊处理
            if (TextUtils.equals(type, "Enable_Proxy")) {
                // The stored value must be exactly YES in upper case, unlike the case-insensitive
                // yes above; if no info is stored for appId, the lookup throws and the catch below
                // returns false.
                String proxy = apiInfoMap.get(appId).getApiLevelStr(type);
                if (TextUtils.equals("YES", proxy)) {
                    return true;
                }
                return false;
            }
            //2.参数非法或白名单为空时，仅JSAPI_SP_Config类型放行
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(item) || TextUtils.isEmpty(type) || apiInfoMap == null || apiInfoMap.get(appId) == null || apiInfoMap.get(appId).getApiLevelList(type) == null || apiInfoMap.get(appId).getApiLevelList(type).isEmpty()) {
                // A missing sub-permission list is therefore open: type JSAPI_SP_Config_foo with
                // no list returns true, while JSAPI_List with no list returns false.
                return (type != null && type.startsWith("JSAPI_SP_Config")) ? true : false;
            }

            // Computed on the type after the web-view rename, so a validDomain check from a
            // web-view page is still a domain check through its new name.
            boolean isDomain = type.startsWith("Webview_Config_allowedDomain") || type.startsWith("validDomain");

            //3.以下类型的白名单按正则匹配
            if (TextUtils.equals(type, "Valid_SubResMimeList") || type.startsWith("JSAPI_SP_Config") || TextUtils.equals(type, "EVENT_List") || TextUtils.equals(type, "HttpLink_SubResMimeList") || type.startsWith("Webview_Config")) {
                // Each entry is compiled as a regular expression and, through matches, must cover
                // the whole item.
                List<String> list = apiInfoMap.get(appId).getApiLevelList(type);
                if (list != null && !list.isEmpty()) {
                    for (String s : list) {
                        Matcher matcher = Pattern.compile(s).matcher(item);
                        //如果正则匹配成功，则当前item通过
                        if (matcher != null && matcher.matches()) {
                            return true;
                        } else {
                            //开关打开时，域名类配置允许子域名匹配
                            if (RuntimeUtil.isWebConfigEnableContains()) {
                                // Subdomain rule: entry b.c admits item a.b.c, which ends with
                                // .b.c, but not ab.c; here the entry is compared as plain text,
                                // not as a regex.
                                if (isDomain && item.endsWith("." + s)) {
                                    return true;
                                }
                            }
                        }
                        //JSAPI_SP_Config类型允许部分匹配
                        if (type.startsWith("JSAPI_SP_Config") && !isDomain && !type.endsWith("_allowedDomain")) {
                            // find accepts a match anywhere in the item, so entry abc admits
                            // xabcy, which matches rejects; allowed-domain types are left out, so
                            // domains still need a whole match or the subdomain rule.
                            if (matcher != null && matcher.find()) {
                                return true;
                            }
                        }
                    }
                }

                // Every entry failed for a regex-based type, and the exact-match lookup below is
                // not tried for it.
                return false;
            }

            //4.其他接口场景
            return apiInfoMap.get(appId).getApiLevelList(type).contains(item);
        } catch (Exception e) {
            H5Log.e(TAG, e);
        }
        return false;
    }

    /**
     * True only when lists are stored for the appId, or for the web-view tag when appId is empty,
     * and they report a permission file; this decides whether shouldInterceptJSApiCall runs
     * setPermission at all.
     */
    @Override
    public boolean hasPermissionFile(String appId, H5Page h5Page) {
        if (TextUtils.isEmpty(appId)) {
            appId = callFromWebView(h5Page);
            if (TextUtils.isEmpty(appId)) {
                return false;
            }
        }
        return apiInfoMap.get(appId) != null ? apiInfoMap.get(appId).isHasPermissionFile() : false;
    }

    /**
     * Runs the full check for one call and, when refusing, reports to context itself. It sends
     * sendNoRigHtToInvoke for a known API that is not allowed, NOT_FOUND when no plugin up the
     * node chain handles it, FORBIDDEN for ddExec and INVALID_PARAM for bad parameters. The appId
     * checked is, by preference, an accepted plugin id, then the web-view tag, then appId. Returns
     * true to let the call proceed.
     */
    @Override
    public boolean setPermission(H5Event event, String appId, final H5BridgeContext context, boolean isJsApiList, H5Page h5Page) {
        //event或page为null返回false
        if (event == null || h5Page == null) {
            return false;
        }
        String jsApi = event.getAction();

        String uniPluginAppId = null;
        String baseAppId = appId;
        String webViewTag = callFromWebView(h5Page);
        // In a web-view the hosting app's lists apply; the page's own appId param is kept only for
        // the web-view interception check.
        if (!TextUtils.isEmpty(webViewTag)) {
            uniPluginAppId = H5Utils.getString(h5Page.getParams(), "appId");
            baseAppId = webViewTag;
        }

        // A plugin id replaces the app only when callFromPluginContext accepted it, so that call
        // is checked against lists stored under the plugin id.
        String pluginAppId = callFromPluginContext(event);
        if (TextUtils.isEmpty(pluginAppId)) {
            pluginAppId = baseAppId;   //非plugin场景下，使用原来的appId
        }
        String actionSource = pluginAppId;

        //判断是来自于EVENT_LIST还是JSAPI_LIST的白名单检查
        boolean hasEventOrApiPermission;
        // isJsApiList selects the EVENT_List check; JS API calls use JSAPI_List or, in a web-view,
        // the separate interception path.
        if (isJsApiList) {
            hasEventOrApiPermission = hasPermission(actionSource, jsApi, "EVENT_List", event.getH5page());
        } else {

            boolean hasExistJsApi;

            // Web-view calls end in this branch: they never reach the ddExec, parameter or
            // sub-permission checks below.
            if (!TextUtils.isEmpty(webViewTag)) {

                boolean shouldIntercept = shouldInterceptWebViewJsapi(event, jsApi, actionSource, uniPluginAppId);
                if (shouldIntercept) {
                    if (context != null) {
                        context.sendNoRigHtToInvoke();
                    }
                    return false;
                } else {
                    // A true result from checkShowPermissionDialog refuses the call here, so the
                    // value is inverted.
                    boolean inAllowedList = !mApiBizPermissionManager.checkShowPermissionDialog(event.getActivity(), actionSource, event, context);
                    return inAllowedList;
                }
            } else {
                hasExistJsApi = hasPermission(actionSource, jsApi, "JSAPI_List", event.getH5page());
            }

            hasEventOrApiPermission = hasExistJsApi;
        }
        // This name passes even when the list check above failed, since the return comes before
        // the denial handling.
        if ("internalAPI".equals(jsApi)) {
            return true;
        }
        H5Log.d(TAG, "action:" + jsApi + " has api permission:" + hasEventOrApiPermission + " appId:" + actionSource);
        if (!hasEventOrApiPermission) {
            if (context != null) {
                //jsapi存在时返回无权限，否则返回未找到
                if (checkJSApiExist(event.getTarget(), jsApi)) {
                    context.sendNoRigHtToInvoke();
                } else {
                    context.sendError(event, H5Event.Error.NOT_FOUND);
                }
            }
            H5Log.e(TAG, jsApi + " not in EVENT_List or JSAPI_List");
            return false;
        }

        // Without parameters there is nothing for the ddExec, parameter or sub-permission checks
        // to inspect, so the call passes.
        if (event.getParam() == null) {
            return true;
        }

        // The cloud setting defaults to on; when it is off, ddExec falls through to the generic
        // parameter and sub-permission checks instead of the DD list.
        if (RuntimeUtil.isCloudSettingEnabled("CLOUD_SETTING_DD_JSAPI_PERMISSION", true) && "ddExec".equals(jsApi)) {
            if (!hasDDJSAPIPermission(event, actionSource)) {
                if (context != null) {
                    context.sendError(H5Event.Error.FORBIDDEN.ordinal(), "forbidden!");
                }
                return false;
            }
            return true;
        }

        //权限校验前再拦截一下，拦截参数非法的情况
        if (!mApiBizPermissionManager.checkBizParamPermission(jsApi, actionSource, event.getParam())) {
            H5Log.d(TAG, jsApi + " is not supported by param!");
            //非法参数返回错误
            if (context != null) {
                context.sendError(H5Event.Error.INVALID_PARAM.ordinal(), "invalid parameter!");
            }
            return false;
        }

        try {
            String tinySPkey = "JSAPI_SP_Config_" + jsApi;
            // If no info is stored for actionSource, this lookup throws and the catch below
            // refuses the call.
            List<String> grantlist = apiInfoMap.get(actionSource).getApiLevelList(tinySPkey);
            //除uploadFile/request外，没有配置子权限的接口直接走弹窗校验
            if (!TextUtils.equals(jsApi, "uploadFile") && !TextUtils.equals(jsApi, "request") && (grantlist == null || grantlist.isEmpty())) {
                //没有配置子权限的接口只受父级控制
                boolean inAllowedList = !mApiBizPermissionManager.checkShowPermissionDialog(event.getActivity(), actionSource, event, context);

                return inAllowedList;
            }

            // request and uploadFile reach here even without a sub-permission list, so their host
            // is always checked.
            boolean allowed = true;
            String content = null;
            // All three network APIs are checked by URL host against the httpRequest
            // allowed-domain list, whatever their name; a call to host a.b.c is checked with item
            // a.b.c and type JSAPI_SP_Config_httpRequest_allowedDomain.
            if (TextUtils.equals(jsApi, "httpRequest") || TextUtils.equals(jsApi, "request") || TextUtils.equals(jsApi, "uploadFile")) {
                Uri u = H5UrlHelper.parseUrl(H5Utils.getString(event.getParam(), "url"));
                if (u != null) {
                    content = u.getHost();
                    //远程调试时可忽略http网络白名单
                    boolean ignoreCheck = TheOneRemoteDebugUtils.ignoreHttpReqPermission(actionSource, h5Page);
                    // When remote debugging allows skipping the whitelist, the host passes without
                    // the list check.
                    allowed = ignoreCheck;
                    if (!ignoreCheck) {
                        allowed = hasPermission(actionSource, content, "JSAPI_SP_Config_httpRequest_allowedDomain", event.getH5page());
                    }
                    // The host blacklist applies only to httpRequest, and only after the host has
                    // passed the whitelist.
                    if (!TextUtils.equals(jsApi, "request") && !TextUtils.equals(jsApi, "uploadFile") && allowed) {
                        boolean inHttpBlackList = isDomainInBackList(h5Page, content);
                        if (inHttpBlackList) {
                            allowed = false;
                        }
                    }
                }
            } else {
                //按配置的参数名动态获取字段值校验
                List<String> paramKeyList = apiInfoMap.get(actionSource).getApiLevelList(tinySPkey);
                // Each configured key names a parameter whose value is checked against that key's
                // own list; key appId of startApp uses JSAPI_SP_Config_startApp_appId. Empty
                // values are skipped, and the first refusal reports and returns at once.
                for (String paramKey : paramKeyList) {
                    String paramValue = H5Utils.getString(event.getParam(), paramKey, null);
                    if (TextUtils.isEmpty(paramValue)) {
                        continue;
                    }
                    allowed = hasPermission(actionSource, paramValue, tinySPkey + "_" + paramKey, event.getH5page());
                    H5Log.d(TAG, "paramKey: " + paramKey + " check content:" + paramValue + " allowed:" + allowed);
                    if (!allowed) {
                        if (context != null) {
                            context.sendNoRigHtToInvoke();
                        }
                        H5Log.e(TAG, jsApi + " paramKey: " + paramKey + " content: " + paramValue + " is not allowed");
                        return false;
                    }
                    content = paramValue;
                }
                // startApp also has its nested param.url parsed and its host checked against
                // JSAPI_SP_Config_startApp_url, which overrides allowed from the key loop.
                if (TextUtils.equals(jsApi, "startApp")) {
                    Uri u = H5UrlHelper.parseUrl(H5Utils.getString(H5ParamParser.parse(H5Utils.toBundle(null,
                            H5Utils.getJSONObject(event.getParam(), "param", null)), false), "url"));
                    if (u != null) {
                        content = u.getHost();
                        allowed = hasPermission(actionSource, content, tinySPkey + "_url", event.getH5page());
                    }
                }
            }
            H5Log.d(TAG, "check content:" + content + " allowed:" + allowed);
            // Only the host checks and the startApp url check arrive here refused, since the key
            // loop returns by itself.
            if (!allowed) {
                if (context != null) {
                    context.sendNoRigHtToInvoke();
                }
                H5Log.e(TAG, jsApi + " param: " + content + " is not allowed");
                return false;
            }
        } catch (Throwable throwable) {
            H5Log.e(TAG, "setPermission action: " + jsApi + "..." + throwable);
            if (context != null) {
                context.sendNoRigHtToInvoke();
            }
            return false;
        }
        return true;
    }

    /**
     * Iframe pages follow the same rules as ordinary pages.
     */
    @Override
    public boolean hasPermissionOnIframe(String appId, String itemName, String sourceType, H5Page iframePage) {
        return hasPermission(appId, itemName, sourceType, iframePage);
    }

    /**
     * Only web-view pages are restricted, and only to schemes starting with http, which covers
     * https; an empty scheme passes, and a tel scheme is refused.
     */
    @Override
    public boolean hasPermissionOnScheme(String appId, String scheme, H5Page h5Page) {
        if (TextUtils.isEmpty(callFromWebView(h5Page))) {
            return true;
        }
        if (TextUtils.isEmpty(scheme)) {
            return true;
        }
        if (!scheme.startsWith("http")) {
            H5Log.d(TAG, "hasPermissionOnScheme...non-http url, no permission");
            return false;
        }
        return true;
    }

    @Override
    public boolean httpRequestShouldUseSpdy(String url, H5Page h5Page, String appId) {
        return false;

    }

    /**
     * Entry point for each JS API call, returning one of the three result codes. It records the
     * call and passes everything when the API debug switch is on. Built-in apps pass at once,
     * except for request and httpRequest, which still go through the steps below. Apps with a
     * permission file go through setPermission unless the API is on the cloud or local whitelist.
     * Apps without one are left to the provider, unless they are tiny apps and ignoring permission
     * is enabled; then the call passes and is logged.
     */
    @Override
    public int shouldInterceptJSApiCall(H5Event event, String appId, H5BridgeContext context, H5Page h5Page) {
        if (event == null) {
            return RETURN_VALUE_GO_PROVIDER_CHECK;
        }
        String jsApi = event.getAction();
        MiniApiInvokeReportManager.recordBackgroundInvoke(event, jsApi, appId);
        if (MiniappPermissionUtil.isApiDebugSwitchOn()) {
            return RETURN_VALUE_CHECK_PASS;
        }

        boolean isSpecialJSApi = TextUtils.equals(jsApi, "request") || TextUtils.equals(jsApi, "httpRequest");
        if (!isSpecialJSApi && InnerMiniAppUtil.isInner(appId)) {
            return RETURN_VALUE_CHECK_PASS;
        }

        if (hasPermissionFile(appId, h5Page)) {
            JSONArray whiteJsArray = MiniappConfig.getWhiteJsApiJsonArray();
            if (whiteJsArray != null && whiteJsArray.contains(jsApi)) {
                H5Log.d(TAG, "whiteJsApiJsonArray contain this " + jsApi);
            } else {
                if (!WHITE_JSAPI_LIST.contains(jsApi)) {
                    if (!setPermission(event, appId, context, false, h5Page)) {
                        return RETURN_VALUE_INTERCEPT;
                    }
                }
            }
        } else {
            // isTinyApp comes from the page's start params and defaults to false.
            boolean isTinyApp = H5Utils.getBoolean(h5Page.getParams(), "isTinyApp", false);
            if (!isTinyApp || !MiniappConfig.enableTinyIgnorePermission()) {
                //交由provider继续校验
                return RETURN_VALUE_GO_PROVIDER_CHECK;
            }
            H5Log.d(TAG, " is TinyApp but not has permissionFile");
            H5LogProvider provider = (H5LogProvider) Nebula.getProviderManager().getProvider(H5LogProvider.class.getName());
            if (provider != null) {
                provider.log("h5enableTinyIgnorePermission", null, null, appId, jsApi);
            }
        }
        // Reached when a whitelist matched, setPermission agreed, or a tiny app without a
        // permission file is let through.
        return RETURN_VALUE_CHECK_PASS;
    }

    /**
     * 判断JsApi是否能被当前节点或其上级节点的插件处理
     *
     * @param target 起始节点
     * @param action jsapi名
     * @return boolean
     */
    private boolean checkJSApiExist(final H5CoreNode target, String action) {
        boolean executeExist = false;
        if (target == null || TextUtils.isEmpty(action)) {
            return false;
        }
        H5CoreNode currentTarget = target;
        // The walk stops at the first node that can handle the action or at a node with no plugin
        // manager, so handlers above that node are not consulted.
        while (!TextUtils.isEmpty(action)
                && !executeExist && currentTarget != null && currentTarget.getPluginManager() != null) {
            executeExist = currentTarget.getPluginManager().canHandle(action);
            currentTarget = currentTarget.getParent();
        }
        return executeExist;
    }


    /**
     * Returns the page's value for the web-view tag param, which callers use as the hosting app's
     * appId; null or empty means the page is not a web-view page.
     */
    private String callFromWebView(H5Page h5Page) {
        if (h5Page == null) {
            return null;
        } else {
            String webViewTag = H5Utils.getString(h5Page.getParams(), getWebViewTag());
            return webViewTag;
        }
    }

    /**
     * Yields a plugin id from the call's pluginId param only while the gray feature is open,
     * otherwise null, so setPermission falls back to the app.
     */
    private String callFromPluginContext(H5Event event) {
        if (event == null) {
            RVLogger.d(TAG, "callFromPluginContext h5 event is null");
            return null;
        }

        String pluginId = null;
        boolean openCheck = RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_5016x_jsapi_check_for_plugin_android");
        if (openCheck) {
            JSONObject json = event.getParam();
            pluginId = H5Utils.getString(json, "pluginId");
            // The page names the plugin itself: only a plugin of the page's own app lends its lists.
            if (!TextUtils.isEmpty(pluginId) && !isPluginOfApp(event.getH5page(), pluginId)) {
                pluginId = null;
            }
        }
        return pluginId;
    }

    /**
     * Needs a Page attached to an app with AppModel data; the id is compared exactly with each
     * declared plugin's appId, and any missing link returns false.
     */
    private static boolean isPluginOfApp(H5Page page, String pluginId) {
        if (!(page instanceof Page) || ((Page) page).getApp() == null) {
            return false;
        }
        AppModel appModel = ((Page) page).getApp().getData(AppModel.class);
        if (appModel == null || appModel.getAppInfoModel() == null || appModel.getAppInfoModel().getPlugins() == null) {
            return false;
        }
        for (PluginModel plugin : appModel.getAppInfoModel().getPlugins()) {
            if (pluginId.equals(plugin.getAppId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Name of the page param that holds a web-view page's hosting appId, read by callFromWebView.
     */
    @Override
    public String getWebViewTag() {
        return "MINI-PROGRAM-WEB-VIEW-TAG";
    }


    /**
     * webView jsapi 拦截逻辑
     *
     * @param event   事件
     * @param jsApi   jsapi
     * @param appid   appid
     * @param appId_h app_id
     * @return true 表示拦截
     */
    private boolean shouldInterceptWebViewJsapi(H5Event event, String jsApi, String appid, String appId_h) {
        // Order of decisions: an empty name is blocked and built-in apps pass. webDdExec passes
        // only when the app's JSAPI_List names it and the DD check agrees. Then the fixed init
        // list, the cloud app whitelist and the cloud list of supported web-view APIs decide, and
        // a missing or empty supported list blocks the rest.
        if (TextUtils.isEmpty(jsApi)) {
            return true;
        }
        if (InnerMiniAppUtil.isInner(appid)) {
            return false;
        } else if ("webDdExec".equals(jsApi)) {
            if (apiInfoMap == null || event == null) {
                return true;
            }
            MiniappApiPermissionInfo info = apiInfoMap.get(appid);
            if (info == null) {
                return true;
            }
            List<String> whiteList = info.getApiLevelList("JSAPI_List");
            if (whiteList == null) {
                return true;
            }
            //jsapi在白名单中才执行校验，否则拦截
            boolean legal = whiteList.contains("webDdExec");
            if (legal) {
                // hasDDJSAPIPermission answers allowed, so its result is inverted to mean
                // intercept.
                return !hasDDJSAPIPermission(event, appid);
            }
            return true;
        }

        for (String api : WEBVIEW_API_INIT_LIST) {
            if (jsApi.equals(api)) {
                return false;
            }
        }

        //白名单中的appId不拦截
        List<String> whiteList = MiniappConfig.getWebviewJsapiWhitelist();
        if (whiteList != null) {
            for (String whiteApp : whiteList) {
                if (TextUtils.equals(whiteApp, appid)) {
                    H5Log.d(TAG, "shouldInterceptWebViewJsapi...appId in white list:" + jsApi);
                    return false;
                }
            }
        }

        List<String> list = MiniappConfig.getSupportedWebviewApiList();
        if (list == null || list.isEmpty()) {
            H5Log.d(TAG, "shouldInterceptWebViewJsapi...webview api list is null, not allowed:" + jsApi);
            return true;
        } else if (!list.contains(jsApi)) {
            H5Log.d(TAG, "shouldInterceptWebViewJsapi...not allowed: " + jsApi);
            return true;
        } else {
            return false;
        }

    }

    /**
     * 拦截webview 协议使用原生的API 拉起的场景
     *
     * @param appId appId
     * @param jsApi jsapi
     * @return true 表示拦截
     */
    public boolean shouldInterceptWebViewNaviJsApi(String appId, String jsApi) {
        //接口为空不拦截
        if (TextUtils.isEmpty(jsApi)) {
            // Unlike shouldInterceptWebViewJsapi, this check lets an empty name through instead of
            // intercepting it.
            return false;
        }
        boolean interceptWebViewNaviJsApi = true;
        for (String api : WEBVIEW_NAVI_API_LIST) {
            if (jsApi.equals(api)) {
                interceptWebViewNaviJsApi = false;
                break;
            }
        }
        if (interceptWebViewNaviJsApi) {
            H5Log.d(TAG, "shouldInterceptWebViewNaviJsApi...not allowed: " + jsApi);
        }

        return interceptWebViewNaviJsApi;
    }

    /**
     * Each blacklist entry is compiled as a regex and must match the whole host; a null page, an
     * empty host or an empty blacklist means the host is not listed.
     */
    public boolean isDomainInBackList(H5Page page, String host) {
        if (page == null || TextUtils.isEmpty(host)) {
            return false;
        }
        List<String> httpDomainBlacklist = MiniappConfig.getHttpDomainBlacklist();
        if (httpDomainBlacklist == null || httpDomainBlacklist.isEmpty()) {
            return false;
        }
        for (String blackHost : httpDomainBlacklist) {
            Matcher matcher = Pattern.compile(blackHost).matcher(host);
            //如果正则匹配成功，则当前域名命中黑名单
            if (matcher != null && matcher.matches()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public LoadingView getLoadingViewFromTiny(H5StartAppInfo h5AppInfo) {
        return null;
    }

    /**
     * Returns null when no lists are stored for the given appId.
     */
    public List<JSONObject> getOpenAppList(String actionSource) {
        MiniappApiPermissionInfo info = apiInfoMap.get(actionSource);
        if (info != null) {
            return info.getOpenAppList();
        }
        return null;
    }

    /**
     * Decides ddExec and webDdExec from the app's DD_JSAPI_List and the serviceName and actionName
     * params. A missing event, params, info or list refuses, even for exclusive APIs. Exclusive
     * APIs inside an exclusive app then pass, and a list of exactly one entry .* passes
     * everything. Otherwise apiName must appear verbatim, because contains compares strings, not
     * regexes, so .* beside other entries grants nothing by itself.
     */
    private boolean hasDDJSAPIPermission(H5Event event, String appId) {
        if (event == null) {
            return false;
        }
        JSONObject param = event.getParam();
        if (param == null) {
            return false;
        }
        MiniappApiPermissionInfo info = apiInfoMap.get(appId);
        if (info == null) {
            return false;
        }
        List<String> whiteList = info.getApiLevelList("DD_JSAPI_List");
        if (whiteList == null) {
            return false;
        }

        String serviceName = param.getString("serviceName");
        String actionName = param.getString("actionName");
        String apiName = aod.a(new String[] { serviceName, ".", actionName });
        //判断是否是专有云下小程序的专属接口，是否可以直接放行
        if (ExclusiveUtils.isExclusiveApi(serviceName) && ExclusiveUtils.isExclusiveApp()) {
            return true;
        }
        //当白名单的dd接口数量为1且值为'.*'时，走dd 权限包超集符，直接放行
        if (whiteList.size() == 1 && TextUtils.equals(".*", whiteList.get(0))) {
            MiniLogger.traceApi(TAG, "DD_JSAPI", "PERMIT", "super", appId, apiName);
            RuntimeStatistics.commitJsApiPermissionCheck("regex", apiName, appId);
            return true;
        }

        // A name-based check is counted under name, while the superset path above is counted under
        // regex.
        boolean allowed = whiteList.contains(apiName);
        RuntimeStatistics.commitJsApiPermissionCheck("name", apiName, appId);
        MiniLogger.traceApi(TAG, "DD_JSAPI", "PERMIT=", allowed, appId, apiName);

        return allowed;
    }

    @Override
    public void setIfNeedUpDownAnimWithoutAppinfo(H5StartAppInfo h5AppInfo) {
    }
}
