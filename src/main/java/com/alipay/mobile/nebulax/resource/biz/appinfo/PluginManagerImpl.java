/*
 * Resolves mini-program plugin models, fetches their metadata over the network and downloads and
 * installs their packages. requestPluginModel returns a stored model while the same version was
 * fetched within CACHE_TIME; otherwise it queries NXResourceNetworkProxy, saves every parsed model
 * to PluginStorage and records the request time in KV storage. downloadPlugins sends each missing
 * package to PackageDownloader as an urgent request, and one MyPackageDownloadCallback combines
 * their results. installPlugins unzips each downloaded archive into the install path, so it
 * depends on downloadPlugins having produced the download file. Every public entry point first
 * maps a "*" required version to the highest stored plugin.
 */
package com.alipay.mobile.nebulax.resource.biz.appinfo;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.io.ZipUtils;
import com.alibaba.ariver.kernel.common.storage.KVStorageProxy;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.ariver.resource.api.PluginDownloadCallback;
import com.alibaba.ariver.resource.api.PluginInstallCallback;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.ariver.resource.api.proxy.RVPluginResourceManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.resource.api.NXResourceNetworkProxy;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceSharedPref;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.receiver.InternalUtils;
import com.alipay.mobile.nebulax.resource.storage.dbdao.PluginStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 小程序插件管理实现类
 */
public class PluginManagerImpl implements RVPluginResourceManager {

    private static final String TAG = "NebulaX.AriverRes:PluginManagerImpl";

    // 2 条同样的请求之间间隔至少要 24 小时, 可通过外部配置
    private static final long CACHE_TIME = NXResourceSharedPref.getLong("pluginCacheTime", 86400000L);

    /**
     * 寻找可用的 pluginModel，当 requiredVersion == '*' 时比较特殊
     */
    private PluginModel findAvailablePluginModel(PluginModel pluginModel) {
        // Only "*" is resolved; for example, with "*" and a stored version 2.1 the stored 2.1
        // model is returned, and with no stored plugin the input is returned unchanged.
        String requiredVersion = pluginModel.getRequireVersion();
        if (!"*".equals(requiredVersion)) {
            return pluginModel;
        }

        PluginModel latestPluginModel = PluginStorage.getInstance().getHighestPlugins(pluginModel.getAppId());
        if (latestPluginModel != null) {
            RVLogger.d(TAG, "findAvailablePluginModel replace version: " + latestPluginModel.getVersion() + " to " + pluginModel);
            return latestPluginModel;
        }

        return pluginModel;
    }

    @Override
    public PluginModel requestPluginModel(String hostAppId, String requiredPluginId, String requiredVersion) {
        // 3 限制请求频率，如果限制频率内超出，则返回缓存
        KVStorageProxy kvStorageProxy = RVProxy.get(KVStorageProxy.class);
        // The stored value has the form "version,millis" and sits under the host app's namespace,
        // one key per plugin.
        String lastRequestRate = kvStorageProxy.getString(hostAppId, "requestPluginModel_" + requiredPluginId);
        RVLogger.d(TAG, "requestPluginModel got rate: " + lastRequestRate);
        PluginModel localModel = getFromCached(requiredPluginId, requiredVersion, lastRequestRate);
        if (localModel != null) {
            return localModel;
        }

        NXResourceNetworkProxy networkProxy = RVProxy.get(NXResourceNetworkProxy.class);
        String result = networkProxy.requestPluginInfo(hostAppId, requiredPluginId, requiredVersion);
        RVLogger.d(TAG, "requestPluginModel hostAppId: " + hostAppId
            + " pluginId: " + requiredPluginId + " requiredVersion: " + requiredVersion
            + " result: " + result);

        if (TextUtils.isEmpty(result)) {
            return null;
        }
        // 4 开始解析包返回结果
        JSONObject resultJson = JSONUtils.parseObject(result);
        if (resultJson == null) {
            return null;
        }

        // A response with no "plugins" array, or an empty one, returns null without saving
        // anything.
        JSONArray plugins = JSONUtils.getJSONArray(resultJson, "plugins", null);
        if (plugins != null) {
            int length = plugins.size();

            if (length == 0) {
                return null;
            }

            List<PluginModel> pluginModelList = new ArrayList<>();
            PluginModel needPlugin = null;

            for (int i = 0; i < length; i++) {
                try {
                    // Each entry is parsed on its own; an entry that throws or has no appId is
                    // skipped and the rest are still kept.
                    PluginModel pluginModel = JSONUtils.parseObject(plugins.getString(i).getBytes(), PluginModel.class);
                    if (pluginModel == null || pluginModel.getAppId() == null) {
                        continue;
                    }
                    pluginModelList.add(pluginModel);
                    if (pluginModel.getAppId().equals(requiredPluginId)) {
                        needPlugin = pluginModel;
                    }
                } catch (Throwable t) {
                    RVLogger.w(TAG, "parse pluginModel error!", t);
                }
            }

            // The time is recorded only when the required plugin came back, so a lookup that
            // misses it queries the network again next time. For example, version "1.0" at time T
            // stores "1.0,T".
            if (needPlugin != null) {
                // 1 如果解析出 needPlugin，更新频率
                kvStorageProxy.putString(hostAppId, "requestPluginModel_" + requiredPluginId, requiredVersion + "," + System.currentTimeMillis());
            }

            // Every parsed model is saved, including plugins other than the one requested.
            PluginStorage.getInstance().savePluginModelList(pluginModelList);

            return needPlugin;
        }
        return null;
    }

