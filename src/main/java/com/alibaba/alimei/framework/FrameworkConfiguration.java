/*
 * Holds one shared configuration object that the REST API layer reads through ApiConfiguration,
 * answering most app, security, session and network queries by forwarding to the SDKInvoker stored
 * by initialized. Device, host, environment and some DNS queries go to an optional SpaceSDKInvoker
 * instead, falling back to an empty string, the host itself or Constant.DEV_ONLINE when none is
 * set. Feature switches come from AlimeiFramework's ConfigSwitchDelegate and fall back to the
 * caller's default. Bundles add ORM database configurations and account listeners, and the notify
 * methods pass login, logout and removal events to the listeners in the order they were added.
 * initialized must run before any getter that forwards to the invoker.
 */
package com.alibaba.alimei.framework;

import android.content.Context;
import android.os.Handler;

import com.alibaba.alimei.framework.account.AccountListener;
import com.alibaba.alimei.framework.db.FrameworkConfigure;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.orm.AlimeiOrm;
import com.alibaba.alimei.orm.Configuration;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.ApiConfiguration;
import com.alibaba.alimei.restfulapi.DefaultHttpClientFactory;
import com.alibaba.alimei.restfulapi.constant.Constant;
import com.alibaba.alimei.restfulapi.spi.OpenApiMethods;
import com.alibaba.alimei.restfulapi.spi.http.HttpClientFactory;
import com.alibaba.alimei.restfulapi.spi.okhttp.OKHttpFactory;

import java.util.ArrayList;
import java.util.List;

public class FrameworkConfiguration implements ApiConfiguration {

    /**
     * Set by initialized; the getters that forward to it read it without a null check.
     */
    SDKInvoker invoker;
    /**
     * Optional; every method that uses it checks for null first and falls back to a fixed value.
     */
    SpaceSDKInvoker spaceInvoker;
    private static FrameworkConfiguration sInstance;
    private HttpClientFactory mClientFactory = null;
    /**
     * Filled both by addBundle and by registerAccountListener, and iterated by the three notify
     * methods.
     */
    private ArrayList<AccountListener> mAccountListeners = new ArrayList<AccountListener>(2);

    /**
     * The ORM is initialized with the framework's own database configuration before the invoker is
     * stored, and getInstance creates the shared object here if it does not exist yet.
     */
    public static void initialized(Context context, SDKInvoker invoker) {
        AlimeiOrm.initialize(context, FrameworkConfigure.sConfiguration);
        getInstance().invoker = invoker;
    }

    /**
     * The next getInstance builds a fresh object with no invoker, no space invoker and no
     * listeners, so initialized and setSpaceInvoker must be called again.
     */
    public static void uninitialized() {
        sInstance = null;
    }

    public static FrameworkConfiguration getInstance() {
        if (sInstance == null) {
            sInstance = new FrameworkConfiguration();
        }
        return sInstance;
    }

    /**
     * The anonymous factory routes DNS lookups the same way as getIpByHttpDns below, and it reads
     * getSDKInvoker at lookup time, so an invoker stored later by initialized is still used.
     */
    private FrameworkConfiguration() {
        mClientFactory = new DefaultHttpClientFactory() {
            public String getIpByHttpDns(String host, OpenApiMethods methods) {
                if(methods != null && methods.domainType == 4000) {
                    return getSpaceInvoker() != null ? getSpaceInvoker().getIpByHttpDns(host) : host;
                }
                return getSDKInvoker().getIpByHttpDns(host);
            }
        };
    }

    public String getAppName() {
        return invoker.getAppName();
    }

    public String getAppKey() {
        return invoker.getAppkey();
    }

    public String getClientId() {
        return invoker.getClientId();
    }

    public String getClientSecret() {
        return invoker.getClientSecret();
    }

    public String getAppVersion() {
        return invoker.getAppVersionName();
    }

    @Override
    public Handler getUIHandler() {
        return AlimeiFramework.getUIHandler();
    }

    public HttpClientFactory getHttpClientFactory() {
        return mClientFactory;
    }

    public OKHttpFactory getOKHttpFactory() {
        return AlimeiResfulApi.getOkHttpFactory();
    }

    public String getSecurity_umid() {
        return invoker.getSecurityToken();
    }

    public String getSecurity_ua(String s) {
        return invoker.getSecBodyData(s);
    }

    /**
     * Returns "" rather than null when no space invoker is set.
     */
    public String getDeviceId() {
        if (getSpaceInvoker() == null) {
            return "";
        }

        return getSpaceInvoker().getDeviceId();
    }

    public String getHostUrl(int type) {
        if (getSpaceInvoker() == null) {
            return "";
        }

        return getSpaceInvoker().getHostUrl(type);
    }

    public String getHostName(int type) {
        if (getSpaceInvoker() == null) {
            return "";
        }

        return getSpaceInvoker().getHostName(type);
    }

    /**
     * Without a space invoker the environment defaults to Constant.DEV_ONLINE.
     */
    public int getDevEnvironment() {
        if (getSpaceInvoker() == null) {
            return Constant.DEV_ONLINE;
        }

        return getSpaceInvoker().getDevEnvironment();
    }

