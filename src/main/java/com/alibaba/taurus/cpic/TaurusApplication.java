/*
 * Runs the process-wide start-up. attachBaseContext sets the context holder and the sandbox
 * authority first, then onCreate calls its init steps in a fixed order. The order matters because
 * later steps look up what earlier ones registered. For example, initTaurusCore puts ConfigService
 * into ServiceLocator and H5Service into H5Utils, and initMiniApp reads both back. The steps build
 * services and register them in ServiceLocator, ReverseServiceRegistry, the router or the web
 * container's provider manager. A lifecycle tracker keeps ContextHolder's current activity in step
 * with whichever screen was last resumed.
 */
package com.alibaba.taurus.cpic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alibaba.alimei.cspace.CSpaceBundle;
import com.alibaba.alimei.cspace.CSpaceSDK;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.LogConfig;
import com.alibaba.alimei.framework.perf.LogFileRecorder;
import com.alibaba.alimei.framework.utils.encrypt.AesEncrypt;
import com.alibaba.alimei.framework.utils.log.SdkCrashFileLogger;
import com.alibaba.alimei.framework.utils.log.SdkFileLogger;
import com.alibaba.alimei.oauth.OAuthEnvManager;
import com.alibaba.alimei.restfulapi.server.SsoWebServer;
import com.alibaba.alimei.sdk.AlimeiSDK;
import com.alibaba.alimei.sdk.EventLogListener;
import com.alibaba.alimei.sdk.HostInvoker;
import com.alibaba.alimei.sdk.MailCalendarInterfaceImpl;
import com.alibaba.alimei.sdk.SpaceInterfaceImpl;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$metax_crash;
import com.alibaba.android.arouter.routes.ARouter$$Providers$$metax_log;
import com.alibaba.android.arouter.routes.ARouter$$Root$$metax_crash;
import com.alibaba.android.arouter.routes.ARouter$$Root$$metax_log;
import com.alibaba.dingtalk.cmailbase.calendar.MailCalendarInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.lightapp.runtime.activity.interceptor.InterceptorConfig;
import com.alibaba.lightapp.runtime.core.Core;
import com.alibaba.lightapp.runtime.device.beacon.LightBeaconManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
import com.alibaba.lightapp.runtime.feature.RuntimeFeatureManager;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager;
import com.alibaba.lightapp.runtime.miniapp.provider.MiniAppBaseAppProviderImpl;
import com.alibaba.lightapp.runtime.module.plugin.runtime.MiniappRuntimePlugin;
import com.alibaba.lightapp.runtime.offlineattend.core.AtManager;
import com.alibaba.lightapp.runtime.push.H5SyncHandler;
import com.alibaba.lightapp.runtime.push.HpmPushHandler;
import com.alibaba.lightapp.runtime.push.OAAtmPushHandler;
import com.alibaba.lightapp.runtime.push.OACheckInPushHandler;
import com.alibaba.lightapp.runtime.push.OAHostPushHandler;
import com.alibaba.lightapp.runtime.push.OANotifyPushHandler;
import com.alibaba.one.android.sdk.OneMain;
import com.alibaba.taurus.SearchService;
import com.alibaba.taurus.android.dingsecret.TaurusSecretServiceImpl;
import com.alibaba.taurus.android.trace.TraceActivator;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.lightapp.LightAppManager;
import com.alibaba.taurus.search.CategorySearchActivity;
import com.alibaba.taurus.web.core.WebActivator;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5Utils;
import com.obvivex.emmsdk.component.push.processor.PushDispatcher;
import com.obvivex.emmsdk.component.sandbox.SandboxProvider;
import com.obvivex.stub.push.PushChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import taurus.AppInfo;
import taurus.AppNavigationService;
import taurus.BaseGroupNickService;
import taurus.ContextHolder;
import taurus.CrashReporter;
import taurus.DebugUtils;
import taurus.DynamicParamManager;
import taurus.DynamicParamStore;
import taurus.ExceptionStore;
import taurus.ExtensionRegistry;
import taurus.GroupNickServiceImpl;
import taurus.IMMessageShareService;
import taurus.IMMessageShareServiceImpl;
import taurus.LaunchMonitor;
import taurus.LaunchTask;
import taurus.LogService2;
import taurus.LoginManager;
import taurus.NavigationService;
import taurus.NetworkService;
import taurus.OlympicInitTask;
import taurus.PluginRegistry;
import taurus.ProcessorManager;
import taurus.ReverseServiceRegistry;
import taurus.Router;
import taurus.RpcClient;
import taurus.RpcService;
import taurus.SearchServiceImpl;
import taurus.SecurityAuditService;
import taurus.ServiceLocator;
import taurus.ServiceRegistry;
import taurus.ShareService;
import taurus.ShareServiceImpl;
import taurus.SplashCacheManager;
import taurus.StatAppInfo;
import taurus.StatConfig;
import taurus.StorageService;
import taurus.SystemLogService;
import taurus.TLogService;
import taurus.TLogServiceImpl;
import taurus.TaskExecutor;
import taurus.UpgradeService;