    @Override
    public boolean isAvailable(List<PluginModel> pluginList) {
        // Stops at the first plugin with no install path; an empty list yields true.
        for (PluginModel pluginModel : pluginList) {
            pluginModel = findAvailablePluginModel(pluginModel);

            if (!InternalUtils.installPathExist(pluginModel)) {
                RVLogger.e(TAG, pluginModel.getAppId() + " is not install return");
                return false;
            }
        }
        return true;
    }

    @Override
    public void downloadPlugins(List<PluginModel> pluginList, final PluginDownloadCallback callback) {
        // Keyed by package URL, so two plugins sharing a URL become one download and count once.
        Map<String/*packageUrl*/, PluginModel> needDownloadPlugins = new HashMap<>();

        for (PluginModel pluginModel : pluginList) {
            pluginModel = findAvailablePluginModel(pluginModel);
            if (InternalUtils.isDownloaded(pluginModel)) {
                continue;
            }
            needDownloadPlugins.put(pluginModel.getPackageUrl(), pluginModel);
        }

        // With nothing to fetch, success is reported at once on the calling thread.
        if (needDownloadPlugins.isEmpty()) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        MyPackageDownloadCallback packageDownloadCallback = new MyPackageDownloadCallback(needDownloadPlugins, callback);

        // 发起下载请求
        Collection<PluginModel> needDownload = needDownloadPlugins.values();
        for (PluginModel appInfoModel : needDownload) {
            downloadAppInternal(appInfoModel, packageDownloadCallback);
        }
    }

    private void downloadAppInternal(PluginModel appInfoModel, PackageDownloadCallback downloadCallback) {
        if (appInfoModel != null) {
            PackageDownloadRequest request = new PackageDownloadRequest();
            request.setAppId(appInfoModel.getAppId());
            request.setVersion(appInfoModel.getVersion());
            request.setDownloadUrl(appInfoModel.getPackageUrl());
            // Urgent requests skip PackageDownloader's concurrency limit and are not cancelled
            // when the network leaves Wi-Fi.
            request.setIsUrgentResource(true);

            File downloadFile = InternalUtils.getDownloadFile(appInfoModel);
            request.setFileName(downloadFile.getName());
            request.setFilePath(downloadFile.getAbsolutePath());
            PackageDownloader.get().addDownload(request, downloadCallback);
        }
    }

    @Override
    public void installPlugins(List<PluginModel> pluginList, PluginInstallCallback callback) {
        // Stops at the first failure, reporting onSingleFailed and then onFailed with code 0;
        // plugins installed before it stay installed.
        for (PluginModel pluginModel : pluginList) {
            pluginModel = findAvailablePluginModel(pluginModel);

            if (!installPlugin(pluginModel)) {
                RVLogger.e(TAG, "installPlugins error on " + pluginModel);
                if (callback != null) {
                    callback.onSingleFailed(pluginModel, 0, "installFailed!");
                    callback.onFailed(0, "installFailed!");
                }
                return;
            }
        }

        if (callback != null) {
            callback.onSuccess(null);
        }
    }

    private boolean installPlugin(PluginModel appInfoModel) {
        if (appInfoModel == null) {
            return false;
        }
        try {
            // An existing install path counts as success without touching the archive.
            if (InternalUtils.installPathExist(appInfoModel)) {
                RVLogger.w(TAG, appInfoModel.getAppId() + " is install return");
                return true;
            }
            File filePath = InternalUtils.getDownloadFile(appInfoModel);
            String unzipPath = InternalUtils.getInstalledPath(appInfoModel);

            RVLogger.d(TAG, "installApp filePath:" + filePath);

            // If the downloaded archive is missing, control falls through to return false.
            if (filePath.exists()) {
                long unzipStartTime = System.currentTimeMillis();
                // Any earlier unzip output is deleted first so old and new files do not mix.
                if (FileUtils.exists(unzipPath)) {
                    FileUtils.delete(unzipPath);
                }

                boolean unZipResult = ZipUtils.unZip(filePath.getAbsolutePath(), unzipPath);
                long unzipEndTime = System.currentTimeMillis();

                RVLogger.d(TAG, "installApp "
                    + appInfoModel.getAppId() + " unzip (" + unZipResult + ") " + unzipPath
                    + " spend " + (unzipEndTime - unzipStartTime));

                // The install path is checked again after unzipping, because unzip reporting
                // success alone is not enough; the archive is deleted on both success and failure.
                if (!unZipResult || !InternalUtils.installPathExist(appInfoModel)) {
                    RVLogger.e(TAG, "H5_APP_UNZIP fail !unZipResult || !installPathExist() return false");
                    FileUtils.delete(filePath);
                    return false;
                }

                FileUtils.delete(filePath);
                return true;
            }

        } catch (Throwable t) {
            // On an exception both the install path and the archive are deleted, so the next
            // attempt starts from a fresh download.
            RVLogger.e(TAG, "installPlugin " + appInfoModel + " error!", t);
            FileUtils.delete(InternalUtils.getInstalledPath(appInfoModel));
            FileUtils.delete(InternalUtils.getDownloadFile(appInfoModel));
        }
        return false;
    }

