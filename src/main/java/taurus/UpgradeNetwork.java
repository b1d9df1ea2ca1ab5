/*
 * Fetches upgrade information from the configured API and downloads the APK through Android's
 * DownloadManager, reporting progress to a DownloadListener. Depending on two switches,
 * requestUpgradeInfo either sends a parameterised request to the getUpgradeInfo endpoint or asks
 * DefaultUpgradeChecker. downloadApk enqueues the download, then polls its status on a ThreadPool
 * thread until it completes or fails, so every listener callback after the first arrives off the
 * calling thread. The ABI value is computed once per instance and cached.
 */
package taurus;

import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.dinggov.foundation.network.NetworkRequest;
import com.alibaba.dinggov.util.DeviceInfo;
import com.alibaba.dinggov.util.DeviceUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.model.UpgradeData;

public class UpgradeNetwork {

    /**
     * Empty means not yet computed; getAbi fills it on first use.
     */
    private String abi = "";
    /**
     * Resolved once at construction, so this instance does not see a later change to the
     * ConfigService environment.
     */
    private final String apiBaseUrl = ServiceLocator.get(ConfigService.class).getEnv().getUrl(2);

    public RequestHandle requestUpgradeInfo(final RequestCallback<UpgradeData> callback) {

        // Either the upgrade switch or the remote config flag sends the request to the server with
        // device parameters; otherwise DefaultUpgradeChecker answers.
        if (UpgradeSwitch.isEnabled()) {
            return this.requestUpgradeInfoWithParams(callback);
        }

        if (ConfigSwitch.isOn("app_config", "metax_upgrade_downgrade_ops")) {
            return this.requestUpgradeInfoWithParams(callback);
        }

        return DefaultUpgradeChecker.INSTANCE.checkUpgrade(callback);
    }

    private RequestHandle requestUpgradeInfoWithParams(final RequestCallback<UpgradeData> callback) {
        NetworkService networkService = ServiceLocator.get(NetworkService.class);
        // Stays dev if the package lookup fails or the metadata is missing, since any exception
        // here is swallowed.
        String buildId = "dev";
        try {
            ApplicationInfo applicationInfo = AppContext.get().getPackageManager().getApplicationInfo(AppContext.get().getPackageName(), PackageManager.GET_META_DATA);
            // BUILD_ID metadata may be stored as a string or as a number; a missing key is not a
            // String, so getInt's default makes it "0".
            if (applicationInfo.metaData.get("BUILD_ID") instanceof String) {
                buildId = applicationInfo.metaData.getString("BUILD_ID");
            } else {
                buildId = applicationInfo.metaData.getInt("BUILD_ID", 0) + "";
            }
        } catch (Exception e) {
        }

        String appUuid = ResUtil.getString(R.string.app_uuid);

        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .setBaseUrl(apiBaseUrl)
                .setPath("/clientUpgrade/getUpgradeInfo")
                .putParam("buildVersion",buildId)
                .putParam("deviceId",DeviceInfo.getInstance().getDeviceId())
                .putParam("identifierId",AppContext.get().getPackageName())
                .putParam("appUuid",appUuid);

        // The tenant switch defaults to on, so these two parameters are sent unless ConfigService
        // is present and sets is_open_abi_switch to false.
        if (isAbiSwitchOpen()) {
            builder.putParam("systemAbiNum", getAbi());
            builder.putParam("isHarmonyOS", DeviceUtil.isHarmonyOS() ? "1" : "0");
        }
        return networkService.enqueue(builder.build(), UpgradeData.class,callback);
    }

    private boolean isAbiSwitchOpen() {
        boolean isOpen = true;
        ConfigService configService = ServiceLocator.get(ConfigService.class);
        if (configService != null) {
            isOpen = configService.getBoolean("tenant_config", "is_open_abi_switch", true);
        }
        return isOpen;
    }

