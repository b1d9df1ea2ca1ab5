/*
 * An API interceptor that checks the H5 cache setting when a page starts and never blocks a call.
 * The constructor looks up the config service and initialises the resource cache.
 */
package taurus;

import android.text.TextUtils;

import com.alibaba.taurus.config.ConfigService;

public class H5CacheInterceptor implements ApiInterceptor {

    ConfigService configService;

    public H5CacheInterceptor() {
        configService = ServiceLocator.getService(ConfigService.class);
        H5ResourceCache.initCache();
    }

    @Override
    public boolean intercept(String eventName, ApiContext apiContext, ApiCallback responseCallback) {
        // Always returns false, so every event, including "h5PageStarted", goes on to normal
        // handling.
        if (TextUtils.equals("h5PageStarted", eventName)) {
            isH5CacheEnabled();
        }
        return false;
    }


    /**
     * The local switch is the default for the remote "H5ImageCacheEnable" value, and only the
     * exact strings "true" or "false" override it; for example, "TRUE" matches neither, so the
     * local value stands.
     */
    private boolean isH5CacheEnabled() {
        boolean enable = isCacheSwitchOn();
        if (configService != null) {
            String remoteEnableH5Cache = configService.getString("app_config", "H5ImageCacheEnable",
                String.valueOf(enable));
            LogUtils.log("H5CacheInterceptor", "remoteEnableH5Cache = " + remoteEnableH5Cache);
            if (Boolean.FALSE.toString().equals(remoteEnableH5Cache)) {
                enable = false;
            } else if (Boolean.TRUE.toString().equals(remoteEnableH5Cache)) {
                enable = true;
            }
        }
        return enable;
    }

    /**
     * Without a config service, the switch reads as off.
     */
    private boolean isCacheSwitchOn() {
        return configService != null && configService
            .getBoolean(R.string.h5_cache_switch, false);
    }
}