/**
 * The app's start: sets the context holders and joins each part of the app.
 */
public class TaurusApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        // super.attachBaseContext must come first, because getPackageName below needs the base
        // context it sets.
        super.attachBaseContext(base);
        // before any provider or *Prefs class reads it
        ContextHolder.init(this);
        // Android runs attachBaseContext before it creates the app's content providers, so this
        // authority is in place before any of them start.
        SandboxProvider.setAuthority(getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before any other step, so the current activity is tracked from the very first
        // screen.
        registerActivityLifecycleCallbacks(new CurrentActivityTracker());
        initEmm();
        initAlimei();
        initTaurusCore();
        initTaurusRegistry();
        initStepCount();
        initTaurusApp();
        initWidget();
        initMiniApp();
        initAttendance();
        initTraceAndRouter();
    }

    /** Device management: push messages reach their processors through the dispatcher. */
    private void initEmm() {
        PushChannel.getInstance().register(new PushDispatcher(this));
    }

    /**
     * Starts the mail and cloud-space SDK: encryption, logs, the cspace database, the framework
     * once, the space settings, the sign-in page on this machine, the event listener and the
     * mail-calendar and space interfaces other modules call.
     */
    private void initAlimei() {
        AlimeiFramework.setEncrypt(AesEncrypt.class);
        AlimeiFramework.setFileLogger(SdkFileLogger.class, SdkCrashFileLogger.class);
        // One recorder takes the perf, trace, alarm and robot-alarm logs, so all four kinds go to
        // the same LogFileRecorder.
        LogConfig logConfig = new LogConfig();
        LogFileRecorder recorder = new LogFileRecorder();
        logConfig.setPerfLogger(recorder);
        logConfig.setTraceLogger(recorder);
        logConfig.setAlarmLogger(recorder);
        logConfig.setRobotAlarm(recorder);
        AlimeiFramework.setLogConfig(logConfig);
        AlimeiFramework.addBundle(CSpaceBundle.getInstance());
        // The same HostInvoker instance serves as both the framework's invoker and its space
        // invoker.
        HostInvoker invoker = new HostInvoker();
        // The handler is bound to the main looper, so anything the framework posts to it runs on
        // the UI thread.
        AlimeiFramework.initialize(this, invoker, new Handler(Looper.getMainLooper()));
        AlimeiFramework.setSpaceInvoker(invoker);
        // These are relative directories for space and temp files. The download directory below
        // uses the same space path under external storage.
        AlimeiSDK.initialize(this, new AlimeiSDK.SDKConfig("alimei/space", "alimei/temp"));
        CSpaceSDK.setDentryDownloadDir(new File(Environment.getExternalStorageDirectory(), "alimei/space"));
        // The local server is started here, and the address it returns becomes the OAuth
        // environment URL.
        OAuthEnvManager.setOAuthEnvUrl(SsoWebServer.start());
        AlimeiFramework.getEventCenter().registerEventListener(new EventLogListener(), EventLogListener.TYPES);
        // Implementations are registered under their interface's class name, which is the key
        // other modules use to look them up in ReverseServiceRegistry.
        ReverseServiceRegistry.getInstance().register(MailCalendarInterface.class.getName(), new MailCalendarInterfaceImpl());
        ReverseServiceRegistry.getInstance().register(com.alibaba.dingtalk.cmailbase.mail.MailInterface.class.getName(),
                new com.alibaba.alimei.sdk.MailInterfaceImpl());
        ReverseServiceRegistry.getInstance().register(SpaceInterface.class.getName(), new SpaceInterfaceImpl());
    }

    /**
     * The foundation services every part looks up, then the share, web and mini-app services.
     */
    private void initTaurusCore() {
        ServiceRegistry.getInstance().init(this);
        // ConfigService is registered early because initMiniApp later reads the gateway URL from
        // it.
        ServiceLocator.register(ConfigService.class, new ConfigService());
        NetworkService network = new NetworkService();
        ServiceLocator.register(NetworkService.class, network);
        // One RpcClient wraps the network service and is registered under both RpcService and
        // RpcClient, so either lookup returns the same object.
        RpcClient rpc = new RpcClient(network);
        ServiceLocator.register(RpcService.class, rpc);
        ServiceLocator.register(RpcClient.class, rpc);
        ServiceLocator.register(StorageService.class, new StorageService());
        ServiceLocator.register(IMMessageShareService.class, new IMMessageShareServiceImpl());
        ServiceLocator.register(ShareService.class, new ShareServiceImpl());
        // H5Service is registered with H5Utils, not ServiceLocator. initMiniApp finds it there by
        // interface name, and afterInitProvider below receives this same instance.
        H5Service h5 = new H5Service();
        H5Utils.registerService(H5Service.class.getName(), h5);
        ServiceLocator.register(NavigationService.class, new AppNavigationService());
        ServiceLocator.register(SearchService.class, new SearchServiceImpl());
        // Opening this path through the router starts CategorySearchActivity.
        Router.getInstance().register("/taurussearch/category_search.html", CategorySearchActivity.class);
        ServiceLocator.register(ProcessorManager.class, new ProcessorManager());
        Map<String, Object> web = new HashMap<>();
        // The web activator's start map carries the application under the WebActivator.APPLICATION
        // key.
        web.put(WebActivator.APPLICATION, this);
        new WebActivator().start(web);
        // the web core under the pages, set up on its own thread
        Core.init(this);
        LightAppManager.init();
        // Runs after H5Service is created and registered, so the mini-app runtime plugin gets the
        // live container service.
        MiniappRuntimePlugin.getCallbak().afterInitProvider(h5);
    }

    /**
     * Builds the extension registry and hands it to the plugin lookup.
     */
    private void initTaurusRegistry() {
        // The plugin lookup gets a new ExtensionRegistry. The group nickname service is registered
        // in the same step.
        PluginRegistry.init(new ExtensionRegistry());
        ServiceLocator.register(BaseGroupNickService.class, new GroupNickServiceImpl());
    }

    /** Step counting, once the runtime and the module registry are up. */
    private void initStepCount() {
        LightAppRuntimeReverseInterface.getInterfaceImpl().startStepCountService();
    }

    /**
     * Logging, crash and statistics recording, the performance monitors, the upgrade service and
     * the splash plan.
     */
    private void initTaurusApp() {
        // Start time on the uptime clock. LaunchTask.record at the end of this method uses it to
        // log this step's duration under "Framework".
        long start = SystemClock.uptimeMillis();
        OneMain.mContext = this;
        ServiceLocator.register(LogService2.class, new SystemLogService());
        TLogServiceImpl tlog = new TLogServiceImpl();
        tlog.init2(this);
        ServiceLocator.register(TLogService.class, tlog);
        StatConfig.appInfo = new StatAppInfo(this, getPackageName(), "default");
        CrashReporter.getInstance().install();
        // Reporting stored exceptions to the collect URL from the dynamic parameters is handed to
        // TaskExecutor instead of running inline in onCreate.
        TaskExecutor.execute(() -> ExceptionStore.getInstance().reportAll(DynamicParamStore.getCollectUrl()));
        DynamicParamManager.scheduleRequest();
        Map<String, Object> olympic = new HashMap<>();
        // The monitor task gets whether this is a debug build and the app's version name.
        olympic.put("isDebuggable", DebugUtils.isDebug());
        olympic.put("appVersion", AppInfo.getVersionName(this));
        new OlympicInitTask(this, olympic).run();
        UpgradeService upgrade = new UpgradeService();
        upgrade.setApkDirectory(String.valueOf(getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)));
        ServiceLocator.register(UpgradeService.class, upgrade);
        if (LoginManager.getInstance().isLogin()) {
            SplashCacheManager.INSTANCE.prefetchSplashPlan();
        }
        // Process.getStartUptimeMillis uses the same uptime clock as the launcher's home timings,
        // so LaunchMonitor can subtract one from the other.
        LaunchMonitor.INSTANCE.setAppProcessCreateTime(Process.getStartUptimeMillis());
        LaunchTask.record("Framework", start);
    }

    /** Widgets and UI: the feature switches preloaded, the web page URL interceptors registered, the DX template engine set up. */
    private void initWidget() {
        RuntimeFeatureManager.getInstance().preload();
        InterceptorConfig.registerInterceptors();
        com.alibaba.lightapp.runtime.dinamicx.RuntimeDinamicX.init(this);
    }

    /** The mini-app runtime's JS actions and page events, offered by the web container to their plugins. */
    private void initMiniApp() {
        // Fetches the H5Service instance that initTaurusCore registered with H5Utils, so this step
        // must run after that one.
        H5Service h5 = (H5Service) H5Utils.findServiceByInterface(H5Service.class.getName());
        // These are simple class names under com.alibaba.lightapp.runtime.miniapp.plugin. Each is
        // loaded by reflection in the loop below.
        String[] plugins = {"InternalPlugin", "MiniDataPlugin", "MiniUtdidPlugin", "MiniAppMenuParamPlugin",
                "MiniAppUrlInterceptPlugin", "MiniPagePlugin", "MiniappBrowserPlugin", "MiniWebViewUrlChangePlugin",
                "MiniappSnapshotPlugin", "MiniSensorPlugin", "MiniappSecurityPlugin", "MiniappAudioPlugin",
                "WatchShakeInterceptPlugin",
                "MiniappBackgroundAudioPlugin", "CompressImagePlugin", "MiniappKeyboardPlugin",
                "PreviewImagePlugin", "MiniappFilePlugin", "MiniappAuthPlugin",
                "MiniappGetUserInfoPlugin", "MiniUploadPlugin", "ImageInfoPlugin",
                "MiniappWarnPlugin", "MiniappRecordPlugin", "MiniappRecordRecoPluginProxy",
                "MiniappSystemInfoPlugin", "MiniNavBarPlugin", "H5SnapshotPlugin",
                "MiniappNuvaBridgePlugin", "MiniappNuvaBridgeSessionPlugin", "MiniAppSessionTabBarPlugin",
                "MiniAppSessionPlugin", "MiniappOpenDataPlugin", "MiniAppDebugPanelPlugin", "MiniappPerfPlugin",
                "MiniappOpenAppPlugin"};
        // These three plugins are session-scoped. Every other plugin in the list is page-scoped.
        java.util.List<String> sessionScoped = java.util.Arrays.asList(
                "MiniappNuvaBridgeSessionPlugin", "MiniAppSessionTabBarPlugin", "MiniAppSessionPlugin");
        for (String name : plugins) {
            H5PluginConfig config = new H5PluginConfig();
            config.className = "com.alibaba.lightapp.runtime.miniapp.plugin." + name;
            config.scope = sessionScoped.contains(name) ? "session" : "page";
            H5EventFilter filter = new H5EventFilter();
            // Each plugin is instantiated only to call onPrepare, which fills the filter with the
            // actions it handles. The instance is then dropped. Only className, scope and the
            // collected actions go into the config.
            try {
                ((H5SimplePlugin) Class.forName(config.className)
                        .getDeclaredConstructor().newInstance()).onPrepare(filter);
            } catch (ReflectiveOperationException e) {
                // A missing class or no-arg constructor stops start-up with an
                // IllegalStateException, so a plugin is never left unregistered without notice.
                throw new IllegalStateException(e);
            }
            // Actions are joined with "|": actions a and b give events "a|b", and a plugin with no
            // actions gives an empty string.
            config.setEvents(TextUtils.join("|", filter.getActions()));
            h5.addPluginConfig(config);
        }
        // URL_GATEWAY is 2, so this reads "env/url_2" from the taurus_config preferences. When
        // that is absent or empty, ConfigService.Env.getUrl falls back to the local
        // GatewayServer's base URL.
        String gateway = ServiceLocator.get(ConfigService.class).getEnv().getUrl(ConfigService.URL_GATEWAY);
        // Each RVProxy.set binds a kernel proxy interface to this app's implementation. Here,
        // resource network fetches go to the gateway URL read above.
        com.alibaba.ariver.kernel.common.RVProxy.set(com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy.class,
                new com.alipay.mobile.nebulax.resource.api.HttpResourceNetworkProxy(gateway));
        com.alibaba.ariver.kernel.common.RVProxy.set(com.alibaba.ariver.kernel.common.storage.KVStorageProxy.class,
                new com.alibaba.ariver.kernel.common.storage.PrefKVStorageProxy(this));
        com.alibaba.ariver.kernel.common.RVProxy.set(com.alibaba.ariver.kernel.api.track.EventTracker.class,
                new com.alibaba.lightapp.runtime.ariver.proxy.TheOneEventTracker());
        com.alibaba.ariver.kernel.common.RVProxy.set(com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager.class,
                new com.alipay.mobile.nebulax.resource.biz.appinfo.PluginManagerImpl());
        H5Utils.registerService(com.alibaba.lightapp.runtime.eapp.core.service.MiniH5Service.class.getName(),
                new com.alibaba.lightapp.runtime.eapp.core.service.MiniH5ServiceImpl());
        h5.getProviderManager().setProvider(com.alipay.mobile.nebula.provider.H5ActivityProvider.class.getName(),
                new com.alibaba.lightapp.runtime.miniapp.provider.MiniAppActivityProviderImpl());
        h5.getProviderManager().setProvider(com.alipay.mobile.nebula.provider.H5AppProvider.class.getName(),
                new com.alipay.mobile.nebulacore.appcenter.center.H5AppProviderImpl());
        // The base app provider gets the gateway base URL with "/api/app" appended, read again
        // from ConfigService by the same lookup as above.
        h5.getProviderManager().setProvider(H5BaseAppProvider.class.getName(),
                new MiniAppBaseAppProviderImpl(
                        ServiceLocator.get(ConfigService.class).getEnv().getUrl(ConfigService.URL_GATEWAY) + "/api/app"));
    }

    /**
     * Attendance: Bluetooth and iBeacon check-in, fast check-in and offline plans; their pushes
     * (topics biz/hpm, biz/oa_atm, biz/oa_host, biz/oa_checkin, biz/oa_notify) and syncs.
     */
    private void initAttendance() {
        // Sign-in state is read once. The managers get onLogin here only if a user was already
        // signed in at start-up.
        boolean login = LoginManager.getInstance().isLogin();
        // getInstance alone creates the beacon manager. Unlike the other three, it has no init
        // call.
        LightBeaconManager.getInstance();
        KaoQinManager.getInstance().init();
        AutoAttendanceManager.getInstance().registerAppStateListener();
        AtManager.getInstance().init();
        if (login) {
            LightBeaconManager.getInstance().onLogin();
            KaoQinManager.getInstance().onLogin();
            AutoAttendanceManager.getInstance().start();
            AtManager.getInstance().onLogin();
        }
        new H5SyncHandler();
        com.laiwang.idl.client.push.PushChannel push = com.laiwang.idl.client.push.PushChannel.getInstance();
        // Each handler is bound to its topic on this channel, which is a different PushChannel
        // from the device-management one used in initEmm.
        push.register(new HpmPushHandler(HpmPushHandler.TOPIC));
        push.register(new OAAtmPushHandler(OAAtmPushHandler.TOPIC));
        push.register(new OAHostPushHandler(OAHostPushHandler.TOPIC));
        push.register(new OACheckInPushHandler("biz/oa_checkin"));
        push.register(new OANotifyPushHandler("biz/oa_notify"));
    }

    /** The trace tags, the secret service, and the router's crash and log providers. */
    private void initTraceAndRouter() {
        Map<String, Object> trace = new HashMap<>();
        trace.put("channel_list", "default");
        new TraceActivator().start(trace);
        new TaurusSecretServiceImpl();
        ServiceLocator.register(SecurityAuditService.class, new SecurityAuditService());
        // The router gets only the metax_crash and metax_log route roots and provider groups. When
        // LogServiceProvider runs its init, it finds the TLogService registered in initTaurusApp
        // and leaves it in place.
        ARouter.getInstance().init(this,
                new IRouteRoot[]{
                        new ARouter$$Root$$metax_crash(),
                        new ARouter$$Root$$metax_log()},
                new IProviderGroup[]{
                        new ARouter$$Providers$$metax_crash(),
                        new ARouter$$Providers$$metax_log()});
    }

    /**
     * Tells {@link ContextHolder} which screen is in front. Foreground and background changes
     * reach {@code AppForegroundState} through OlympicContext's callbacks, set up by initTaurusApp.
     */
    static class CurrentActivityTracker implements ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            // Only resume is tracked, so ContextHolder holds the most recently resumed screen.
            ContextHolder.setCurrentActivity(activity);
        }

        /**
         * The interface requires the remaining callbacks. They do nothing here.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