    @Override
    public boolean isFeatureOpen(String key, boolean isDefault) {
        // The delegate is fetched on every call, so one set later is picked up; with none, the
        // default is returned, for example isFeatureOpen("x", true) gives true. The two switch
        // methods below follow the same pattern.
        ConfigSwitchDelegate configSwitchDelegate = AlimeiFramework.getConfigSwitchDelegate();
        if (configSwitchDelegate == null) {
            return isDefault;
        }
        return configSwitchDelegate.isFeatureOpen(key, isDefault);
    }

    public boolean getConfigSwitch(String key, boolean isDefault) {
        ConfigSwitchDelegate configSwitchDelegate = AlimeiFramework.getConfigSwitchDelegate();
        if (configSwitchDelegate == null) {
            return isDefault;
        }
        return configSwitchDelegate.getConfigSwitch(key, isDefault);
    }

    @Override
    public boolean getLemonBooleanValue(String namespace, String key, boolean isDefault) {
        ConfigSwitchDelegate configSwitchDelegate = AlimeiFramework.getConfigSwitchDelegate();
        if (configSwitchDelegate == null) {
            return isDefault;
        }
        return configSwitchDelegate.getLemonBooleanValue(namespace, key, isDefault);
    }

    public String getDingtalkSessionId() {
        return invoker.getDingtalkSessionId();
    }

    public String getLanguage() {
        return invoker.getLanguage();
    }

    /**
     * A domainType of 4000 selects the space invoker. With no space invoker, the host is returned
     * unchanged, e.g. "a.b" gives "a.b". Null methods or any other domainType go to the SDK
     * invoker.
     */
    public String getIpByHttpDns(String host, OpenApiMethods methods) {
        if(methods != null && methods.domainType == 4000) {
            return getSpaceInvoker() != null ? getSpaceInvoker().getIpByHttpDns(host) : host;
        }
        return invoker.getIpByHttpDns(host);
    }

    public String getNetInfo() {
        return invoker.getNetInfo();
    }

    public String getUserUid() {
        return invoker.getUserUid();
    }

    public SDKInvoker getSDKInvoker() {
        return invoker;
    }

    public void setSpaceInvoker(SpaceSDKInvoker invoker) {
        this.spaceInvoker = invoker;
    }

    public SpaceSDKInvoker getSpaceInvoker() {
        return this.spaceInvoker;
    }

    /**
     * A null account is ignored. Listeners are called synchronously on the caller's thread, in
     * list order.
     */
    public void notifyAccountLogin(UserAccountModel account) {
        if (account != null) {
            for (AccountListener listener : mAccountListeners) {
                listener.onAccountLogin(account);
            }
        }
    }

    public void notifyAccountLogout(UserAccountModel account) {
        if (account != null) {
            for (AccountListener listener : mAccountListeners) {
                listener.onAccountLogout(account);
            }
        }
    }

    public void notifyAccountRemove(UserAccountModel account) {
        if (account != null) {
            for (AccountListener listener : mAccountListeners) {
                listener.onAccountRemoved(account);
            }
        }
    }

    /**
     * Each of the bundle's database configurations gets the bundle's cipher flag and generator
     * before AlimeiOrm.initialize runs, and a null or empty list skips ORM setup. The listener is
     * added without the contains check that registerAccountListener makes, so the same listener
     * can appear twice.
     */
    public void addBundle(FrameworkBundle bundle) {
        if (bundle == null) {
            return;
        }
        List<Configuration> orms = bundle.getDBConfiguration();
        if (orms != null && orms.size() > 0) {
            for (Configuration conf : orms) {
                conf.setCipher(bundle.isCipher);
                conf.setCipherGenerator(bundle.mGenerator);
            }
            AlimeiOrm.initialize(AlimeiFramework.getAppContext(), orms);
        }
        if (bundle.getAccountListener() != null) {
            mAccountListeners.add(bundle.getAccountListener());
        }
    }

    /**
     * Only the listener is detached; databases initialized by addBundle stay set up.
     * ArrayList.remove drops one occurrence.
     */
    public void releaseBundle(FrameworkBundle bundle) {
        if (bundle == null) {
            return;
        }
        if (bundle.getAccountListener() != null) {
            mAccountListeners.remove(bundle.getAccountListener());
        }
    }

    /**
     * Null and already-present listeners are ignored, so each listener is held at most once
     * through this path.
     */
    public void registerAccountListener(AccountListener accountListener) {
        if (accountListener == null) {
            return;
        }

        if (mAccountListeners == null || mAccountListeners.contains(accountListener)) {
            return;
        }

        mAccountListeners.add(accountListener);
    }

    public void unregisterAccountlistener(AccountListener listener) {
        if(listener == null) {
            return;
        }

        if(mAccountListeners == null || !mAccountListeners.contains(listener)) {
            return;
        }

        mAccountListeners.remove(listener);
    }
}
