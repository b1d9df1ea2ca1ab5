/*
 * Static entry point that sets up the framework once per process and exposes its shared objects.
 * Initialization stores the application context, UI handler, auth store, auth lifecycle listener
 * and thread monitor. It puts the invoker on the FrameworkConfiguration singleton and passes that
 * configuration to the REST layer, then can build the database. Bundles registered before
 * initialization are queued and handed to the configuration when buildDatabase first runs. Getters
 * for context, handler, auth store and monitor return null until an initialize variant has run,
 * and the class also holds log settings and an optional config-switch delegate.
 */
package com.alibaba.alimei.framework;

import android.content.Context;
import android.os.Handler;

import com.alibaba.alimei.framework.account.AccountApi;
import com.alibaba.alimei.framework.api.ApiFactory;
import com.alibaba.alimei.framework.auth.AlimeiAuthLifecycleListener;
import com.alibaba.alimei.framework.auth.AlimeiAuthStore;
import com.alibaba.alimei.framework.datasource.DataGroupModel;
import com.alibaba.alimei.framework.datasource.FrameworkDatasourceCenter;
import com.alibaba.alimei.framework.db.FrameworkConfigure;
import com.alibaba.alimei.framework.eventcenter.EventCenter;
import com.alibaba.alimei.framework.mointer.IMoniter;
import com.alibaba.alimei.framework.mointer.ThreadMoniter;
import com.alibaba.alimei.framework.utils.SDKCrashLogger;
import com.alibaba.alimei.framework.utils.encrypt.AbstractEncrypt;
import com.alibaba.alimei.framework.utils.encrypt.Encrypt;
import com.alibaba.alimei.framework.utils.log.AbstractFileLogger;
import com.alibaba.alimei.framework.utils.log.FileLogger;
import com.alibaba.alimei.orm.CipherGenerator;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;

import java.util.ArrayList;

public class AlimeiFramework {

    private static Context sAppContext;
    private static boolean isInitialize;
    private static boolean isBuildDatabase;
    /**
     * Holds bundles added while isInitialize is false; buildDatabase passes each of them to the
     * configuration on its first run.
     */
    private static ArrayList<FrameworkBundle> bundles = new ArrayList<FrameworkBundle>(2);
    private static Handler sUIHandler;
    private static AlimeiAuthStore mAuthStore;
    private static AlimeiAuthLifecycleListener sAuthLife;
    private static LogConfig sLogConfig = null;
    private static IMoniter sThreadMointer;

    private static CSpaceLogConfig sCSpaceLogConfig;

    private static ConfigSwitchDelegate configSwitchDelegate;

    public final static Handler getUIHandler() {
        return sUIHandler;
    }

    public final static Context getAppContext() {
        return sAppContext;
    }

    /**
     * Plain-database variant: delegates with cipher off and no generator.
     */
    private synchronized static final void internalInitialized(Context context, SDKInvoker invoker, Handler handler,boolean buidDatabase) {
        internalInitialized(context, invoker, handler, buidDatabase, false, null);
    }

    private synchronized static final void internalInitialized(Context context, SDKInvoker invoker, Handler handler,boolean buidDatabase,boolean isCipher,CipherGenerator cipherGenerator) {
        // Repeat calls do nothing while initialized; uninitialize clears both values so a later
        // call runs again, though the database step stays skipped because isBuildDatabase is not
        // reset.
        if(isInitialize && sAppContext != null) {
            return;
        }
        // Keeps the application context when one is returned, and falls back to the passed context
        // only when it is null.
        sAppContext = context.getApplicationContext();
        if(sAppContext == null) {
            sAppContext = context;
        }
        sUIHandler = handler;
        mAuthStore = new AlimeiAuthStore();
        sAuthLife = new AlimeiAuthLifecycleListener();
        sThreadMointer = new ThreadMoniter();
        // The invoker must be on the singleton before the REST layer is initialized with that same
        // configuration instance.
        final FrameworkConfiguration configuration = FrameworkConfiguration.getInstance();
        configuration.invoker = invoker;
        AlimeiResfulApi.initialize(sAppContext,FrameworkConfiguration.getInstance(),mAuthStore,sAuthLife);
        // Runs after sAppContext is set, because buildDatabase passes sAppContext to
        // FrameworkConfiguration.initialized; isInitialize becomes true only after the build
        // finishes.
        if (buidDatabase) {
            buildDatabase(isCipher, cipherGenerator);
        }
        isInitialize  = true;
    }

