package com.alibaba.lightapp.runtime.miniwidget.dx;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;

import com.alibaba.ariver.engine.api.resources.Resource;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.TypeUtils;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.ariver.resource.parser.PackageParseUtils;
import com.alibaba.ariver.resource.parser.ParseContext;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.jsi.standard.JSContext;
import com.alibaba.jsi.standard.js.JSArray;
import com.alibaba.jsi.standard.js.JSArrayBuffer;
import com.alibaba.jsi.standard.js.JSBoolean;
import com.alibaba.jsi.standard.js.JSBooleanObject;
import com.alibaba.jsi.standard.js.JSNumber;
import com.alibaba.jsi.standard.js.JSNumberObject;
import com.alibaba.jsi.standard.js.JSObject;
import com.alibaba.jsi.standard.js.JSString;
import com.alibaba.jsi.standard.js.JSStringObject;
import com.alibaba.jsi.standard.js.JSValue;
import com.alibaba.jsi.standard.js.JSVoid;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.ariver.utils.TheOnePluginUtil;
import com.alibaba.lightapp.runtime.miniapp.IMiniPageInstance;
import com.alibaba.lightapp.runtime.miniapp.MiniPageInstance;
import com.alibaba.lightapp.runtime.miniapp.manager.MiniAppBundleManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.util.StringHelper;
import com.alibaba.lightapp.runtime.miniwidget.MiniWidgetSwitch;
import com.alibaba.wukong.Callback;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulacore.appcenter.parse.H5ContentPackage;
import com.alipay.mobile.nebulacore.appcenter.parse.H5ContentPackagePool;
import com.alipay.mobile.nebulax.resource.api.config.ResourceConfigs;
import com.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CountDownLatch;

import taurus.DXRenderResult;
import taurus.DXTemplate;
import taurus.DXTemplateInfo;
import taurus.LongParser;
import taurus.ServiceRegistry;
import taurus.TextJoiner;

/**
 * Every member is static, so the maps and caches declared next hold process-wide state shared by
 * all callers.
 */
public class MiniDXWidgetUtil {
    private static final String TAG = "MiniDXWidgetUtil";
    /**
     * Remembers canUseVO answers under the key "appId_templateName". Both true and false are
     * stored, and nothing here removes them, so a key already answered false stays false even if
     * format.js appears later.
     */
    private static final Map<String, Boolean> mFormatMap = new HashMap<>();
    /**
     * Same memo for canUseJSI, recording whether a non-empty index.js was found.
     */
    private static final Map<String, Boolean> mIndexMap = new HashMap<>();
    /**
     * Holds up to 30 format.js texts under the same "appId_templateName" key. getResource fills it
     * and reads it before any package lookup; because it is public, other code may also read or
     * evict entries.
     */
    public static final LruCache<String, String> mFormatFileCache = new LruCache<>(30);
    /**
     * The index.js counterpart of mFormatFileCache, also capped at 30 entries.
     */
    public static final LruCache<String, String> mIndexFileCache = new LruCache<>(30);
    /**
     * Root folder inside the package under which each template keeps its files, for example
     * dx_assets/<templateName>/format.js.
     */
    private static final String MINI_VO_DIR = "dx_assets";
    /**
     * Maps the numeric text built by transPluginVersion back to the dotted plugin version it came
     * from. getResFromMiniPackage reads it, so an entry exists only after that version has been
     * translated in this process.
     */
    private static final Map<String, String> versionMap = new HashMap<String, String>();
    /**
     * Passed as the first argument of every requestPluginModel call in this class.
     */
    public static final String DEFAULT_PLUGIN_APPID = "-1";
    /**
     * The lowest result getHighestAppVersionLong returns on its non-plugin path. It is also the
     * needVersion value for which getResFromMiniPackage skips its package version check.
     */
    public static final long DEFAULT_TEMPLATE_VERSION = 1L;

    /**
     * 从Package中读取特定路径的资源文件
     */
    public static byte[] getResFromMiniPackage(String appId, String needVersion, String path) {

        MiniLogger.traceWidget(TAG, "getResFromMiniPackage, appId =", appId, ", needVersion =", needVersion, ", path =", path);

        H5ContentPackage contentPackage;

        // There are two sources. With the plugin switch on, files come from the installed plugin
        // package on disk; otherwise they come from the content package of a live web-container
        // session whose id contains the appId.
        if (MiniWidgetSwitch.usePlugin()) {
            RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
            // Without a resource manager nothing can be read, so the else branch returns null at
            // once.
            if (pluginResourceManager != null) {
                PluginModel pluginModel = null;
                // "*" asks for whatever plugin version is present. It stays "*" when needVersion
                // was never recorded in versionMap.
                String transversion = "*";
                //plugin 支持版本，先重新做版本转换 再直接使用
                if (versionMap != null && versionMap.containsKey(needVersion)) {
                    transversion = versionMap.get(needVersion);
                    pluginModel = PluginStorage.getInstance().getRequiredPlugin(appId,transversion);
                }
                // Falls back to the manager's current model when no exact version was known or
                // storage had no plugin for it.
                if (pluginModel == null) {
                    pluginModel = pluginResourceManager.requestPluginModel(DEFAULT_PLUGIN_APPID,appId, "*");
                }
                if (pluginModel == null) {
                    MiniLogger.traceWidget(TAG, "getResFromMiniPackage pluginModel get null, appId =", appId);
                    return null;
                }
                // Parses the installed package directory into a map from in-package path to
                // Resource. This is redone on every call; only getResource caches the resulting
                // text.
                ParseContext parseContext = new ParseContext();
                parseContext.appId = appId;
                parseContext.packagePath = pluginResourceManager.getInstallPath(pluginModel);
                parseContext.onlineHost = pluginModel.getPackageUrl();
                Map<String,Resource> pathMapResource = PackageParseUtils.parsePackage(parseContext);

                // The version is compared only when a specific version was resolved and it is not
                // the default "1". A model obtained through the "*" fallback is never rejected
                // here.
                if (!"*".equals(transversion) && !TextUtils.equals(transversion, String.valueOf(DEFAULT_TEMPLATE_VERSION))) {
                    if (!TextUtils.equals(pluginModel.getVersion(), transversion)) {
                        MiniLogger.traceWidget(TAG, "getResFromMiniPackage contentPackage version not match", "contentPackage version =", pluginModel.getVersion(), ", need version =", needVersion);
                        return null;
                    }
                }
                // Matching is by suffix, so a key with any leading prefix that ends in
                // "dx_assets/card/format.js" matches. If several keys match, the map's iteration
                // order decides which one is used.
                for (String keyPath : pathMapResource.keySet()) {
                    if (keyPath.endsWith(path)) {
                        Resource res = pathMapResource.get(keyPath);
                        return res.getBytes();
                    }
                }
                // When nothing matches, control falls out of this branch to the final null return.
                MiniLogger.traceWidget(TAG,"getResFromMiniPackage, no path match");
            } else {
                return null;
            }
        } else {
            // The session is found by a substring match on its id, as getSessionId describes.
            String sessionId = getSessionId(appId);
            if (TextUtils.isEmpty(sessionId)) {
                MiniLogger.traceWidget(TAG, "getResFromMiniPackage empty session id, appId =", appId);
                return null;
            }

            // The pool is keyed by session id; null means no content package is loaded for that
            // session.
            contentPackage = H5ContentPackagePool.getPackage(sessionId);

            if (contentPackage != null) {
                //版本匹配检查
                if (!TextUtils.equals(needVersion, String.valueOf(DEFAULT_TEMPLATE_VERSION)) && !TextUtils.equals(contentPackage.getVersion(), needVersion)) {
                    MiniLogger.traceWidget(TAG, "getResFromMiniPackage contentPackage version not match", "contentPackage version =", contentPackage.getVersion(), ", need version =", needVersion);
                    return null;
                }

                // Uses the same suffix match as the plugin path, returning the stored bytes for
                // the first matching key.
                for (String keyPath : contentPackage.keySet()) {
                    if (keyPath.endsWith(path)) {
                        return contentPackage.get(keyPath);
                    }
                }
                MiniLogger.traceWidget(TAG,"getResFromMiniPackage, no path match");
                return null;
            } else {
                MiniLogger.traceWidget(TAG, "getResFromMiniPackage contentPackage null");
                return null;
            }
        }

       return null;
    }

