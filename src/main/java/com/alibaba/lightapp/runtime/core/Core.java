/*
 * Configures and starts the UC web core through a chained SetupTask and reacts to its outcome.
 * init reads cloud, gray and feature switches to decide whether the UC core or the system WebView
 * is wanted, builds the setup options, and registers "switch", "exception" and "success" callbacks
 * that record statistics, apply global UC settings and tell UcCoreInitController on the main
 * thread that initialization has finished. In builds that do not force the system WebView, init
 * then chooses a player package URL and requests its update from the main process. The other
 * methods are helpers for switch reads, resource preloading, settings, logging and reflective
 * version lookup.
 */
package com.alibaba.lightapp.runtime.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.BackgroundPauseManager;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.ariver.TheOneLauncher;
import com.alibaba.lightapp.runtime.cache.RuntimeAppInfoCacheMananger;
import com.alibaba.lightapp.runtime.core.util.FileUtil;
import com.alibaba.lightapp.runtime.ddweb.DDUCCore;
import com.alibaba.lightapp.runtime.ddweb.DDUCSettings;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.feature.SwitchManager;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniVipAlarm;
import com.alibaba.lightapp.runtime.miniapp.provider.MiniAppUcInitCallbackProviderImpl;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.net.Utils;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.settings.CloudSetting;
import com.alibaba.wukong.settings.CloudSettingService;
import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.provider.H5UcInitCallbackProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulauc.impl.serviceworker.H5UcInitCallbackProviderImpl;
import com.uc.webview.export.WebView;
import com.uc.webview.export.extension.UCSettings;
import com.uc.webview.export.internal.interfaces.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.internal.interfaces.IResponseData;
import com.uc.webview.export.utility.SetupTask;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import taurus.ConfigCenter;
import taurus.ServiceRegistry;
import taurus.ThreadManager;
import taurus.PreferenceUtil;
import taurus.TaskExecutor;

/**
 * All members are static apart from setNetworkDelegate, and state shared across calls lives in
 * static fields, SharedPreferences and TheOneLauncher.
 */
public class Core {

    private static final String TAG = Core.class.getSimpleName();

    private static final String CORE_FILE_NAME = "uccore.zip";
    private static final String CORE_ASSET_DIR = "core";

    public static final String APOLLO_URL_UC3 = "https://file.app.example/miniapp/apollo_2.17.2.626.zip";

    private static final String CORE_DATA_DIR_NAME = "core";
    private static final String CORE_EXTRACT_LIB_DIR_NAME = "uccore";

    /**
     * Passed to setPageCacheCapacity in initUCSettings, so the page cache capacity is set to zero.
     */
    private static int NO_CACHE_PAGE = 0;

    /**
     * These three codes are only sent to RuntimeStatistics by the verify-policy checks below; they
     * are not the values passed to the core.
     */
    private static final int VERIFY_POLICY_ALL = 1;
    private static final int VERIFY_POLICY_PART = 2;
    private static final int VERIFY_POLICY_SO_LENGTH = 3;

    public static final String GRAY_APOLLO_URL_UC3 = "https://file.app.example/miniapp/Apollo_2.17.2.637_Build201010163804_32bit.zip";


    public static final int SO_FILE_LENGTH_MISMATCH = 1008;
    public static final int PAK_FILE_LENGTH_MISMATCH = 1014;

    /**
     * SharedPreferences key that holds how many UC core starts in a row did not end on core type
     * 3; getHasFailedCount reads and rewrites it.
     */
    private static final String SP_CONTINUOUS_FAIL_COUNT_KEY = "uc_init_continuous_fail_count";