    public final static void initialize(Context context, SDKInvoker sdkInvoker, Handler handler) {
        internalInitialized(context, sdkInvoker, handler, true);
    }

    public final static void initialize(Context context, SDKInvoker sdkInvoker, Handler handler,boolean isCipher,CipherGenerator cipherGenerator) {
        internalInitialized(context, sdkInvoker, handler, true, isCipher, cipherGenerator);
    }

    public final static void initializeWithoutBuildDatabase(Context context,SDKInvoker invoker,Handler resthandler) {
        internalInitialized(context, invoker, resthandler, false);
    }

    public final synchronized static void buildDatabase() {
        buildDatabase(false, null);
    }

    /**
     * Runs its body only once per process. Cipher settings are applied only when
     * FrameworkConfigure.sConfiguration exists, and the generator is stored only when isCipher is
     * true. If this is called before any initialize variant, a null context is passed on.
     */
    public final synchronized static void buildDatabase(boolean isCipher,CipherGenerator cipherGenerator) {
        if(!isBuildDatabase) {
            if (FrameworkConfigure.sConfiguration != null) {
                FrameworkConfigure.sConfiguration.setCipher(isCipher);
                if (isCipher) {
                    FrameworkConfigure.sConfiguration.setCipherGenerator(cipherGenerator);
                }
            }
            // getInvoker reads the invoker that internalInitialized stored on the same singleton.
            FrameworkConfiguration.initialized(sAppContext, getInvoker());
            // Drains the queue built by addBundle before initialization; the list itself is not
            // cleared.
            for(FrameworkBundle bundle : bundles) {
                FrameworkConfiguration.getInstance().addBundle(bundle);
            }
            isBuildDatabase = true;
        }
    }

    /**
     * 是否已经初始化
     */
    public static boolean isInitializeFinished() {
        return isInitialize;
    }

    /**
     * 是否已经完成初始化数据库
     */
    public static boolean isBuildDatabaseFinished() {
        return isBuildDatabase;
    }

    /**
     * set file logger service
     * @param servicecLass file logger implementation, extends AbstractFileLogger
     * @param crashServiceClass crash logger implementation, extends AbstractFileLogger
     */
    public final static void setFileLogger(Class<? extends AbstractFileLogger> servicecLass,Class<? extends AbstractFileLogger> crashServiceClass) {
        FileLogger.serviceType = servicecLass;
        SDKCrashLogger.serviceType = crashServiceClass;
    }

    /**
     * set the encrypt
     * @param encryClass encrypt implementation, extends AbstractEncrypt
     */
    public final static void setEncrypt(Class<? extends AbstractEncrypt> encryClass) {
        Encrypt.setEncryType(encryClass);
    }

    /**
     * Only the API factory, the context and the init flag are reset; the handler, auth objects,
     * monitor and isBuildDatabase keep their values.
     */
    public final synchronized static void uninitialize() {
        if(ApiFactory.getInstance() != null) {
            ApiFactory.getInstance().reset();
        }
        sAppContext = null;
        isInitialize = false;
    }

    /**
     * Comes from the configuration singleton, so this returns whatever invoker the last initialize
     * stored there.
     */
    public static SDKInvoker getInvoker() {
        return FrameworkConfiguration.getInstance().getSDKInvoker();
    }

    public static void setSpaceInvoker(SpaceSDKInvoker invoker) {
        FrameworkConfiguration.getInstance().setSpaceInvoker(invoker);
    }