    /**
     * Returns the id of the first web-container session whose id contains appId as a substring, or
     * null for an empty appId or no match. The match is loose: appId "123" also matches a session
     * id like "x1234y", and the earliest such session in the service's list wins.
     */
    public static String getSessionId(String appId) {
        String sessionId = null;
        if (!TextUtils.isEmpty(appId)) {
            // Walks the service's current sessions, skipping null sessions and those with empty
            // ids.
            H5Service h5Service = (H5Service)H5Utils.findServiceByInterface(H5Service.class.getName());
            List<H5Session> localSessions = h5Service.getSessions();
            for (H5Session session : localSessions) {
                if (session != null) {
                    String tempSessionId = session.getId();
                    if (!TextUtils.isEmpty(tempSessionId) && tempSessionId.contains(appId)) {
                        sessionId = tempSessionId;
                        break;
                    }
                }
            }
        }
        return sessionId;
    }

    /**
     * 获取App的最高版本
     */
    public static long getHighestAppVersionLong(String appId) {
        // Starts at 1 and is overwritten below on the non-plugin path.
        long result = 1;
        String version = MiniAppBundleManager.getInstance().getHighestAppVersion(appId);

        // 请求plugin的版本为最新版本
        if (MiniWidgetSwitch.usePlugin()) {
            try {
                PluginModel currentPlugin = PluginStorage.getInstance().getRequiredPlugin(appId, "*");
                if (currentPlugin != null) {
                    MiniLogger.traceWidget(TAG, "getHighestAppVersionLong appId : ", appId, "currentVision is ", currentPlugin.getVersion());
                    return transPluginVersion(currentPlugin.getVersion());
                } else {
                    MiniLogger.traceWidget(TAG, "getHighestAppVersionLong is null ，Pluginid is ", appId);
                }
            } catch (Exception e) {
                MiniLogger.traceWidget(TAG, "getHighestAppVersionLong fail: ", e.getMessage());
                e.printStackTrace();
            }

        }
        // The bundle version is parsed by LongParser. The max keeps the result at least 1, which
        // getResFromMiniPackage treats as accepting any package version.
        result = LongParser.parse(version);
        return Math.max(result, DEFAULT_TEMPLATE_VERSION);
    }

    /**
     * Packs a dotted plugin version into a long as last + second * 100000, using the last of the
     * first four parts and the part before it. "1.2.3" gives lastIndex 2 and 3 + 2*100000 =
     * 200003, while "1.2.3.4.5" gives lastIndex 3 and 4 + 3*100000 = 300004. Earlier parts don't
     * count, so "9.2.3" also gives 200003. Fewer than three parts, empty input or a parse error
     * all return 0.
     */
    public static long transPluginVersion(String version) {
        if (!TextUtils.isEmpty(version)) {
            String[] values = version.split("\\.");
            if (values.length < 3) {
                return 0L;
            }
            long currentPluginVersion = 0L;
            try {
                // Capped at index 3, so any parts after the fourth are ignored.
                int lastIndex = Math.min(values.length, 4) - 1;
                long last = LongParser.parse(values[lastIndex]);
                long second = LongParser.parse(values[lastIndex - 1]);
               if ( versionMap != null) {
                   // Records numeric text to original version. A later version that packs to the
                   // same number overwrites the entry.
                   versionMap.put(TextJoiner.join(new Object[]{Long.valueOf(last + second * 100000L)}), version);
               }
               currentPluginVersion = last + second * 100000L;
            } catch (Throwable e) {
                MiniLogger.traceWidget(TAG, "[ERROR]: tracePluginVersion error version is ", version);
                return 0L;
            }
            return currentPluginVersion;
        } else {
            return 0L;
        }
    }

    /**
     * 判断template是否可以走VO渲染
     * 只要Asset中有format.js文件就视为可以走VO渲染
     */
    public static boolean canUseVO(String appId, String templateName) {
        // The key is "appId_templateName", for example "A_card", the same form getResource uses
        // for the file caches.
        String key = TextJoiner.join(new String[]{appId, "_", templateName});
        if (mFormatMap.containsKey(key)) {
            return mFormatMap.get(key);
        }

        // Loads the whole format.js just to test that it is non-empty; getResource keeps the
        // loaded text in mFormatFileCache for later use.
        boolean canUse = (!TextUtils.isEmpty(MiniDXWidgetUtil.getResource(appId, templateName, "format.js")));

        mFormatMap.put(key, canUse);

        return canUse;
    }

