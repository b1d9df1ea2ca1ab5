package com.alibaba.taurus.cpic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import taurus.AppForegroundState;
import taurus.BaseGroupNickService;
import taurus.ContextHolder;
import taurus.ExtensionRegistry;
import taurus.GroupNickServiceImpl;
import taurus.PluginRegistry;
import taurus.ServiceLocator;

/**
 * The app's start: sets the context holders and joins each part of the app.
 */
public class TaurusApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // before any provider or *Prefs class reads it
        ContextHolder.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        initTaurusCore();
        initTaurusRegistry();
        initTaurusApp();
    }

    /**
     * Builds the extension registry and hands it to the plugin lookup.
     */
    private void initTaurusRegistry() {
        PluginRegistry.init(new ExtensionRegistry());
        ServiceLocator.register(BaseGroupNickService.class, new GroupNickServiceImpl());
    }

    /**
     * The foundation services every part looks up, then the share, web and mini-app services.
     */
    private void initTaurusCore() {
        taurus.ServiceRegistry.getInstance().init(this);
        taurus.ServiceLocator.register(com.alibaba.taurus.config.ConfigService.class, new com.alibaba.taurus.config.ConfigService());
        taurus.NetworkService network = new taurus.NetworkService();
        taurus.ServiceLocator.register(taurus.NetworkService.class, network);
        taurus.RpcClient rpc = new taurus.RpcClient(network);
        taurus.ServiceLocator.register(taurus.RpcService.class, rpc);
        taurus.ServiceLocator.register(taurus.RpcClient.class, rpc);
        taurus.ServiceLocator.register(taurus.StorageService.class, new taurus.StorageService());
        taurus.ServiceLocator.register(taurus.IMMessageShareService.class, new taurus.IMMessageShareServiceImpl());
        taurus.ServiceLocator.register(taurus.ShareService.class, new taurus.ShareServiceImpl());
        com.alipay.mobile.h5container.service.H5Service h5 = new com.alipay.mobile.h5container.service.H5Service();
        com.alipay.mobile.nebula.util.H5Utils.registerService(com.alipay.mobile.h5container.service.H5Service.class.getName(), h5);
        taurus.ServiceLocator.register(taurus.NavigationService.class, new taurus.AppNavigationService());
        taurus.ServiceLocator.register(com.alibaba.taurus.SearchService.class, new taurus.SearchServiceImpl());
        taurus.ServiceLocator.register(taurus.ProcessorManager.class, new taurus.ProcessorManager());
        java.util.Map<String, Object> web = new java.util.HashMap<>();
        web.put(com.alibaba.taurus.web.core.WebActivator.APPLICATION, this);
        new com.alibaba.taurus.web.core.WebActivator().start(web);
        com.alibaba.taurus.lightapp.LightAppManager.init();
        com.alibaba.lightapp.runtime.module.plugin.runtime.MiniappRuntimePlugin.getCallbak().afterInitProvider(h5);
    }

    /**
     * Logging, crash and statistics recording, the performance monitors, the upgrade service and
     * the splash plan.
     */
    private void initTaurusApp() {
        long start = android.os.SystemClock.uptimeMillis();
        com.alibaba.one.android.sdk.OneMain.mContext = this;
        taurus.ServiceLocator.register(taurus.LogService2.class, new taurus.SystemLogService());
        taurus.TLogServiceImpl tlog = new taurus.TLogServiceImpl();
        tlog.init2(this);
        taurus.ServiceLocator.register(taurus.TLogService.class, tlog);
        taurus.StatConfig.appInfo = new taurus.StatAppInfo(this, getPackageName(), "default");
        taurus.CrashReporter.getInstance().install();
        taurus.TaskExecutor.execute(() -> taurus.ExceptionStore.getInstance().reportAll(taurus.DynamicParamStore.getCollectUrl()));
        taurus.DynamicParamManager.scheduleRequest();
        java.util.Map<String, Object> olympic = new java.util.HashMap<>();
        olympic.put("isDebuggable", taurus.DebugUtils.isDebug());
        olympic.put("appVersion", taurus.AppInfo.getVersionName(this));
        new taurus.OlympicInitTask(this, olympic).run();
        taurus.UpgradeService upgrade = new taurus.UpgradeService();
        upgrade.setApkDirectory(String.valueOf(getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS)));
        taurus.ServiceLocator.register(taurus.UpgradeService.class, upgrade);
        if (taurus.LoginManager.getInstance().isLogin()) {
            taurus.SplashCacheManager.INSTANCE.prefetchSplashPlan();
        }
        taurus.LaunchMonitor.INSTANCE.setAppProcessCreateTime(android.os.Process.getStartUptimeMillis());
        taurus.LaunchTask.record("Framework", start);
    }

    /**
     * Tells {@link AppForegroundState} when the first screen starts and the last one stops, and
     * {@link ContextHolder} which screen is in front.
     */
    static class ForegroundTracker implements ActivityLifecycleCallbacks {
        private int started;

        @Override
        public void onActivityStarted(Activity activity) {
            if (started++ == 0) {
                AppForegroundState.getInstance().notifyForeground();
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--started == 0) {
                AppForegroundState.getInstance().notifyBackground();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            ContextHolder.setCurrentActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