    public static SpaceSDKInvoker getSpaceInvoker() {
        return FrameworkConfiguration.getInstance().getSpaceInvoker();
    }

    public static AlimeiAuthStore getAuthStore() {
        return mAuthStore;
    }

    public static AccountApi getAccountApi() {
        return ApiFactory.getInstance().getApiInstance(null,AccountApiImpl.class);
    }


    public static ApiFactory getApiFactory() {
        return ApiFactory.getInstance();
    }

    public static EventCenter getEventCenter() {
        return InternalEventCenter.getInstance();
    }

    public static void registerContentObserver(Class<? extends DataGroupModel> clazz,
                                               AlimeiContentObserver observer) {
        FrameworkDatasourceCenter.getInstance().registerContentObserver(clazz, observer);
    }

    public static void unregisterContentObserver(Class<? extends DataGroupModel> clazz,
                                                 AlimeiContentObserver observer) {
        FrameworkDatasourceCenter.getInstance().unregisterContentObserver(clazz, observer);
    }

    /**
     * Once initialized, bundles go straight to the configuration. Before that they are queued
     * until buildDatabase, so a bundle added after initializeWithoutBuildDatabase skips the queue.
     */
    public static synchronized void addBundle(FrameworkBundle bundle) {
        if(isInitialize) {
            FrameworkConfiguration.getInstance().addBundle(bundle);
        } else {
            bundles.add(bundle);
        }
    }

    /**
     * Mirrors addBundle: it removes the bundle from the queue or from the configuration depending
     * on the init flag. This method is synchronized on the class, like addBundle.
     */
    public static synchronized void releaseBundle(FrameworkBundle bundle) {
        // Removes the bundle from the place addBundle would have put it under the current flag; a
        // bundle queued before init and released after init is removed only from the
        // configuration.
        if(isInitialize) {
            FrameworkConfiguration.getInstance().releaseBundle(bundle);
        } else {
            bundles.remove(bundle);
        }
    }

    public static void setLogConfig(LogConfig config){
        sLogConfig = config;
    }

    /**
     * Creates a default config on first read and keeps it until setLogConfig replaces it.
     */
    public static LogConfig getLogConfig(){
        if(sLogConfig == null){
            sLogConfig = LogConfig.newDefaultConfig();
        }
        return sLogConfig;
    }

    public static void setConfigSwitchDelegate(ConfigSwitchDelegate delegate){
        configSwitchDelegate = delegate;
    }

    public static ConfigSwitchDelegate getConfigSwitchDelegate(){
        return configSwitchDelegate;
    }

    /**
     * Every getConfigSwitch overload returns false when no delegate is set.
     */
    public static boolean getConfigSwitch(String key, long crc32) {
        if(configSwitchDelegate == null){
            return false;
        }
        return configSwitchDelegate.getConfigSwitch(key, crc32);
    }

    public static boolean getConfigSwitch(String key) {
        if(configSwitchDelegate == null){
            return false;
        }
        return configSwitchDelegate.getConfigSwitch(key);
    }

    /**
     * Without a delegate the default is ignored: getConfigSwitch("k", true) returns false.
     */
    public static boolean getConfigSwitch(String key, boolean defVal) {
        if(configSwitchDelegate == null){
            return false;
        }
        return configSwitchDelegate.getConfigSwitch(key,defVal);
    }

    /**
     * Null until the first initialize creates a ThreadMoniter.
     */
    public static IMoniter getThreadMointer(){
        return sThreadMointer;
    }

    /**
     * Set only through setCSpaceLogConfig; there is no default, so this can return null.
     */
    public static CSpaceLogConfig getCSpaceLogConfig() {
        return sCSpaceLogConfig;
    }

    public static void setCSpaceLogConfig(CSpaceLogConfig CSpaceLogConfig) {
        AlimeiFramework.sCSpaceLogConfig = CSpaceLogConfig;
    }
}
