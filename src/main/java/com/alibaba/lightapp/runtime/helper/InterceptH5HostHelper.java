/*
 * Decides whether an http or https URL opened by a mini app should be intercepted, because its
 * host is not in the app's whitelist. The whitelist Config comes from an in-memory copy, else from
 * SettingsStore, else from a blocking RPC. A stale cache is also refreshed in the background.
 * rpcCall runs the RPC on a worker thread and waits on a latch, while fetchConfig shows a loading
 * dialog on the main thread if the wait passes 500 ms. A host that is missing from a fresh config
 * is intercepted. If the config is older than a minute, it is refetched once before deciding.
 */
package com.alibaba.lightapp.runtime.helper;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.miniapp.rpc.MiniAppIService;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppKvSettingModel;
import com.alibaba.lightapp.runtime.miniapp.rpc.model.MiniAppKvSettingQueryModel;
import com.alibaba.lightapp.runtime.module.ServiceFactoryWrapper;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.util.ProgressDialogMagician;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import taurus.ObjectSerializer;
import taurus.RpcCallback;
import taurus.SettingsStore;
import taurus.ThreadManager;

public class InterceptH5HostHelper {
    private static final String SP_PREFIX = "MINI_JSAPI_OPENLINK_HOST_CONFIG_";
    private static final String RPC_CONFIG_NAME = "JSAPI_OPENLINK_WHITE_HOST";

    private Context mCtx;

    /**
     * Other schemes, empty hosts, requests whose requestFrom is not appx, requests without a mini
     * app id, and a config that cannot be obtained all return false.
     */
    public boolean intercept(ActionRequest request, String url, Context ctx) {
        boolean isIntercept = false;

        if (TextUtils.isEmpty(url)) {
            return isIntercept;
        }

        mCtx = ctx;

        String tag = getClass().getSimpleName();

        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            String host = uri.getHost();
            if (TextUtils.isEmpty(host)) {
                return false;
            }

            String requestFrom = request.args.optString("requestFrom");
            if (!"appx".equals(requestFrom)) {
                RuntimeTrace.trace("lightapp", tag, "requestFrom!=appx");
                return false;
            }

            if (request.miniAppInfo == null || TextUtils.isEmpty(request.miniAppInfo.miniAppId)) {
                RuntimeTrace.trace("lightapp", tag, "miniAppInfo null");
                return false;
            }

            String appId = request.miniAppInfo.miniAppId;

            // A cache hit returns right away, though it may start a background refresh; only a
            // full miss blocks this thread on the network.
            Config config = getCache(appId);
            if (config == null) {
                config = fetchConfig(appId, config);
            }

            if (config != null) {
                if (!containHost(config, host)) {//如果配置里不包含host
                    if (System.currentTimeMillis() - config.timeStamp < 60000) {//上次请求的时间戳一分钟内
                        isIntercept = true;
                    } else {//不在一分钟内，传旧版本的数据
                        config = fetchConfig(appId, config);
                        if (!containHost(config, host)) {
                            isIntercept = true;
                        }
                    }
                }
            } else {
                RuntimeTrace.trace("lightapp", tag, "config null");
            }
        }