    /**
     * 判断template是否可以使用JSI
     * 只要Asset中有index.js文件就视为可以走JS渲染
     */
    public static boolean canUseJSI(String appId, String templateName) {
        String key = TextJoiner.join(new String[]{appId, "_", templateName});
        if (mIndexMap.containsKey(key)) {
            return mIndexMap.get(key);
        }
        // Same test as canUseVO but for index.js. An empty file counts as absent.
        boolean canUse = (!TextUtils.isEmpty(MiniDXWidgetUtil.getResource(appId, templateName, "index.js")));

        mIndexMap.put(key, canUse);

        return canUse;
    }

    /**
     * Returns false for every config; the bundle is not read.
     */
    public static boolean canUseJs(Bundle config) {
        return false;
    }

    /**
     * Returns the launch parameters of the page's main H5Page. The result is null when the
     * instance is not a MiniPageInstance or has no main page. getWidgetSupportVersion reads such a
     * bundle.
     */
    public static Bundle getAppConfig(IMiniPageInstance pageInstance) {
        if (!(pageInstance instanceof MiniPageInstance)) {
            return null;
        }

        H5Page mainPage = ((MiniPageInstance) pageInstance).getMainPage();
        if (mainPage == null) {
            return null;
        }

        return mainPage.getParams();
    }

    /**
     * Reads the "dxWidgetSupportVer" string from config as a JSON object keyed by template name
     * and returns that template's entry. For example, {"card":"6.0.0"} with name "card" gives
     * "6.0.0". A null config, an empty name, a missing or unparsable value, or no entry for the
     * name all give null.
     */
    public static String getWidgetSupportVersion(Bundle config, String templateName) {
        if (config == null || TextUtils.isEmpty(templateName)) {
            return null;
        }
        String jsonString = config.getString("dxWidgetSupportVer");
        JSONObject json = null;
        try {
            json = JSONObject.parseObject(jsonString);
        } catch (Throwable e) {
            MiniLogger.traceWidget(TAG, "getWidgetSupportVersion parse error", e.getMessage());
        }
        if (json == null) {
            return null;
        }
        return json.getString(templateName);
    }

    /**
     * Returns the versionName of the host app package, looked up through the registry's context,
     * or null when any step throws. shouldUseFallback and prepareDXData both use it.
     */
    public static String getDDApplicationVersion() {
        String version = null;
        try {
            Context context = ServiceRegistry.getInstance().getContext();
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Throwable e) {
            MiniLogger.traceWidget(TAG, "getApplicationVersion error", e.getMessage());
        }

        return version;
    }

    /**
     * 把主页面直接加入其所属的session，不加载URL
     */
    public static void launchPageWithoutLoadUrl(IMiniPageInstance currentPage) {
        // Each missing piece (wrong instance type, no main page, no session) is logged and the
        // method returns without changing anything.
        if (!(currentPage instanceof MiniPageInstance)) {
            MiniLogger.traceWidget(TAG, "launchPageWithoutLoadUrl page not MiniPageInstance");
            return;
        }

        H5Page mainPage = ((MiniPageInstance) currentPage).getMainPage();
        if (mainPage == null) {
            MiniLogger.traceWidget(TAG, "launchPageWithoutLoadUrl main page null");
            return;
        }

        H5Session session = mainPage.getSession();
        if (session == null) {
            MiniLogger.traceWidget(TAG, "launchPageWithoutLoadUrl session null");
            return;
        }

        session.addPage(mainPage);

    }

    /**
     * 模版对象为null时返回"null"
     */
    public static String safeTemplateToString(DXTemplate templateInfo) {
        if (templateInfo == null) return "null";
        return templateInfo.toString();
    }

    /**
     * Returns true only when config lists a support version for this template and
     * StringHelper.compareVersion(appVersion, supportVer) is negative. A null templateInfo or no
     * entry for the template gives false. Both outcomes are logged with the values compared.
     */
    public static boolean shouldUseFallback(Bundle config, DXTemplateInfo templateInfo) {
        if (templateInfo == null) {
            return false;
        }
        String supportVer = getWidgetSupportVersion(config, templateInfo.templateName);
        if (!TextUtils.isEmpty(supportVer)) {
            String ddAppVer = getDDApplicationVersion();
            int cmp = StringHelper.compareVersion(ddAppVer, supportVer);
            if (cmp < 0) {
                MiniLogger.traceWidget(TAG, "shouldUseFallback true, supportVer =", supportVer, ", ddVer =", ddAppVer, ", cmp =", cmp, ", info =", templateInfo);
                return true;
            }
        }

        MiniLogger.traceWidget(TAG, "shouldUseFallback false, supportVer =", supportVer, ", info =", templateInfo);
        return false;
    }

    /**
     * Overload without config, so the result never carries a deployVersion.
     */
    public static JSONObject prepareDXData(DXTemplateInfo templateInfo,
                                           JSONObject dxContext) {
        return prepareDXData(templateInfo, dxContext, null);
    }

    /**
     * Wraps the caller's context for the renderer: the context goes under "data", alongside width,
     * env, color, language and a version object. width is the template width with "np" appended,
     * so 375 becomes "375np"; language joins the locale parts, so "en" and "US" become "en_US".
     * templateInfo must be non-null. dxContext is stored as given, not copied.
     */
    public static JSONObject prepareDXData(DXTemplateInfo templateInfo,
                                           JSONObject dxContext,
                                           Bundle config) {
        JSONObject data = new JSONObject();
        data.put("data", dxContext);
        data.put("width", TextJoiner.join(new String[]{String.valueOf(templateInfo.width), "np"}));
        data.put("env", "android");
        data.put("color", RuntimeUtil.getColorTheme());
        Locale locale = Locale.getDefault();
        if (locale != null) {
            String language = locale.getLanguage();
            String country = locale.getCountry();
            data.put("language", TextJoiner.join(new String[]{language, "_", country}));
        }

        JSONObject version = new JSONObject();
        version.put("clientVersion", getDDApplicationVersion());
        // deployVersion is set only when config has a non-empty "package_nick".
        if (config != null) {
            String nick = config.getString("package_nick");
            if (!TextUtils.isEmpty(nick)) {
                version.put("deployVersion", nick);
            }
        }
        data.put("version", version);

        return data;
    }