    public String getAbi() {
        // Defaults to 32 and switches to 64 only when the CPU ABI string contains 64, e.g.
        // arm64-v8a gives 64 and armeabi-v7a gives 32; a failed lookup keeps 32.
        if (TextUtils.isEmpty(abi)) {
            abi = "32";
            try {
                if (DeviceInfo.getInstance().cpu != null) {
                    String abiStr = DeviceInfo.getInstance().cpu.abi;
                    if (!TextUtils.isEmpty(abiStr) && abiStr.contains("64")) {
                        abi = "64";
                    }
                }
            } catch (Exception e) {

            }
        }
        return abi;
    }

    /**
     * Android DownLoadManager做文件下载,下载的文件位置是在应用的外部文件目录,而不是在Download文件夹内。
     */
    public long downloadApk(final Context activity, String url, final String path, String apkName, final DownloadListener listener) {
        // A null context falls back to the application context, so the download can start without
        // an activity.
        Context tmpActivity = activity;

        if (tmpActivity == null) {
            tmpActivity = AppContext.get();
        }

        Log2.info("UPGRADE_TAURUS", "TaurusUpgradeNetwokServiceImpl", "downloadAPK..... ");

        final DownloadManager downloadManager = (DownloadManager) tmpActivity.getSystemService(Context.DOWNLOAD_SERVICE);
        final DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // DownloadManager writes to the app's external Downloads directory under apkName, while
        // onFinish reports the caller's path, so that path should name this same file.
        request.setDestinationInExternalFilesDir(tmpActivity, Environment.DIRECTORY_DOWNLOADS, apkName);

        request.setTitle(AppInfoUtil.getAppName(tmpActivity) + tmpActivity.getString(R.string.upgrade_title));
        request.setDescription(tmpActivity.getString(R.string.downloading));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);  // 设置可用的网络类型   设置移动网络和WiFi网络
        request.setVisibleInDownloadsUi(false);  // 下载UI可见，true表示下载管理页面可见，false表示下载管理页面不可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);  // 仅在下载完成后显示通知
        // UpgradeService persists the returned id so isDownloading can detect this download on
        // later checks.
        final long downloadId = downloadManager.enqueue(request);

        // This first progress report runs on the calling thread; all later ones come from the
        // polling thread.
        listener.onProgress(0);
        ThreadPool.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try{
                    int newprogress;
                    while(true){
                        newprogress = queryDownloadProgress(downloadManager, downloadId);
                        // Polls every 30 ms: a value of 100 or more ends the loop, and -1 (failed
                        // status or no row for the id) reports an error and returns without
                        // onFinish.
                        if(newprogress >= 100) break;
                        if(newprogress != -1){
                            listener.onProgress(newprogress);
                            Thread.sleep(30);
                        }else{
                            listener.onError(-1, "download error");
                            return;
                        }
                    }

                    if(newprogress >= 100){
                        listener.onProgress(newprogress);
                    }
                } catch (Exception e){
                    // An interrupted sleep or an exception thrown by the listener also ends as an
                    // error, with no onFinish.
                    listener.onError(-1, "download error");
                    return;
                }
                // Reached only after progress has hit 100.
                listener.onFinish(path);
            }
        });
        return downloadId;
    }

    /**
     * Returns 0 to 100, or -1 when the cursor is null, holds no row, or the status is failed.
     */
    private int queryDownloadProgress(DownloadManager downloadManager, Long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            try{
                if (cursor.moveToFirst()) {
                    if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                        return -1;
                    }
                    long soFar = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // Multiplies in long before dividing, e.g. 2,500,000 of 10,000,000 bytes gives
                    // 25. Truncation makes 9,999,999 of 10,000,000 give 99, so 100 appears only
                    // once every byte is in. An unknown total (0 or less) gives 0, so polling
                    // continues.
                    int progress = total > 0 ? (int)(soFar * 100l / total) : 0;
                    Log2.info("UPGRADE_TAURUS", "TaurusUpgradeNetwokServiceImpl", "Upgrade Process: " + progress);
                    return progress;
                }
            } finally {
                cursor.close();
            }
        }
        return -1;
    }
}