        return isIntercept;
    }

    /**
     * The calling thread blocks for up to 20 seconds in rpcCall. Version 0 is sent when no config
     * is held. The show and dismiss runnables both run on the main looper. If the RPC returns
     * within 500 ms, the dismiss runnable runs first and sets the flag, so the delayed dialog is
     * skipped.
     */
    private Config fetchConfig(final String appId, Config config) {
        long version = config == null ? 0 : config.dataVersion;

        final Boolean[] loadingFinished = new Boolean[1];
        loadingFinished[0] = false;
        if (mCtx != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!loadingFinished[0]) {
                        ProgressDialogMagician.showLoadingDialog(mCtx);
                    }
                }
            }, 500);
        }

        config = rpcCall(appId, version);

        if (config == null) {
            // When the RPC fails, times out or returns a wrong name, the last cached config is
            // used, which may itself be null.
            config = mConfigCache;
        }

        if (mCtx != null) {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadingFinished[0] = true;
                    ProgressDialogMagician.dismissLoadingDialog();
                }
            });
        }

        return config;
    }

    /**
     * The result is null unless onLoadSuccess stores one. The finally block and onException both
     * count the latch down, so the wait ends as soon as a reply of either kind arrives.
     */
    private Config rpcCall(final String appId, final long dataVersion) {
        MiniAppKvSettingQueryModel queryModel = new MiniAppKvSettingQueryModel();
        queryModel.miniAppId = appId;
        queryModel.dataVersion = dataVersion;
        queryModel.name = RPC_CONFIG_NAME;

        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final Config[] result = new Config[1];

        ThreadManager.getThread(Plugin.TAG).start(new Runnable() {
            @Override
            public void run() {
                ServiceFactoryWrapper.get(MiniAppIService.class).getMiniAppKvSetting(queryModel, new RpcCallback<MiniAppKvSettingModel>() {
                    @Override
                    public void onLoadSuccess(MiniAppKvSettingModel model) {
                        RuntimeTrace.trace("lightapp", getClass().getSimpleName(), CommonUtils.getAppendString("rpc success:", ObjectSerializer.serialize(model)));
                        Config config = new Config();
                        try {
                            config.timeStamp = System.currentTimeMillis();

                            if (!RPC_CONFIG_NAME.equals(model.name)) {
                                result[0] = mConfigCache;
                                RuntimeTrace.trace("lightapp", getClass().getSimpleName(), CommonUtils.getAppendString("error name", model.name));
                            } else {
                                // An invalid setting clears the whitelist and resets the version,
                                // so containHost returns false for every host.
                                if (!model.valid) {
                                    config.whitehosts = null;
                                    config.dataVersion = 0;
                                } else {
                                    // With an equal version, the server data is not parsed and the
                                    // cached hosts are carried into the new config with a fresh
                                    // timestamp.
                                    if (null != mConfigCache && longValue(model.dataVersion) == mConfigCache.dataVersion) {
                                        config.dataVersion = mConfigCache.dataVersion;
                                        config.whitehosts = mConfigCache.whitehosts;
                                        RuntimeTrace.trace("lightapp", getClass().getSimpleName(), CommonUtils.getAppendString("same dataVersion"));
                                    } else if (null == mConfigCache || longValue(model.dataVersion) > mConfigCache.dataVersion) {
                                        try {
                                            // model.data is parsed as a JSON array of host
                                            // strings; a parse failure leaves whitehosts null,
                                            // which matches no host.
                                            config.whitehosts = JSON.parseObject(model.data, new TypeReference<Set<String>>() {
                                            });
                                            config.dataVersion = longValue(model.dataVersion);
                                        } catch (Exception e) {
                                            config.whitehosts = null;
                                            RuntimeTrace.trace("lightapp", getClass().getSimpleName(), CommonUtils.getStackMsg(e));
                                        }
                                    }
                                }
                                // Every accepted reply is persisted with its update interval in
                                // seconds, which checkAndAsyncFetchConfig reads.
                                config.updateInterval = longValue(model.updateInterval);
                                setCache(appId, config);
                                result[0] = config;
                            }
                        } catch (Exception e) {
                            RuntimeTrace.trace("lightapp", getClass().getSimpleName(), CommonUtils.getStackMsg(e));
                        } finally {
                            unlock();
                        }
                    }

                    @Override
                    public void onException(String code, String reason, Throwable exception) {
                        unlock();
                    }

                    private void unlock() {
                        countDownLatch.countDown();
                    }
                });
            }
        });

        try {
            countDownLatch.await(20000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return result[0];
    }

    private boolean containHost(Config config, String host) {
        if (config.whitehosts != null) {
            return config.whitehosts.contains(host);
        }
        return false;
    }

    /**
     * timeStamp is the local time of the last fetch, dataVersion is the server version of
     * whitehosts, and updateInterval is a refresh period in seconds.
     */
    static class Config {
        public long timeStamp;
        public long dataVersion;
        public Set<String> whitehosts = new HashSet<String>();
        public long updateInterval;

        private Config() {}
    }

    /**
     * A single in-memory copy, whichever appId is passed; only the SettingsStore copy is keyed per
     * app.
     */
    private Config mConfigCache;

    /**
     * On a memory miss the persisted JSON is loaded and becomes the in-memory copy. A parse error
     * returns null, which makes intercept fetch synchronously.
     */
    private Config getCache(final String appId) {
        if (mConfigCache != null) {
            checkAndAsyncFetchConfig(appId, mConfigCache);
            return mConfigCache;
        } else {
            String spName = CommonUtils.getAppendString(SP_PREFIX, appId);
            String cache = SettingsStore.getString(spName, "");

            try {
                if (!TextUtils.isEmpty(cache)) {
                    Config config = JSON.parseObject(cache, Config.class);
                    checkAndAsyncFetchConfig(appId, config);
                    mConfigCache = config;
                    RuntimeTrace.trace("lightapp", getClass().getSimpleName(), CommonUtils.getAppendString("getCache ", cache));
                }
            } catch (Exception e) {
                return null;
            }

            return mConfigCache;
        }
    }


    private void setCache(String appId, Config config) {
        mConfigCache = config;
        String spName = CommonUtils.getAppendString(SP_PREFIX, appId);
        String val = ObjectSerializer.serialize(config);
        SettingsStore.putString(spName, val);
        RuntimeTrace.trace("lightapp", getClass().getSimpleName(), CommonUtils.getAppendString("setCache ", val));
    }

    private void checkAndAsyncFetchConfig(final String appId, final Config config) {
        if (config != null) {
            // updateInterval is in seconds. For example, 300 starts a refresh once the config is
            // more than 300000 ms old. An interval of 0 refreshes on any call after the fetch
            // time.
            if (System.currentTimeMillis() - config.timeStamp > longValue(config.updateInterval) * 1000) {
                ThreadManager.getThread(Plugin.TAG).start(new Runnable() {
                    @Override
                    public void run() {
                        // The refresh runs fetchConfig off the calling thread. With a context set,
                        // it can still show the loading dialog.
                        fetchConfig(appId, config);
                    }
                });
            }
        }
    }

    /**
     * Turns a null Long into 0; the long fields passed in are autoboxed.
     */
    private long longValue(Long value) {
        return value == null ? 0 : value;
    }
}
