package com.alibaba.taurus.cpic;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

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

import java.io.File;

import com.obvivex.emmsdk.component.push.processor.PushDispatcher;
import com.obvivex.emmsdk.component.sandbox.SandboxProvider;
import com.obvivex.stub.push.PushChannel;

import taurus.AppForegroundState;
import taurus.ContextHolder;

/**
 * The app's start: sets the context holders and joins each part of the app.
 */
public class TaurusApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // before any provider or *Prefs class reads it
        ContextHolder.init(this);
        SandboxProvider.setAuthority(getPackageName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(new ForegroundTracker());
        initEmm();
        initAlimei();
    }

    /** Device management: push messages reach their processors through the dispatcher. */
    private void initEmm() {
        PushChannel.getInstance().register(new PushDispatcher(this));
    }

    /**
     * Starts the mail and cloud-space SDK: encryption, logs, the cspace database, the framework
     * once, the space settings, the sign-in page on this machine and the event listener.
     */
    private void initAlimei() {
        AlimeiFramework.setEncrypt(AesEncrypt.class);
        AlimeiFramework.setFileLogger(SdkFileLogger.class, SdkCrashFileLogger.class);
        LogConfig logConfig = new LogConfig();
        LogFileRecorder recorder = new LogFileRecorder();
        logConfig.setPerfLogger(recorder);
        logConfig.setTraceLogger(recorder);
        logConfig.setAlarmLogger(recorder);
        logConfig.setRobotAlarm(recorder);
        AlimeiFramework.setLogConfig(logConfig);
        AlimeiFramework.addBundle(CSpaceBundle.getInstance());
        HostInvoker invoker = new HostInvoker();
        AlimeiFramework.initialize(this, invoker, new Handler(Looper.getMainLooper()));
        AlimeiFramework.setSpaceInvoker(invoker);
        AlimeiSDK.initialize(this, new AlimeiSDK.SDKConfig("alimei/space", "alimei/temp"));
        CSpaceSDK.setDentryDownloadDir(new File(Environment.getExternalStorageDirectory(), "alimei/space"));
        OAuthEnvManager.setOAuthEnvUrl(SsoWebServer.start());
        AlimeiFramework.getEventCenter().registerEventListener(new EventLogListener(), EventLogListener.TYPES);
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