    /**
     * Synchronized, so concurrent callers run one setup at a time. A null context falls back to
     * the registry's application context; if that is also null, init returns without setting
     * anything up, so no callback ever fires and UcCoreInitController is not notified.
     */
    public synchronized static void init(Context ctx) {

        if(ctx == null) {
            ctx = ServiceRegistry.getInstance().getApplicationContext();
            if(ctx == null) {
                return;
            }
        }

        // The UC core is requested only when the cloud switch allows it and checkDegradeSystemCore
        // returns false; otherwise the task is built with SYSTEM_WEBVIEW set to true.
        boolean isUseUCCoreWebView = false;
        //云端配置开关开启且不降级系统内核时才使用UC内核
        if (checkUseUCCoreCloudSetting() && !checkDegradeSystemCore()) {
            isUseUCCoreWebView = true;
        }

        //是否打印日志
        DDUCCore.setPrintLog(CoreConfig.PRINT_LOG);

        // Becomes the "webview_multi_process" option, 1 when RuntimeUtil allows a separate UC4
        // process and 0 otherwise.
        int multiProcessFlag = 0;
        if (RuntimeUtil.isEnableUC4Process()) {
            multiProcessFlag = 1;
        }

        RuntimeTrace.trace("UCCore", null, "uc_core_init begin", "isUseUCCoreWebView=",
                isUseUCCoreWebView, "use_system_webview=", CoreConfig.USE_SYSTEM_WEBVIEW, "multiProcessFlag= ", multiProcessFlag);

        // The options are recorded on the task before the event callbacks are attached; the task
        // is passed to UcCoreInitController.onCreateApplication only after all handlers and the
        // log config are in place.
        SetupTask task = DDUCCore.setup("CONTEXT", ctx)
                //UC 4.0初始化多内核设置
                .setup("MULTI_CORE_TYPE", true)
                //是否使用系统默认WebView
                .setup("SYSTEM_WEBVIEW", !isUseUCCoreWebView)
                .setup("AC", true)
                //异步初始化UCCore
                .setup("init_setup_thread", true)
                .setup("provided_keys", CoreConfig.OPTION_PROVIDED_KEYS)
                .setup("loadPolicy", "SPECIFIED_ONLY")
                .setup("WEBVIEW_POLICY", 2)
                .setup("delete_core",getDeleteOption())
                .setup("VERIFY_POLICY",getVerifyPolicy())
                .setup("VIDEO_AC", false)
                .setup("disable_multi_unknown_crash",true)
                .setup("webview_multi_process", multiProcessFlag);

        // DynamicCoreSoManager gets the task before the null check and before any event handler is
        // registered.
        DynamicCoreSoManager.setupFileV2(ctx, task);

        if (task != null) {
            // Copied into a final local so the anonymous callbacks can read it.
            final boolean isUseUCCoreWebView_f = isUseUCCoreWebView;
            task.onEvent("switch", new ValueCallback<SetupTask>() {
                @Override
                public void onReceiveValue(SetupTask setupTask) {
                    // The body of this check records core type, failure counts and alarms;
                    // initUCSettings and WPKConfig below run even when setupTask is null.
                    if (setupTask != null) {
                        switch (WebView.getCoreType()) {
                            case 1:
                                log("内核初始化完成，内核类型为U3内核 " + setupTask.toString());
                                break;
                            case 2:
                                log("内核初始化完成，内核类型为系统内核 " + setupTask.toString());
                                break;
                            case 3:
                                log("内核初始化完成，内核类型为U4内核 " + setupTask.toString());
                                break;
                            default:
                                break;

                        }

                        RuntimeTrace.trace("UCCore", null, "uc_core_init", "uc_core_type=", WebView.getCoreType());

                        // Core type 3 is logged above as the U4 core; any other type counts as a
                        // failed start for the alarm and the continuous-failure counter.
                        boolean isUseU4Core = WebView.getCoreType() == 3;

                        int hasFailedCount = 0;
                        boolean enableRecordFail = RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_515x_sp_uc_fail_count_android");

                        // With the gray feature closed, hasFailedCount stays 0 and the stored
                        // counter is neither read nor changed.
                        if (enableRecordFail) {
                            try {
                                hasFailedCount = getHasFailedCount(isUseU4Core);
                            } catch (Throwable t) {
                                RuntimeTrace.trace("UCCore", null, "getHasFailedCount throws", t.getMessage());
                            }
                        }

                        if (!isUseU4Core) {
                            alarmCoreInitFail(isUseUCCoreWebView_f, hasFailedCount);
                        }

                        // The second argument is 2 when the UC core was requested and 1 when the
                        // system WebView was chosen on purpose.
                        RuntimeStatistics.commitUCCoreInitCoreType(WebView.getCoreType(),isUseUCCoreWebView_f ? 2 : 1, hasFailedCount);
                    }

                    //UCCore内核初始化完成，初始化UCCore全局设置
                    initUCSettings();

                    WPKConfig.initWPKConfig();
                }
            }).onEvent("exception", new ValueCallback<SetupTask>() {
                @Override
                public void onReceiveValue(SetupTask setupTask) {
                    // Defaults of 0 and an empty message are what get reported when the task or
                    // its exception is null.
                    int errorCode = 0;
                    String errorMsg = "";
                    if (setupTask != null && setupTask.getException() != null) {
                        errorCode = setupTask.getException().errCode();
                        handleCoreException(errorCode);
                        errorMsg = setupTask.getException().getMessage();

                        RuntimeTrace.trace("UCCore", null, "uc_core_init", "uc_core_exception", errorMsg);

                        // Any of these four codes anywhere in the message clears
                        // sPhoneCPUSupportUC; the flag is never set back to true in this class.
                        if (!TextUtils.isEmpty(errorMsg)
                                && (
                                errorMsg.contains("9101")
                                        || errorMsg.contains("9102")
                                        || errorMsg.contains("9103")
                                        || errorMsg.contains("9001")
                        )) {
                            sPhoneCPUSupportUC = false;
                        }
                    }

                    RuntimeStatistics.commitUCCoreInit(false, String.valueOf(errorCode), errorMsg);
                    // Both the exception and success paths finish with onInitUcCoreComplete on the
                    // main thread.
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            UcCoreInitController.getInstance().onInitUcCoreComplete();
                        }
                    });
                }
            }).onEvent("success", new ValueCallback<SetupTask>() {
                @Override
                public void onReceiveValue(SetupTask setupTask) {
                    // Both H5Flag fields are set before the provider callbacks are posted to the
                    // main thread.
                    H5Flag.ucReady = true;
                    H5Flag.initUcNormal = true;

                    // The loaded UCM's shell class loader is the one that can resolve the core's
                    // Build classes in saveUCCoreImplVersion.
                    if (setupTask.getLoadedUCM() != null) {
                        saveUCCoreImplVersion(setupTask.getLoadedUCM().shellClassLoader);
                    }
                    H5Utils.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                H5UcInitCallbackProvider provider;
                                // The feature switch defaults to open, so
                                // MiniAppUcInitCallbackProviderImpl is chosen unless the switch is
                                // explicitly off.
                                if (RuntimeFeatureManager.getInstance().isFeatureOpen("hybrid_the_one_new_instance_active", true)) {
                                    provider = new MiniAppUcInitCallbackProviderImpl();
                                } else {
                                    provider = new H5UcInitCallbackProviderImpl();
                                }
                                provider.onInitUcSuccess();
                                // 预热AppX资源到缓存里
                                provider.preLoadAppX();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            UcCoreInitController.getInstance().onInitUcCoreComplete();
                        }
                    });
                    // The background pause manager starts in debug mode or when its gray flag is
                    // open.
                    if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG
                            || RuntimeGrayReleaseManager.getInstance().isGrayOpen("gray_4725x_android_pause_timers")) {
                        BackgroundPauseManager.getInstance().init();
                    }
                    saveUCCoreType(WebView.getCoreType(), setupTask);
                    RuntimeTrace.trace("UCCore", null, "uc_core_init_success", "uc_core_type=", WebView.getCoreType());
                    RuntimeStatistics.commitUCCoreInit(true, "", "");
                }
            });

            // UC logging is configured unless "uc_init_log_disable" is on; it is off by default.
            if (!RuntimeUtil.isConfigSwitchEnabled("uc_init_log_disable", false)) {
                task.setup("log_conf", initLogConfig());
            }

            UcCoreInitController.getInstance().onCreateApplication(task);
        }

        RuntimeTrace.trace("UCCore", null, "uc_core_init", "nativeLibraryDir=", ctx.getApplicationInfo().nativeLibraryDir);

        // The player update is skipped entirely when CoreConfig forces the system WebView.
        if (!CoreConfig.USE_SYSTEM_WEBVIEW) {
            // On the device matched by isNokiaApi26 with checkjni on, init returns here, so the
            // player update and initUCCoreSandBoxProcessBindMotu are both skipped.
            if (isNokiaApi26()) {
                boolean isCheckJniOpen = isCheckJniOpen();
                if (isCheckJniOpen) {
                    return;
                }
            }

           // URL choice: the default constant, replaced by the gray constant when its switch is
           // open, and both replaced by any non-empty fallback string from SwitchManager.
           String url = APOLLO_URL_UC3;
            if(SwitchManager.isGrayOpen("ga_5129x_init_uc_player_with_uc3_apollo_android")){
               url = GRAY_APOLLO_URL_UC3;
           }

            String fallbackUrl = SwitchManager.getConfigStr("ga_5129x_apollo_fallback_url_android", "");

            if (!TextUtils.isEmpty(fallbackUrl)) {
                url = fallbackUrl;
            }

            // The player is updated only from the main process; other processes just trace that
            // they skipped it.
            if (RuntimeUtil.isMainProcess()) {
                final Context tempContext = ctx;
                DDUCCore.updateUCPlayer(ctx.getApplicationContext(), url, new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // The Callable is handed to DDUCCore and reports ThreadManager's ready
                        // state for the application context.
                        return ThreadManager.isUCPlayerReady(tempContext.getApplicationContext());
                    }
                });

                RuntimeTrace.trace("UCCore", null, "updateUCPlayer", "url=", url);
            } else {
                RuntimeTrace.trace("UCCore", null, "updateUCPlayer", "not in main process");
            }


        }

        // Runs at the end of every init that reaches this point, whatever core type is later
        // loaded.
        initUCCoreSandBoxProcessBindMotu();
    }

    //读取连续初始化失败次数，使用U4内核时清零，否则加一
    private static int getHasFailedCount(boolean isUseU4Core){
        Context ctx = ServiceRegistry.getInstance().getApplicationContext();
        SharedPreferences sharedPreferences = PreferenceUtil.getSharedPreferences(ctx);
        int hasFailedCount = sharedPreferences.getInt(SP_CONTINUOUS_FAIL_COUNT_KEY, 0);
        if (isUseU4Core) {
            // apply writes asynchronously, so the new count may not be on disk if the process dies
            // right away.
            sharedPreferences.edit().putInt(SP_CONTINUOUS_FAIL_COUNT_KEY, 0).apply();
        } else {
            sharedPreferences.edit().putInt(SP_CONTINUOUS_FAIL_COUNT_KEY, hasFailedCount + 1).apply();
        }

        RuntimeTrace.trace("UCCore", null, "core has continuous failed times:", hasFailedCount);
        return hasFailedCount;
    }

    /**
     * Sends a MiniVipAlarm with the current core type, whether the UC core was requested, and the
     * continuous failure count, all as strings.
     */
    private static void alarmCoreInitFail(boolean isUseUCCoreWebView, int hasFailedCount){
        Map<String,String> args = new HashMap<>();
        args.put("coreType",String.valueOf(WebView.getCoreType()));
        args.put("isUseUCCoreWebView",String.valueOf(isUseUCCoreWebView));
        args.put("hasFailedCount",String.valueOf(hasFailedCount));

        MiniVipAlarm.alarm(205600012,"UCInitFail",args);
    }

    private static void handleCoreException(int code) {
        // enableVerifyPolicySoLength is called here, so each exception event also commits a
        // verify-policy statistic.
        if(!enableVerifyPolicySoLength()) {
            return;
        }

    }

    /**
     * The so-length gray flag wins over the verify-all feature; with neither, 0 is returned. Each
     * call commits one or two statistics, since both checks record their outcome.
     */
    private static int getVerifyPolicy(){
        if(enableVerifyPolicySoLength()){
            return 1073741864;
        }else if(enableVerifyPolicyAll()){
            return 1073741855;
        }else{
            return 0;
        }
    }

    /**
     * enableVerifyPolicyAll is called again here, so one init can commit its verify statistic
     * several times.
     */
    private static int getDeleteOption() {
        if(enableVerifyPolicyAll()){
            return 63;
        }
       return 0;
    }

    /**
     * Commits VERIFY_POLICY_ALL when the feature is open and VERIFY_POLICY_PART otherwise, then
     * returns the flag; the feature defaults to off.
     */
    private static boolean enableVerifyPolicyAll(){
        boolean f = RuntimeFeatureManager.getInstance().isFeatureOpen("f_lightapp_enable_verify_policy_all", false);
        if(f){
            RuntimeStatistics.commitUCCoreVerifyPolicy(VERIFY_POLICY_ALL);
            return true;
        }else{
            RuntimeStatistics.commitUCCoreVerifyPolicy(VERIFY_POLICY_PART);
            return false;
        }
    }


    /**
     * Same pattern as enableVerifyPolicyAll, but reads an eApp gray release flag and reports
     * VERIFY_POLICY_SO_LENGTH when it is on.
     */
    private static boolean enableVerifyPolicySoLength(){
        boolean f = RuntimeGrayReleaseManager.getInstance().isEAppGrayReleaseEnable("hybrid_enable_verify_policy_so_length", false);
        if(f){
            RuntimeStatistics.commitUCCoreVerifyPolicy(VERIFY_POLICY_SO_LENGTH);
            return true;
        }else{
            RuntimeStatistics.commitUCCoreVerifyPolicy(VERIFY_POLICY_PART);
            return false;
        }
    }


    /**
     * Calls the hidden android.os.SystemProperties.get(String) through reflection; any reflection
     * failure is traced and null is returned.
     */
    private static String getSystemProperty(String key) {
        String value = null;
        try {
            final Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method expectedMethod = systemProperties.getMethod("get",
                    new Class<?>[]{String.class});

            value = (String) expectedMethod.invoke(null, new Object[]{key});

        } catch (Exception e) {
            RuntimeTrace.trace("LightApp","Core","getSystemProperty error: " + Log.getStackTraceString(e));
        }
        return value;
    }

    /**
     * Debug builds always count as checkjni-on. Otherwise the three properties are tried in order
     * and the first match returns true; the second one expects "true" while the other two expect
     * "1".
     */
    private static boolean isCheckJniOpen() {
        if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
            return true;
        }

        /**
         * * debug.checkjni
         * * dalvik.vm.checkjni
         * * ro.kernel.android.checkjni
         */
        String checkJniProperties = getSystemProperty("debug.checkjni");
        if (!TextUtils.isEmpty(checkJniProperties) && TextUtils.equals(checkJniProperties, "1")) {
            return true;
        }
        checkJniProperties = getSystemProperty("dalvik.vm.checkjni");
        if (!TextUtils.isEmpty(checkJniProperties) && TextUtils.equals(checkJniProperties, "true")) {
            return true;
        }
        checkJniProperties = getSystemProperty("ro.kernel.android.checkjni");
        if (!TextUtils.isEmpty(checkJniProperties) && TextUtils.equals(checkJniProperties, "1")) {
            return true;
        }

        return false;
    }

    /**
     * True only when the manufacturer string matches case-insensitively and the device runs API 26
     * (Android O).
     */
    private static boolean isNokiaApi26() {
        String manufacturer = Build.MANUFACTURER;
        if (!TextUtils.isEmpty(manufacturer)) {
            if (manufacturer.equalsIgnoreCase("HMD Global") && Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否使用UCCore内核：云端配置开关未关闭时才使用UC内核
     */
    public static boolean checkUseUCCoreCloudSetting() {
        // In debug mode the cloud is not consulted; the result is just the opposite of
        // CoreConfig.USE_SYSTEM_WEBVIEW.
        if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
            RuntimeTrace.trace("UCCore", null, "checkUseUCCoreCloudSetting", "runtimeMode = debug");
            return !CoreConfig.USE_SYSTEM_WEBVIEW;
        }

        CloudSettingService service = IMEngine.getIMService(CloudSettingService.class);
        // Only the exact value "disable" turns the UC core off; a missing setting or any other
        // value keeps it on.
        CloudSetting setting = service.getSetting("dt_function", "uc_core_enable_v2");
        if (setting != null) {
            String value = setting.getValue();
            RuntimeTrace.trace("UCCore", null, "checkUseUCCoreCloudSetting", "value =", value);
            if (TextUtils.equals(value, "disable")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same rule as checkUseUCCoreCloudSetting, for the "uc_preload_enable" key; in debug mode it
     * returns CoreConfig.USE_UC_PRELOAD.
     */
    private static boolean checkPreloadCloudSetting() {
        if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG){
            RuntimeTrace.trace("UCCore", null, "checkPreloadCloudSetting", "runtimeMode = debug");
            return CoreConfig.USE_UC_PRELOAD;
        }
        CloudSettingService service = IMEngine.getIMService(CloudSettingService.class);
        CloudSetting setting = service.getSetting("dt_function", "uc_preload_enable");
        if (setting != null) {
            String value = setting.getValue();
            RuntimeTrace.trace("UCCore", null, "checkPreloadCloudSetting","value =", value);
            if (TextUtils.equals(value, "disable")) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the setting parsed as an int, or 0 when the setting is missing or the value is null
     * or not a number, since the parse exception is caught.
     */
    public static int checkUCCoreConfigCloudSetting() {
        CloudSettingService service = IMEngine.getIMService(CloudSettingService.class);
        CloudSetting setting = service.getSetting("dt_function", "uc_core_config");
        if (setting != null) {
            String value = setting.getValue();
            RuntimeTrace.trace("UCCore", null, "checkUCCoreConfigCloudSetting","value =", value);
            try {
                return Integer.valueOf(value);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    /**
     * Both the UC core switch and the preload switch must be on; otherwise nothing is posted and
     * resultCallback is never called. The preload runs on the TaskExecutor, not on the caller's
     * thread.
     */
    public static void preload(final String url, final int resourceType, final int loadType, final ValueCallback<WebResourceResponse> resultCallback) {
        if (checkUseUCCoreCloudSetting() && checkPreloadCloudSetting()) {
            TaskExecutor.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    DDUCCore.preloadResource(url, resourceType, loadType, resultCallback);
                }
            });
        }
    }

    /**
     * Preloads only for apps with a cached temp info entry that has a non-empty agentId or appId;
     * the resource type comes from the URL, loadType is fixed at 1 and the result is discarded.
     */
    public static void preloadRes(String appId, final String url) {

        RuntimeAppInfoCacheMananger.TempMicroAppInfo tempMicroAppInfo = RuntimeAppInfoCacheMananger.getInstance().getTempMicroAppInfo(appId);
        if (tempMicroAppInfo != null) {
            String appId2 = tempMicroAppInfo.appId;
            if (!TextUtils.isEmpty(tempMicroAppInfo.agentId) || !TextUtils.isEmpty(appId2)) {

                final int resourceType =  parseResourceType(url);

                Core.preload(url, resourceType, 1, new ValueCallback<WebResourceResponse>() {
                    @Override
                    public void onReceiveValue(WebResourceResponse value) {

                    }
                });

            }
        }
    }

    /**
     * The delegate adds "Accept-Charset: utf-8" to each outgoing request's headers and passes
     * responses through unchanged.
     */
    private void setNetworkDelegate(final String url) {
        DDUCCore.setNetworkDelegate(new INetworkDelegate() {
            @Override
            public IRequestData onSendRequest(IRequestData iRequestData) {
                if (iRequestData != null) {
                    Map<String, String> headers = iRequestData.getHeaders();
                    headers.put("Accept-Charset", "utf-8");
                    iRequestData.setHeaders(headers);
                }
                return iRequestData;
            }

            @Override
            public IResponseData onReceiveResponse(IResponseData iResponseData) {
                return iResponseData;
            }
        });
    }

    /**
     * Builds the five-slot "log_conf" option: enable flag, core file log flag, callback, level
     * filter and forced tag filter. If filling the array throws, the exception is traced and the
     * partly filled array is still returned.
     */
    private static Object[] initLogConfig() {
        Object[] logOptions = new Object[5];
        try {
            // 日志开关
            logOptions[0] = true;
            // 内核文件日志开关
            logOptions[1] = false;
            // 日志回调
            logOptions[2] = new ValueCallback<Object[]>() {
                @Override
                public void onReceiveValue(Object[] logInfo) {
                    // Entries shorter than seven elements are dropped, because indexes 1 to 6 are
                    // read below.
                    if (logInfo == null || logInfo.length < 7) {
                        return;
                    }

                    // The message joins elements 1, 2 and 5 with colons; element 4 becomes the
                    // trace key, element 3 the level, and element 6, when present, is read as a
                    // Throwable.
                    String msg0 = DDStringBuilderProxy.getDDStringBuilder().append(":").append(logInfo[1]).append(":").append(logInfo[2]).append(":").append(logInfo[5]).toString();
                    if (logInfo[6] != null) {
                        RuntimeTrace.trace("UCCore", "", String.valueOf(logInfo[4]), "log level=", String.valueOf(logInfo[3]), "logs=", msg0, "throwable=", (((Throwable) logInfo[6]).getMessage()));
                    } else {
                        RuntimeTrace.trace("UCCore", "", String.valueOf(logInfo[4]), "log level=", String.valueOf(logInfo[3]), "logs=", msg0);
                    }

                }
            };
            // 日志等级
            logOptions[3] = "[" + "all" + "]";
            // 强制输出标签
            logOptions[4] = "[" + "all" + "]";
        } catch (Throwable th) {
            th.printStackTrace();
            RuntimeTrace.trace("UCCore", "", "initLogConfig exception=>", th.getMessage());
        }

        return logOptions;
    }


    /**
     * Maps the URL's MIME type to a preload resource type. Examples: "image/png" gives 1,
     * "text/css" gives 2, "application/javascript" gives 3, and "text/html" or a type without a
     * slash gives 0.
     */
    private static int parseResourceType(String url) {
        String mimeType = Utils.getMimeTypeByUrl(url);
        String[] array = mimeType.split("/");
        int resourceType = 0;
        if (array == null || array.length < 2) {
            return resourceType;
        }

        String firstHalf = array[0];
        String lastHalf = array[1];

        // 1：图片，2：css，3：js
        if (TextUtils.equals(firstHalf, "image")) {
            resourceType = 1;
        } else {
            // Only the subtype is compared here, so "text/javascript" and "application/javascript"
            // both give 3.
            switch (lastHalf) {
                case "javascript":
                    resourceType = 3;
                    break;
                case "css":
                    resourceType = 2;
                    break;
                default:
                    resourceType = 0;
            }
        }

        return resourceType;
    }

    /**
     * Called from the "switch" callback after the core type is known, so these global settings
     * apply to the loaded core.
     */
    private static void initUCSettings() {
        DDUCSettings.setEnableUCVideoViewFullscreen(false);
        //UC代理
        DDUCSettings.setGlobalEnableUCProxy(CoreConfig.DISABLE_UC_PROXY == false);
        //pagecache
        DDUCSettings.setPageCacheCapacity(NO_CACHE_PAGE);

        //视频套层问题
        DDUCSettings.updateBussinessInfo(1, 2, "video_fixed_sw_hostlist", new String[]{"*"});
        // Each business rule is set with the "*" wildcard, so it applies to all hosts.
        DDUCSettings.updateBussinessInfo(1, 2, "crsp_sp_rc", new String[]{"*"});

        if (RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_5017x_disable_surface_embed_android")) {
            DDUCSettings.updateBussinessInfo(1, 1, "crwp_embed_surface_embed_view_enable_list", "0");
        }

        if (RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_516x_uc3_ariver_map_config_android")) {
            DDUCSettings.updateBussinessInfo(1, 1, "crwp_embed_view_reattach_list", "map");
        }

        // When the layer-render feature is closed and the app runs in debug mode, the method
        // returns here, so none of the settings after this block are applied.
        if (!RuntimeGrayReleaseManager.getInstance().isFeatureOpen("gray_4726x_uc_layer_render")) {
            if (Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                return;
            }
            DDUCSettings.updateBussinessInfo(1, 1, "crwp_hybrid_render_embed_view_enable_list", "0");
            // The interaction statistic switch is turned on only when layer rendering is closed,
            // the app is not in debug mode, and the black-detect gray flag is open.
            if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("gray_508x_enable_uc_black_detect")) {
                UCSettings.setGlobalIntValue("interaction_statistic_switch", 1);
            }
        }

        if (RuntimeGrayReleaseManager.getInstance().isFeatureOpen("ra_5020x_disable_uc_config_alipay_android")) {
            UCSettings.setGlobalBoolValue("DISABLE_PREFER_CACHE", true);
            UCSettings.setGlobalBoolValue("DisableAccelerateCanvas", true);
        }

        // Builds a JSON array with one rule, listing the accessToken and deviceId cookie keys for
        // the configured domain, and passes it as "CookiesBlacklistForJs".
        if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_5017x_http_only_black_list_android")) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("domain", ".app.example");

            JSONArray jsonKeys = new JSONArray();
            jsonKeys.add("accessToken");
            jsonKeys.add("deviceId");

            jsonObject.put("keys", jsonKeys);

            JSONArray jsonArray = new JSONArray();
            jsonArray.add(jsonObject);

            UCSettings.setGlobalStringValue("CookiesBlacklistForJs", jsonArray.toJSONString());
        }

        if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_enable_same_site_degradation")) {
            UCSettings.setGlobalBoolValue("EnableSameSiteCookieDegradation", true);
            RuntimeTrace.trace("UCCore", null, "EnableSameSiteCookieDegradation : true");
        }
    }

    /**
     * Extraction runs only when the "uccore" directory under the private "core" data directory is
     * missing: the zip is first copied out of the assets "core" folder and then unzipped. If
     * either step throws IllegalStateException, both the zip and the whole data directory are
     * deleted so the next call starts over.
     */
    private static void deployUCCore(Context ctx) {
        String pathPrefix = ctx.getDir(CORE_DATA_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath();
        if (!FileUtil.exists(pathPrefix + "/" + CORE_EXTRACT_LIB_DIR_NAME)) {
            log("init need to dump");
            try {
                long startTime = System.currentTimeMillis();
                FileUtil.dump(ctx, CORE_ASSET_DIR, pathPrefix, CORE_FILE_NAME);
                long endTime = System.currentTimeMillis();
                log("dump cost: " + (endTime - startTime));

                startTime = System.currentTimeMillis();
                FileUtil.unzip(pathPrefix + "/" + CORE_FILE_NAME, pathPrefix, CORE_EXTRACT_LIB_DIR_NAME);
                endTime = System.currentTimeMillis();
                log("unzip cost: " + (endTime - startTime));

                log("init finished");
            } catch (IllegalStateException e) {
                e.printStackTrace();
                log("init exception: " + e.getMessage());
                FileUtil.delete(pathPrefix + "/" + CORE_FILE_NAME);
                FileUtil.delete(pathPrefix);
            }
        } else {
            log("init don't need to dump");
        }
    }

    /**
     * 是否降级系统内核
     *
     * <p>
     * 降级条件：
     * 1、降级关闭开关未开启；
     * 2、安卓P使用UC内核开关未开启；
     * 3、安卓P预览版或OS版本大于27
     */
    private static boolean checkDegradeSystemCore() {
        // The disable-degrade flag defaults to true, so with default config this returns false and
        // the UC core is never downgraded.
        if(ConfigCenter.getInstance().getBoolean("f_lightapp_disable_uc_core_degrade",true)) {
            return false;
        }

        // This feature also defaults to on, so a downgrade needs both switches turned off.
        if (RuntimeFeatureManager.getInstance().isFeatureOpen("f_lightapp_enable_anroid_p_use_uc_core", true)) {
            return false;
        }

        // Example: API 27 with release string "P", or any API above 27, downgrades to the system
        // core; API 27 with any other release string does not.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1 && "P".equalsIgnoreCase(Build.VERSION.RELEASE))
                || Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
            return true;
        }

        return false;
    }

    /**
     * Returns the same path that deployUCCore checks and extracts into.
     */
    private static String getCoreDir(Context ctx) {
        return ctx.getDir(CORE_DATA_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath() + "/" + CORE_EXTRACT_LIB_DIR_NAME;
    }

    /**
     * Writes through Log.e only when CoreConfig.PRINT_LOG is set.
     */
    private static void log(String msg) {
        if (CoreConfig.PRINT_LOG) {
            Log.e("RuntimeCore", msg);
        }
    }

    /**
     * Starts true and is set to false only by the "exception" callback when the error message
     * carries one of the listed codes.
     */
    public static boolean sPhoneCPUSupportUC = true;

    /**
     * 保存当前使用的ucCore实现版本
     */
    private static void saveUCCoreImplVersion(ClassLoader classLoader) {
        // A null loader means no loaded UCM was reported, so no version is stored.
        if (classLoader == null) {
            return;
        }

        try {
            // The classes are loaded without initialization through the core's own class loader;
            // the stored version is the Version NAME field and the CORE_TIME field joined by "_".
            // Any reflection failure is traced and no version is set.
            Class<?> mBuildClass = Class.forName("com.uc.webview.browser.shell.Build", false, classLoader);
            Class<?> versionClass = Class.forName("com.uc.webview.browser.shell.Build$Version", false, classLoader);
            Field time = mBuildClass.getField("CORE_TIME");
            String version = versionClass.getField("NAME").get(versionClass).toString() + "_" + time.get(mBuildClass).toString();
            TheOneLauncher.getInstance().setUCCoreVersion(version);
            RuntimeTrace.trace("UCCore", null, "saveUCCoreImplVersion: ", version);
        } catch (Exception e) {
            RuntimeTrace.trace("UCCore", null, "saveUCCoreImplVersion error:", e.getMessage());
        }
    }


    /**
     * Hands the core type and task to TheOneLauncher; called only from the "success" callback.
     */
    private static void saveUCCoreType(int coreType, SetupTask setupTask) {
        TheOneLauncher.getInstance().setUCCoreType(coreType, setupTask);
    }


    /**
     * Stores the gray flag under the "UCBindMotu" preference of the registry's application
     * context, rewriting it on each init that reaches this step.
     */
    private static  void initUCCoreSandBoxProcessBindMotu(){
        boolean bindMotu =  RuntimeGrayReleaseManager.getInstance()
                    .isGrayOpen("ga_517x_bind_motu_on_render_process_android");
        PreferenceUtil.putBoolean(ServiceRegistry.getInstance().getApplicationContext(),"UCBindMotu",bindMotu);
    }
}