    /**
     * Flattens the envelope for format-script rendering by copying keys into one object in this
     * order, later ones overwriting earlier: formatData.props, formatData.data, localData, every
     * envelope key, then renderContext. For example, props {title:"a"} and formatData.data
     * {title:"b"} yield title "b". If data or formatData is missing, the unflattened envelope is
     * returned instead.
     */
    public static JSONObject prepareFormatDXData(DXTemplateInfo dxTemplateInfo, JSONObject data, Bundle config) {
        JSONObject newData = prepareDXData(dxTemplateInfo, data, config);
        if (newData == null) {
            return newData;
        }
        JSONObject oldData = newData.getJSONObject("data");
        if (oldData == null) {
            return newData;
        }
        JSONObject formatData = oldData.getJSONObject("formatData");
        if (formatData == null) {
            return newData;
        }
        JSONObject data2 = formatData.getJSONObject("data");
        JSONObject props = formatData.getJSONObject("props");

        JSONObject volatileObj = new JSONObject();
        if (props != null) {
            Iterator<String> iterator = props.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = props.get(key);
                volatileObj.put(key, value);
            }
        }
        if (data2 != null) {
            Iterator<String> iterator = data2.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = data2.get(key);
                volatileObj.put(key, value);
            }
        }

        // localData sits beside formatData in the caller's data, not inside it.
        JSONObject localDataJSONObj = oldData.getJSONObject("localData");
        if (localDataJSONObj != null) {
            Iterator<String> iterator = localDataJSONObj.keySet().iterator();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = localDataJSONObj.get(key);
                volatileObj.put(key, value);
            }
        }

        // Envelope keys (data, width, env, color, language, version) are copied after the user
        // data, so they win any clash; a localData "width" is replaced by the envelope width.
        // "data" here is the full caller context.
        Iterator<String> iterator = newData.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = newData.get(key);
            volatileObj.put(key, value);
        }

        // renderContext is put last, replacing any key of that name from the earlier steps.
        JSONObject renderContext = oldData.getJSONObject("renderContext");
        if (renderContext != null) {
            volatileObj.put("renderContext", renderContext);
        }

        return volatileObj;
    }

    /**
     * Lists the error codes of a render result in item order, so codes 101 and 202 give "[101,
     * 202]". An empty list gives "[]", and a null result or null list gives null.
     */
    public static String getDXErrorCodes(DXRenderResult result) {
        if (result==null || result.items==null) return null;
        String errCodeStr = null;
        List<DXRenderResult.Error> items = result.items;
        int[] errCodes = new int[items.size()];
        int i;
        for (i=0; i<items.size(); i++) {
            errCodes[i] = items.get(i).code;
        }
        errCodeStr = Arrays.toString(errCodes);
        return errCodeStr;
    }

    /**
     * Reads a raw Android resource byte by byte into memory and decodes it with the platform
     * default charset. Any failure is logged and gives null. Both streams are closed in finally
     * either way.
     */
    public static String readRawFile(Context context, int resourceID) {
        InputStream iS = null;
        ByteArrayOutputStream bAOutputS = null;
        String result = null;
        try {
            bAOutputS = new ByteArrayOutputStream();
            iS = context.getResources().openRawResource(resourceID);
            int ch;
            while ((ch = iS.read()) != -1) {
                bAOutputS.write(ch);
            }
            result = bAOutputS.toString();
        } catch (Throwable e) {
            MiniLogger.traceWidget(TAG, "readRawFile error: ", e);
        } finally {
            if (iS != null) {
                try {
                    iS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bAOutputS != null) {
                try {
                    bAOutputS.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Makes sure the plugin with pluginId is installed and reports it through callback, blocking
     * the calling thread until done. Error codes are "-1" for an empty id, "-3" for no model or an
     * install failure, "-4" for a download failure and "-2" for anything thrown. When the plugin
     * is already available, success is reported at once and checkSyncUpdate then runs.
     */
    public static void downloadDxResource(String pluginId, final Callback<PluginModel> callback) {
        if (TextUtils.isEmpty(pluginId)) {
            callback.onException("-1", "pluginid is null");
            return;
        }
        try {
            RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
            final PluginModel pluginModel = pluginResourceManager.requestPluginModel(MiniDXWidgetUtil.DEFAULT_PLUGIN_APPID, pluginId, "*");
            if (pluginModel == null) {
                callback.onException("-3", "get plugin model is null");
                return;
            }
            // Requires "*" so the availability check and the install apply to any version rather
            // than a pinned one.
            pluginModel.setRequireVersion("*");
            if (pluginResourceManager.isAvailable(Collections.singletonList(pluginModel))) {
                callback.onSuccess(pluginModel);
                checkSyncUpdate(pluginId);
            } else {
                // The latch holds this thread until install success, install failure or download
                // failure counts it down. The onSingleFailed handlers do not count it down.
                final CountDownLatch countDownLatch = new CountDownLatch(1);
                pluginResourceManager.downloadPlugins(Collections.singletonList(pluginModel), new PluginDownloadCallback() {
                    public void onSuccess() {
                       pluginResourceManager.installPlugins(Collections.singletonList(pluginModel), new PluginInstallCallback() {
                           @Override
                           public void onSuccess(List<Pair<PluginModel, String>> list) {
                               callback.onSuccess(pluginModel);
                               countDownLatch.countDown();
                           }

                           @Override
                           public void onSingleFailed(PluginModel pluginModel, int i, String s) {

                           }

                           public void onFailed(int errorCode, String errorMsg) {
                               callback.onException("-3", errorMsg);
                               countDownLatch.countDown();
                           }
                       });
                    }

                    public void onSingleFailed(PluginModel model, int errorCode, String errorMsg) {

                    }

                    public void onFailed(int errorCode, String errorMsg) {
                        callback.onException("-4", errorMsg);
                        countDownLatch.countDown();
                    }
                });
                // An interrupt while waiting throws here and is reported through the outer catch
                // as "-2".
                countDownLatch.await();
            }

        } catch (Throwable e) {
            callback.onException("-2", e.getMessage());
        }

    }

    /**
     * Copies two widget settings from extend into a Bundle: dxEnableWeex, which is false when
     * absent under fastjson getBooleanValue, and the dxWidgetSupportVer string later read by
     * getWidgetSupportVersion. A null extend throws inside the try and yields an empty Bundle.
     */
    public static Bundle transExtendToBundle(JSONObject extend) {
        Bundle result = new Bundle();
        try {
            result.putBoolean("dxEnableWeex", extend.getBooleanValue("dxEnableWeex"));
            result.putString("dxWidgetSupportVer", extend.getString("dxWidgetSupportVer"));
        } catch (Throwable e) {
        }
        return result;
    }

    /**
     * Returns the text of dx_assets/<templateName>/<path> from the app's package, or null when any
     * argument is empty or the file isn't found. Only format.js and index.js (in any letter case)
     * are cached, under "appId_templateName"; other paths hit the package every time. For appId
     * "A", template "card" and path "format.js", the key is "A_card" and the file path is
     * "dx_assets/card/format.js" with '/' as separator.
     */
    public static String getResource(String appId, String templateName, String path) {
        String result = null;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(templateName) || TextUtils.isEmpty(path)) {
            return null;
        }
        String key = TextJoiner.join(new String[]{appId, "_", templateName});
        // An empty cached text counts as a miss and is fetched again.
        if ("format.js".equalsIgnoreCase(path)) {
            result = mFormatFileCache.get(key);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        } else if ("index.js".equalsIgnoreCase(path)) {
            result = mIndexFileCache.get(key);
            if (!TextUtils.isEmpty(result)) {
                return result;
            }
        }
        // Must run before the read: on the plugin path it fills versionMap, so
        // getResFromMiniPackage can map this number back to a dotted version.
        long highVersion = MiniDXWidgetUtil.getHighestAppVersionLong(appId);
        String filePath = TextJoiner.join(new String[]{MINI_VO_DIR, File.separator, templateName, File.separator, path});

        // The version is passed as decimal text, such as "200003", which is what
        // getResFromMiniPackage looks up in versionMap.
        byte[] data = MiniDXWidgetUtil.getResFromMiniPackage(appId, String.valueOf(highVersion), filePath);
        if (data != null) {
            // Decoded with the platform default charset.
            result = new String(data);
            if ("index.js".equalsIgnoreCase(path)) {
                mIndexFileCache.put(key, result);
            } else if ("format.js".equalsIgnoreCase(path)) {
                mFormatFileCache.put(key, result);
            }
        }
        return result;
    }

    /**
     * Splits on "-" and returns the parts only when there are at least two, otherwise null.
     * "a-b-c" gives three parts, while "abc" and empty input give null. "a-" also gives null,
     * because split drops trailing empty strings.
     */
    public static String[] getStringsFromEngine(String semantic) {
        String arr[] = null;
        if (TextUtils.isEmpty(semantic)) {
            return arr;
        }
        String split = "-";
        arr = semantic.split(split);
        if (arr.length>=2) {
            return arr;
        } else {
            return null;
        }
    }

    /**
     * Starts a background refresh of the plugin when the last recorded model request is older than
     * updateReqRate seconds (default 1800). The stored record has the form "<x>,<epoch millis>".
     * For example, a stamp 1,000,000 ms old gives diff 1000, which is below 1800, so nothing
     * happens. A missing or one-part record also does nothing, and any exception is logged and
     * swallowed.
     */
    private static void checkSyncUpdate(String pluginId) {
        try {
            int updateRate = TypeUtils.parseInt(ResourceConfigs.get("updateReqRate", "1800"));
            KVStorageProxy storageProxy = RVProxy.get(KVStorageProxy.class);
            String appId = pluginId;
            // Reads the record kept under "requestPluginModel_<pluginId>" in the "-1" space of the
            // KV store.
            String rateRecord = storageProxy.getString("-1", "requestPluginModel_" + appId);
            MiniLogger.traceWidget(TAG, "requestPluginModel got rate: ", rateRecord);
            if (rateRecord == null || rateRecord.length() == 0) {
                return;
            }
            String[] rateData = rateRecord.split(",");
            if (rateData.length < 2) {
                return;
            }
            String diff_str = rateData[0];
            // Long.valueOf throws on a malformed stamp, and the outer catch logs it.
            long diff_now = Long.valueOf(rateData[1]);
            // Age in whole seconds, from integer division of the millisecond difference.
            long diff = (System.currentTimeMillis() - diff_now) / 1000;
            MiniLogger.traceWidget(TAG, appId, ":diff(秒):", diff, " updateRate(秒):", updateRate);
            if (diff < updateRate) {
                return;
            }
            // Requests a fresh model for any version; a null result ends the check.
            final PluginModel pluginModel = TheOnePluginUtil.requestPluginModelWithoutCache(DEFAULT_PLUGIN_APPID, pluginId, "*");
            if (pluginModel == null) {
                MiniLogger.traceWidget(TAG, "checkSyncUpdate get plugin =null  pluginid ", appId);
                return;
            }
            pluginModel.setRequireVersion("*");

            final RVPluginResourceManager pluginResourceManager = RVProxy.get(RVPluginResourceManager.class);
            if (pluginResourceManager.isAvailable(Collections.singletonList(pluginModel))) {
                return;
            } else {
                // Unlike downloadDxResource, this does not wait. The method returns while download
                // and install continue through the callbacks, whose results are only logged.
                pluginResourceManager.downloadPlugins(Collections.singletonList(pluginModel), new PluginDownloadCallback() {
                    @Override
                    public void onSingleFailed(PluginModel pluginModel, int i, String s) {

                    }

                    public void onSuccess() {
                        pluginResourceManager.installPlugins(Collections.singletonList(pluginModel), new PluginInstallCallback() {
                            @Override
                            public void onSuccess(List<Pair<PluginModel, String>> list) {
                                MiniLogger.traceWidget(TAG, "checkSyncUpdate installPlugins success  pluginid ", appId);
                            }

                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                MiniLogger.traceWidget(TAG, "checkSyncUpdate installPlugins fail  pluginid ", appId, "errorcode", errorCode, "errorMSg", errorMsg);
                            }

                            @Override
                            public void onSingleFailed(PluginModel pluginModel, int i, String s) {

                            }
                        });
                    }

                    public void onFailed(int errorCode, String errorMsg) {
                        MiniLogger.traceWidget(TAG, "checkSyncUpdate downloadPlugins fail  pluginid ", appId, "errorcode", errorCode, "errorMSg", errorMsg);
                    }

                });
            }

        } catch (Throwable e) {
            MiniLogger.traceWidget(TAG, "[ERROR]: checkSyncUpdate error pluginid ", pluginId, e.getMessage());
        }
    }

    /**
     * 将JSONObject/JSONArray转换为V8对象
     */
    public static JSValue toV8(JSContext context, Object json) {
        // A JSONObject becomes a JSObject and a JSONArray becomes a JSArray. Anything else,
        // including a nested value that JSON.toJSON doesn't turn into one of these, throws
        // IllegalArgumentException. The caller owns the returned container.
        if (json instanceof JSONObject) {
            JSONObject obj = (JSONObject) json;
            JSObject data = new JSObject(context);
            Object[] array = obj.entrySet().toArray();
            for (int i = 0; array != null && i < array.length; i++) {
                Map.Entry entry = (Map.Entry) array[i];
                String key = (String) entry.getKey();
                // Entries with an empty key are dropped.
                if (TextUtils.isEmpty(key)) continue;
                Object value = entry.getValue();

                // Each wrapper built here is deleted right after set, leaving the container as the
                // only value the caller must release.
                if (value == null) {
                    JSVoid item = new JSVoid(false);

                    data.set(context, key, item);
                    item.delete();
                } else if (value instanceof Boolean) {
                    JSBoolean item = new JSBoolean((Boolean) value);

                    data.set(context, key, item);
                    item.delete();
                } else if (value instanceof Float) {
                    JSNumber item = new JSNumber(((Float) value).doubleValue());

                    data.set(context, key, item);
                    item.delete();
                } else if (value instanceof Double) {
                    JSNumber item = new JSNumber(((Double) value).doubleValue());

                    data.set(context, key, item);
                    item.delete();
                } else if (value instanceof BigDecimal) {
                    JSNumber item = new JSNumber(((BigDecimal) value).doubleValue());

                    data.set(context, key, item);
                    item.delete();
                } else if (value instanceof Integer) {
                    // Integers go in as int, while Float, Double, BigDecimal and Long pass through
                    // double. A Long above 2^53 is therefore rounded, for example 9007199254740993
                    // becomes 9007199254740992.
                    JSNumber item = new JSNumber(((Integer) value).intValue());

                    data.set(context, key, item);
                    item.delete();
                } else if (value instanceof Long) {
                    JSNumber item = new JSNumber(((Long) value).doubleValue());

                    data.set(context, key, item);
                    item.delete();
                } else if (value instanceof String) {
                    JSString item = new JSString((String) value);
                    data.set(context, key, item);

                    item.delete();
                } else if (value instanceof ByteBuffer) {
                    ByteBuffer byteBufArray = ((ByteBuffer) value);
                    // A direct buffer is handed to JSArrayBuffer as is. A heap buffer is copied
                    // into a new buffer of its capacity; put reads from the source's current
                    // position and advances that position.
                    if (byteBufArray.isDirect()) {
                        JSArrayBuffer buffer = new JSArrayBuffer(context, 0, byteBufArray);
                        data.set(context, key, buffer);
                        buffer.delete();
                    } else {
                        JSArrayBuffer buffer = new JSArrayBuffer(context, 0, byteBufArray.capacity());
                        ByteBuffer jsData = buffer.data(context);
                        jsData.put(byteBufArray);
                        data.set(context, key, buffer);
                        buffer.delete();
                    }
                } else if (value instanceof byte[]) {
                    // http-request，发arraybuffer类型
                    MiniLogger.traceWidget(TAG, "http-request responseType is arrayBuffer");
                    // A byte[] value is copied into a new ArrayBuffer of the same length.
                    JSArrayBuffer buffer = new JSArrayBuffer(context, 0, ((byte[]) value).length);
                    ByteBuffer jsData = buffer.data(context);
                    jsData.put((byte[]) value);
                    data.set(context, key, buffer);
                    buffer.delete();
                } else {
                    // Other objects are turned into fastjson trees by JSON.toJSON and converted by
                    // a recursive call.
                    JSValue item = toV8(context, JSON.toJSON(value));

                    data.set(context, key, item);
                    item.delete();
                }
            }

            return data;
        } else if (json instanceof JSONArray) {
            JSONArray jsonArray = (JSONArray) json;
            JSArray arr = new JSArray(context);
            // Applies the same per-type rules as the object branch, set by index, so null entries
            // become void values and the array length is kept.
            for (int i = 0; i < jsonArray.size(); i++) {
                Object value = jsonArray.get(i);

                if (value == null) {
                    JSVoid _null = new JSVoid(false);

                    arr.set(context, i, _null);
                    _null.delete();
                } else if (value instanceof Boolean) {
                    JSBoolean item = new JSBoolean((Boolean) value);

                    arr.set(context, i, item);
                    item.delete();
                } else if (value instanceof Float) {
                    JSNumber item = new JSNumber(((Float) value).doubleValue());

                    arr.set(context, i, item);
                    item.delete();
                } else if (value instanceof Double) {
                    JSNumber item = new JSNumber(((Double) value).doubleValue());

                    arr.set(context, i, item);
                    item.delete();
                } else if (value instanceof BigDecimal) {
                    JSNumber item = new JSNumber(((BigDecimal) value).doubleValue());

                    arr.set(context, i, item);
                    item.delete();
                } else if (value instanceof Integer) {
                    JSNumber item = new JSNumber(((Integer) value).intValue());

                    arr.set(context, i, item);
                    item.delete();
                } else if (value instanceof Long) {
                    JSNumber item = new JSNumber(((Long) value).doubleValue());

                    arr.set(context, i, item);
                    item.delete();
                } else if (value instanceof String) {
                    JSString item = new JSString((String) value);

                    arr.set(context, i, item);
                    item.delete();
                } else if (value instanceof ByteBuffer) {
                    ByteBuffer byteBufArray = (ByteBuffer) value;
                    if (byteBufArray.isDirect()) {
                        JSArrayBuffer buffer = new JSArrayBuffer(context, 0, byteBufArray);
                        arr.set(context, i, buffer);
                        buffer.delete();
                    } else {
                        JSArrayBuffer buffer = new JSArrayBuffer(context, 0, byteBufArray.capacity());
                        ByteBuffer data = buffer.data(context);
                        data.put(byteBufArray);
                        arr.set(context, i, buffer);
                        buffer.delete();
                    }
                } else if (value instanceof byte[]) {
                // http-request，发arraybuffer类型
                    MiniLogger.traceWidget(TAG, "http-request responseType is arrayBuffer");
                    JSArrayBuffer buffer = new JSArrayBuffer(context, 0, ((byte[]) value).length);
                    ByteBuffer data = buffer.data(context);
                    data.put((byte[]) value);
                    arr.set(context, i, buffer);
                    buffer.delete();
                } else {
                    JSValue item = toV8(context, JSON.toJSON(value));

                    arr.set(context, i, item);
                    item.delete();
                }
            }

            return arr;
        } else {
            // Null input also ends here, and the message's getClass call then throws
            // NullPointerException.
            throw new IllegalArgumentException("Failed to convert JSON to V8 - unsupported data: " + json + ", class: " + json.getClass().getName());
        }
    }

    /**
     * 深拷贝JSONObject数据内容
     */
    public static JSONObject copyJSONObject(JSONObject json) {
        // On any throwable, including a null json, the input itself is returned, so the result may
        // share structure with it.
        try {
            JSONObject newJSONObject = new JSONObject();
            for (Iterator iterator = json.entrySet().iterator(); iterator.hasNext(); ) {
                Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                // Entries with an empty key are left out of the copy.
                if (TextUtils.isEmpty(key)) continue;
                Object newValue = copyObject(entry.getValue());
                newJSONObject.put(key, newValue);
            }
            return newJSONObject;
        } catch (Throwable e) {
            MiniLogger.traceWidget(TAG, "[ERROR]: copyJSONObject exception", e);
            return json;
        }
    }

    /**
     * Copies containers recursively: JSONObject, JSONArray, other Maps, other Collections and Java
     * arrays. All but JSONObject come back as fastjson types, and a byte[] becomes a JSONArray of
     * Byte values. The checks run in this order because JSONObject is itself a Map and JSONArray a
     * Collection. Other values are shared, not copied.
     */
    private static Object copyObject(Object value) {
        if (value == null) {
            return null;
        } else if (value instanceof JSONObject) {
            return copyJSONObject((JSONObject) value);
        } else if (value instanceof JSONArray) {
            return copyJSONArray((JSONArray) value);
        } else if (value instanceof Map) {
            return copyMap((Map) value);
        } else if (value instanceof Collection) {
            return copyCollection((Collection) value);
        } else {
            return value.getClass().isArray() ? copyArray(value) : value;
        }
    }


    /**
     * Copies element by element, keeping the order and any null entries.
     */
    private static JSONArray copyJSONArray(JSONArray array) {
        JSONArray newList = new JSONArray();
        for (int i = 0; i < array.size(); i++) {
            Object newObject = copyObject(array.get(i));
            newList.add(newObject);
        }
        return newList;
    }

    /**
     * Copies a plain map into a JSONObject backed by a map of the same kind: LinkedHashMap keeps
     * insertion order, TreeMap sorts by the string keys, and any other map becomes a HashMap. Keys
     * are turned into text with toString and null keys are dropped. Two keys with the same text
     * collapse into the last one iterated.
     */
    private static JSONObject copyMap(Map<Object, Object> old) {
        Map<Object, Object> map;
        int size = old.size();
        if (old instanceof LinkedHashMap) {
            map = new LinkedHashMap<>(size);
        } else if (old instanceof TreeMap) {
            map = new TreeMap<>();
        } else {
            map = new HashMap<>(size);
        }

        JSONObject newJSONObject = new JSONObject(map);

        for (Iterator iterator = old.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<Object, Object> entry = (Map.Entry) iterator.next();
            Object key = entry.getKey();
            if (key == null) continue;
            Object value = entry.getValue();
            Object newValue = copyObject(value);
            newJSONObject.put(key.toString(), newValue);
        }
        return newJSONObject;
    }

    /**
     * Any Collection, including a Set, becomes a JSONArray in its iteration order.
     */
    private static JSONArray copyCollection(Collection<Object> old) {
        JSONArray newList = new JSONArray();
        Iterator iterator = old.iterator();
        while (iterator.hasNext()) {
            Object obj = iterator.next();
            Object newObj = copyObject(obj);
            newList.add(newObj);
        }
        return newList;
    }

    /**
     * Uses reflection so primitive arrays work too; int[]{1,2} becomes a JSONArray of Integer 1
     * and 2.
     */
    private static JSONArray copyArray(Object old) {
        int length = Array.getLength(old);
        JSONArray newList = new JSONArray(length);
        for (int i = 0; i < length; i++) {
            Object newObj = copyObject(Array.get(old, i));
            newList.add(newObj);
        }
        return newList;
    }

    static boolean copyBoolean(JSBoolean v8) {
        return v8.valueOf();
    }

    /**
     * The wrapper-object form needs the context to read its value, unlike the primitive form
     * above.
     */
    static boolean copyBooleanObject(JSBooleanObject v8, JSContext context) {
        return v8.valueOf(context);
    }

    static String copyString(JSString v8) {
        return v8.valueOf();
    }

    static String copyStringObject(JSStringObject v8, JSContext context) {
        return v8.valueOf(context);
    }

    /**
     * Returns the narrowest of Integer, Long or the engine's Number that holds the value exactly.
     * 3.0 gives Integer 3, 5e9 gives Long 5000000000, and 2.5 stays as the engine returned it. The
     * bounds are exclusive, so exactly Integer.MAX_VALUE falls through to the Long check.
     */
    static Object copyNumber(JSNumber v8) {
        Number num = v8.valueOf();
        double val = num.doubleValue();
        // Need to strip away the decimal part
        if (Integer.MIN_VALUE < val && val < Integer.MAX_VALUE) {
            int intVal = num.intValue();
            if (intVal == val) {
                num = intVal;
                return num;
            }
        }
        if (Long.MIN_VALUE < val && val < Long.MAX_VALUE) {
            long longVal = num.longValue();
            if (longVal == val) {
                num = longVal;
                return num;
            }
        }
        return num;
    }

    /**
     * Applies the same narrowing to number wrapper objects, read through the context.
     */
    static Object copyNumberObject(JSNumberObject v8, JSContext context) {
        Number num = v8.valueOf(context);
        double val = num.doubleValue();
        // Need to strip away the decimal part
        if (Integer.MIN_VALUE < val && val < Integer.MAX_VALUE) {
            int intVal = num.intValue();
            if (intVal == val) {
                num = intVal;
                return num;
            }
        }
        if (Long.MIN_VALUE < val && val < Long.MAX_VALUE) {
            long longVal = num.longValue();
            if (longVal == val) {
                num = longVal;
                return num;
            }
        }
        return num;
    }

    /**
     * Copies capacity bytes into a new byte[], reading from the data buffer's current position.
     */
    static byte[] copyArrayBuffer(JSContext context, JSArrayBuffer v8) {
        ByteBuffer newV8Buf = v8.data(context);
        byte[] bytes = new byte[newV8Buf.capacity()];
        newV8Buf.get(bytes);
        return bytes;
    }

    /**
     * Nesting limit for fromV8; reaching depth 500 makes it throw.
     */
    static final int MAX_DEPTH = 500;

    /**
     * Converts a JS value to a JSONObject; null or void gives null. A top-level array converts to
     * a JSONArray, the cast fails, and the error is logged with null returned. When the value is
     * an array or object, the conversion deletes it, so callers must not use it afterwards.
     */
    public static JSONObject fromV8Object(JSValue v8, JSContext context) {
        if (v8 != null && !v8.isVoid()) {
            JSONObject result = null;
            try {
                result = (JSONObject) fromV8(v8, context, 0);
            } catch (Throwable e) {
                MiniLogger.traceWidget(TAG, "[ERROR]: Exception", e);
            }
            return result;
        } else {
            return null;
        }
    }

    /**
     * 将V8对象转换为JSON对象
     *
     * @param node V8对象
     * @return JSON对象
     */
    private static JSON fromV8(JSValue node, JSContext context, int deep) {
        // The depth check runs before any conversion at that level. The top node is at depth 0, so
        // a child nested 500 levels down reaches depth 500 and throws.
        if (node != null && !node.isVoid()) {
            if (deep >= MAX_DEPTH) {
                throw new IllegalArgumentException("Failed to convert V8 to JSON - Exceed max depth (" + MAX_DEPTH + ")");
            }

            Object object;
            // Handle Array
            if (node.isArray()) {
                JSONArray jsonNode = new JSONArray();
                JSArray jsArray = (JSArray) node;
                for (int i = 0; i < jsArray.length(context); i++) {
                    JSValue child = jsArray.get(context, i);
                    // Primitives are tested before the container case. Functions and other
                    // unsupported children are logged and skipped, so [1, f, 2] becomes [1, 2]
                    // with later indexes shifted.
                    if (child.isBoolean()) {
                        object = copyBoolean((JSBoolean) child);
                        jsonNode.add(object);
                    } else if (child.isBooleanObject()) {
                        object = copyBooleanObject((JSBooleanObject) child, context);
                        jsonNode.add(object);
                    } else if (child.isNumber()) {
                        object = copyNumber((JSNumber) child);
                        jsonNode.add(object);
                    } else if (child.isNumberObject()) {
                        object = copyNumberObject((JSNumberObject) child, context);
                        jsonNode.add(object);
                    } else if (child.isString()) {
                        object = copyString((JSString) child);
                        jsonNode.add(object);
                    } else if (child.isStringObject()) {
                        object = copyStringObject((JSStringObject) child, context);
                        jsonNode.add(object);
                    } else if (child.isArrayBuffer()) {
                        byte[] buffer = copyArrayBuffer(context, (JSArrayBuffer) child);
                        jsonNode.add(buffer);
                    } else if (child.isVoid()) {
                        jsonNode.add(null);
                    } else if (!child.isFunction() && (child.isArray() || child.isJSObject())) {
                        jsonNode.add(fromV8(child, context, deep + 1));
                    } else {
                        // Not supported
                        MiniLogger.traceWidget(TAG, "[ERROR]: fromV8(), non-supported type: " + child.toString(context));
                    }
                    // Each child handle is released after use, and jsArray, the node passed in, is
                    // deleted after the loop.
                    child.delete();
                }
                jsArray.delete();
                return jsonNode;
            }

            // Handle Object
            else if (node.isJSObject()) {
                JSONObject jsonNode = new JSONObject();
                JSObject jsObject = (JSObject) node;
                // Only own property names are read, so inherited properties are left out.
                JSArray keys = jsObject.getOwnPropertyNames(context);
                for (int i = 0; keys != null && i < keys.length(context); i++) {
                    JSValue key = keys.get(context, i);
                    JSValue child = jsObject.get(context, key);
                    // Keys of any kind become field names via toString.
                    String fieldName = key.toString(context);

                    if (child.isBoolean()) {
                        object = copyBoolean((JSBoolean) child);
                        jsonNode.put(fieldName, object);
                    } else if (child.isBooleanObject()) {
                        object = copyBooleanObject((JSBooleanObject) child, context);
                        jsonNode.put(fieldName, object);
                    } else if (child.isNumber()) {
                        object = copyNumber((JSNumber) child);
                        jsonNode.put(fieldName, object);
                    } else if (child.isNumberObject()) {
                        object = copyNumberObject((JSNumberObject) child, context);
                        jsonNode.put(fieldName, object);
                    } else if (child.isString()) {
                        object = copyString((JSString) child);
                        jsonNode.put(fieldName, object);
                    } else if (child.isStringObject()) {
                        object = copyStringObject((JSStringObject) child, context);
                        jsonNode.put(fieldName, object);
                    } else if (child.isArrayBuffer()) {
                        byte[] buffer = copyArrayBuffer(context, (JSArrayBuffer) child);
                        jsonNode.put(fieldName, buffer);
                    } else if (child.isVoid()) {
                        // A void child is stored as a JSON null under its name, whereas a skipped
                        // function leaves no key at all.
                        jsonNode.put(fieldName, null);
                    } else if (!child.isFunction() && (child.isArray() || child.isJSObject())) {
                        jsonNode.put(fieldName, fromV8(child, context, deep + 1));
                    } else {
                        // Not supported
                        MiniLogger.traceWidget(TAG, "[ERROR]: fromV8(), non-supported type: ", child.toString(context));
                    }
                    if (child != null) {
                        child.delete();
                    }
                    if (key != null) {
                        key.delete();
                    }
                }
                // The node passed in and the key list are released last.
                if (jsObject != null) {
                    jsObject.delete();
                }
                if (keys != null) {
                    keys.delete();
                }
                return jsonNode;
            }

            // Not supported
            return null;
        } else {
            return null;
        }
    }

    // 检查字符串是否以指定字串部分开始，但不做大小写的考虑
    public static boolean startsWithIgnoreCase(String src, String prefix) {
        // Both arguments must be non-null. For example, "Format.JS" with prefix "format" compares
        // "Format" to "format" ignoring case and returns true, while a src shorter than the prefix
        // returns false at once.
        int src_len = src.length();
        int prefix_len = prefix.length();
        if (src_len < prefix_len) {
            return false;
        }
        if (src_len == prefix_len) {
            return src.equalsIgnoreCase(prefix);
        }
        return src.substring(0, prefix_len).equalsIgnoreCase(prefix);
    }

}