    @Override
    public String getInstallPath(PluginModel pluginModel) {
        if (pluginModel == null) {
            return null;
        }

        pluginModel = findAvailablePluginModel(pluginModel);

        String path = InternalUtils.getInstalledPath(pluginModel);
        if (NXResourceUtils.isDebug()) {
            RVLogger.d(TAG, "getInstalledPath: " + pluginModel.getAppId() +
                " " + pluginModel.getVersion() + " " + path);
        }
        return path;
    }

    private PluginModel getFromCached(String appId, String requireVersion, String lastRequestRate) {
        // Returns null, which makes the caller go to the network, when nothing is stored, the
        // value has no comma, the version differs or the time window has passed.
        if (lastRequestRate == null || lastRequestRate.length() == 0) {
            return null;
        }

        // 6 根据时间和版本决定是否从缓存里读
        String[] splits = lastRequestRate.split(",");
        if (splits.length < 2) {
            return null;
        }
        String lastRequestVersion = splits[0];
        // For example, stored "1.0,1000" with a request for "1.0" at 1000 + 3600000 ms gives
        // 3600000 ms, under the 24-hour default, so the stored model is returned if PluginStorage
        // still has it.
        long lastRequestTime = Long.valueOf(splits[1]);
        if (TextUtils.equals(requireVersion, lastRequestVersion)) {
            long consume = System.currentTimeMillis() - lastRequestTime;
            if (consume > CACHE_TIME) {
                RVLogger.d(TAG, "requestPluginModel out of req rate, just request!");
                return null;
            } else {
                PluginModel pluginModel = PluginStorage.getInstance().getRequiredPlugin(appId, requireVersion);
                if (pluginModel != null) {
                    RVLogger.d(TAG, "requestPluginModel in req rate, just use requiredVersion: " + requireVersion);
                    return pluginModel;
                } else {
                    RVLogger.d(TAG, "requestPluginModel in req rate, but not found version: " + requireVersion);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * One instance is shared by every download started in a single downloadPlugins call.
     */
    static class MyPackageDownloadCallback implements PackageDownloadCallback {
        private Map<String/*downloadUrl*/, PluginModel> mWaitDownloadSet;
        private AtomicInteger mCount;
        private PluginDownloadCallback mPluginDownloadCallback;

        MyPackageDownloadCallback(Map<String, PluginModel> needDownload, PluginDownloadCallback callback) {
            mWaitDownloadSet = needDownload;
            // Starts at the number of distinct URLs; for example, with 3 URLs, onSuccess fires on
            // the third onFinish.
            mCount = new AtomicInteger(mWaitDownloadSet.size());
            mPluginDownloadCallback = callback;
        }

        @Override
        public void onCancel(String downloadUrl) {
            // A cancel is reported as a failure with code 0.
            onFailed(downloadUrl, 0, "userCanceled!");
        }

        @Override
        public void onPrepare(String downloadUrl) {

        }

        @Override
        public void onProgress(String downloadUrl, int progress) {

        }

        @Override
        public void onFinish(String downloadUrl) {
            RVLogger.d(TAG, "pluginDownload onFinish: " + downloadUrl + ", count: " + mCount);
            if (mCount.decrementAndGet() == 0) {
                if (mPluginDownloadCallback != null) {
                    mPluginDownloadCallback.onSuccess();
                }
            }
        }

        @Override
        public void onFailed(String downloadUrl, int errCode, String msg) {
            // Failures do not decrement mCount, so after any failure onSuccess never fires; each
            // failure reports onSingleFailed for its plugin and then onFailed again.
            RVLogger.d(TAG, "pluginDownload onFailed: " + downloadUrl + ", count: " + mCount + ", code: " + errCode + ", msg: " + msg);
            if (!TextUtils.isEmpty(downloadUrl)) {
                PluginModel failedPlugin = mWaitDownloadSet.get(downloadUrl);
                if (mPluginDownloadCallback != null) {
                    mPluginDownloadCallback.onSingleFailed(failedPlugin, errCode, msg);
                }
            }
            if (mPluginDownloadCallback != null) {
                mPluginDownloadCallback.onFailed(errCode, msg);
            }
        }
    }
}
