/*
 * Drives the app upgrade: checks the server for a newer version, downloads the APK, verifies its
 * MD5 and hands it to the install UI. checkNewVersion first consults a persisted DownloadManager
 * id so that a second download is not started. It then turns the server's UpgradeData into a
 * ClientUpgradeInfo for the UpgradeListener. startUpdate reuses a downloaded APK when its hash
 * matches; otherwise downloadApk runs, whose listener posts the install prompt to the UI thread.
 * The activity and force flag saved by checkNewVersion are used later, so it must run before
 * startUpdate.
 */
package taurus;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.alibaba.dinggov.ui.widget.TaurusProgressDialog;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSON;
import com.alibaba.taurus.model.ClientUpgradeInfo;
import com.alibaba.taurus.model.UpgradeData;
import com.alibaba.taurus.model.UpgradeInfo;

import java.io.File;

/**
 * 升级Service
 */

public class UpgradeService {

    private UpgradeNetwork upgradeNetwork;

    /**
     * Last server response, replaced on each successful check.
     */
    private UpgradeData upgradeData;

    /**
     * Set per check from the upgrade mode and later passed to the install prompt.
     */
    private boolean forceUpgrade = false;

    /**
     * Saved by checkNewVersion and used by the download, error toast and install steps; null until
     * then.
     */
    private Activity activity;

    /**
     * True from the start of a download until its listener reports finish or error.
     */
    boolean downloading = false;

    private UpgradeListener listener;

    /**
     * Must be set through setApkDirectory before any APK path is built.
     */
    private String apkDirectory;

    private TaurusProgressDialog progressDialog;

    /**
     * Passed unchanged to updateProgress; nothing in this class sets it to true.
     */
    private boolean restartAfterInstall = false;

    private static final String TAG = "UPGRADE_TAURUS";

    public UpgradeService() {
        upgradeNetwork = new UpgradeNetwork();
        progressDialog = new TaurusProgressDialog();
    }


    /**
     * 检查是否有新版本
     */
    public void checkNewVersion(final Activity activity) {
        // Without an activity nothing is checked and no listener callback fires.
        if (null == activity) {
            return;
        }

        this.activity = activity;
        // A download still tracked by DownloadManager short-circuits the check with onDownloading.
        if (isDownloading(activity)) {
            if (listener != null) {
                listener.onDownloading();
            }
            return;
        }
        if (listener != null) {
            listener.onCheckStart();
        }
        // The result arrives through the callback; this method returns right after issuing the
        // request.
        upgradeNetwork.requestUpgradeInfo(new RequestCallback<UpgradeData>() {
            @Override
            public void onError(RequestError error) {
                Log2.info(TAG, "TaurusUpgradeServiceImpl", "checkNewVersion onError:" + (error != null ? error.errorCode + error.errorMsg : ""));
                if (listener != null) {
                    listener.onCheckFailed(UpgradeService.this.activity, null);
                }
            }

            @Override
            public void onSuccess(UpgradeData data) {
                handleUpgradeData(data);
            }

            // Each failure ends in onCheckFailed, the last three through the catch: null data,
            // malformed JSON, a null url or a null upgradeMode.
            private void handleUpgradeData(UpgradeData data) {
                if (null == data) {
                    Log2.info(TAG, "TaurusUpgradeServiceImpl", "checkNewVersion: data is empty");
                    if (listener != null) {
                        listener.onCheckFailed(UpgradeService.this.activity, null);
                    }
                    return;
                }

                Log2.info(TAG, "TaurusUpgradeServiceImpl", "checkNewVersion onSuccess");
                try {
                    // Stored even if the parsing below fails.
                    upgradeData = data;
                    upgradeData.upgradeInfo = JSON.parseObject(upgradeData.upInfo, UpgradeInfo.class);
                    if (upgradeData.upgrade) {
                        // With no listener, an available upgrade is parsed and stored but reported
                        // to no one.
                        if (listener != null) {
                            ClientUpgradeInfo clientUpgradeRes = new ClientUpgradeInfo();
                            if (upgradeData.upgradeInfo != null) {
                                clientUpgradeRes.downloadURL = upgradeData.upgradeInfo.url;
                                // Appends the auth_bizType parameter with the right separator,
                                // e.g. a.apk becomes a.apk?auth_bizType=ZWDD and a.apk?v=1 becomes
                                // a.apk?v=1&auth_bizType=ZWDD; a blank url keeps the raw value.
                                if (!TextUtils.isEmpty(upgradeData.upgradeInfo.url.trim())) {
                                    clientUpgradeRes.downloadURL = upgradeData.upgradeInfo.url.trim() + (upgradeData.upgradeInfo.url.contains("?") ? "&" : "?") + "auth_bizType=ZWDD";
                                }
                                clientUpgradeRes.fullMd5 = upgradeData.upgradeInfo.md5;
                            }
                            clientUpgradeRes.newestVersion = upgradeData.version;
                            clientUpgradeRes.upgradeVersion = upgradeData.version;
                            clientUpgradeRes.guideMemo = upgradeData.featureDetailInfo;
                            // Reset on every check so that a forced state from an earlier check
                            // does not carry over.
                            forceUpgrade = false;
                            // Only the mode type force marks the upgrade as forced, using
                            // resultStatus 203 as UpgradeInfoConverter does.
                            if (TextUtils.equals("force", upgradeData.upgradeMode.type)) {
                                clientUpgradeRes.resultStatus = 203;
                                clientUpgradeRes.isForce = true;
                                forceUpgrade = true;
                            }

                            // Checked again after the network round trip, since a download may
                            // have started meanwhile.
                            downloading = isDownloading(UpgradeService.this.activity);
                            if (downloading) {
                                if (listener != null) {
                                    listener.onDownloading();
                                }
                                return;
                            }

                            listener.onNewVersion(UpgradeService.this.activity, clientUpgradeRes, forceUpgrade);
                            return;
                        }
                    } else {
                        if (listener != null) {
                            listener.onNoNewVersion(UpgradeService.this.activity, null);
                        }
                        return;
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onCheckFailed(UpgradeService.this.activity, null);
                    }
                    return;
                }
            }
        });
    }

    public void setListener(final UpgradeListener listener) {
        this.listener = listener;
    }

    public void setApkDirectory(String apkDirectory) {
        this.apkDirectory = apkDirectory;
    }

    /**
     * 开始升级
     */
    public void startUpdate(final ClientUpgradeInfo clientUpgradeRes, final UpgradeDialog callback) {
        // callback must be non-null even here, since the null case reports through it.
        if (clientUpgradeRes == null) {
            callback.onError(-1, "clientUpgradeRes is null");
            return;
        }

        // An APK already on disk for this version is reused when its hash matches, which skips the
        // download.
        File apkFile = new File(getApkFilePath(clientUpgradeRes));
        if (apkFile.exists()) {
            final String localMd5 = FileHashUtil.hash(apkFile);
            // With useLocalHash, the reference is the hash that storeMd5 saved after the last
            // verified download of this version; otherwise it is the server's fullMd5. A mismatch
            // deletes the file and falls through to a fresh download.
            if (UpgradeState.getInstance().useLocalHash()) {
                String storedMd5 = getStoredMd5(clientUpgradeRes.newestVersion);
                if (TextUtils.equals(localMd5, storedMd5)) {
                    openDownloadedApk(activity, clientUpgradeRes, forceUpgrade, apkFile.getAbsolutePath());
                    return;
                } else {
                    apkFile.delete();
                }
            } else {
                if (TextUtils.equals(localMd5, clientUpgradeRes.fullMd5)) {
                    openDownloadedApk(activity, clientUpgradeRes, forceUpgrade, apkFile.getAbsolutePath());
                    return;
                } else {
                    apkFile.delete();
                }
            }
        }
        Log2.info(TAG, "TaurusUpgradeServiceImpl", "update---");
        // The dialog is passed on as the DownloadCallback, so it must implement that interface or
        // this cast throws.
        downloadApk(clientUpgradeRes, (DownloadCallback) callback);
    }

    /**
     * 下载新版本
     */
    public void downloadApk(final ClientUpgradeInfo clientUpgradeRes, final DownloadCallback callback) {
        // onStart is called on the caller's thread before the download is enqueued.
        callback.onStart();
        downloading = true;
        final String path = getApkFilePath(clientUpgradeRes);
        // These callbacks run on UpgradeNetwork's polling thread after the first progress call.
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onError(int errorCode, String errMsg) {
                downloading = false;
                callback.onError(errorCode, errMsg);
            }

            @Override
            public void onFinish(String apkFile) {
                Log2.info(TAG, "TaurusUpgradeServiceImpl", "update: download Finish!!!-->path:");
                downloading = false;

                final File apkFile1 = new File(apkFile);
                // A missing or empty file, or one whose MD5 differs from fullMd5, fails with a
                // toast and onError, and never reaches the installer or the stored hash.
                if (apkFile1.exists() && apkFile1.length() > 0) {
                    final String localMd5 = FileHashUtil.hash(apkFile1);
                    if (!TextUtils.equals(localMd5, clientUpgradeRes.fullMd5)) {
                        showDownloadError();
                        callback.onError(-1, "md5 not match");
                        Log2.info(TAG, "TaurusUpgradeServiceImpl", "update: download Finish!!! check MD5-->not match");
                        return;
                    }
                } else {
                    showDownloadError();
                    callback.onError(-1, "File not found");
                    Log2.info(TAG, "TaurusUpgradeServiceImpl", "update: download Finish!!! check file-->File not found");
                    return;
                }

                callback.onFinish(apkFile);

                // The file is checked again after onFinish; if it is gone, only a toast is shown
                // and the installer is not opened.
                final File finalFile1 = new File(apkFile);
                if (finalFile1.exists() && apkFile1.length() > 0) {
                    final String localMd51 = FileHashUtil.hash(finalFile1);
                    // Stored under the version key so that startUpdate with useLocalHash can later
                    // accept this file without downloading again.
                    storeMd5(clientUpgradeRes.newestVersion, localMd51);
                    openDownloadedApk(activity, clientUpgradeRes, forceUpgrade, apkFile);
                } else {
                    showDownloadError();
                    Log2.info(TAG, "TaurusUpgradeServiceImpl", "update: download Finish!!! check sm3-->file was deleted");
                }
            }

            @Override
            public void onProgress(int progress) {
                // Each progress report sets the flag again, keeping it true while polling.
                downloading = true;
                callback.onProgress(progress);
            }
        };

        // The file name matches getApkFilePath's, so the file DownloadManager writes and the path
        // checked in onFinish agree only when apkDirectory is the app's external Downloads
        // directory.
        long downloadId = upgradeNetwork.downloadApk(activity, clientUpgradeRes.downloadURL, path, getApkFileName(clientUpgradeRes.newestVersion), listener);
        Log2.info(TAG, "TaurusUpgradeServiceImpl", "downloadId:" + downloadId);

        // The id goes into the default store under download_id, where isDownloading reads it back
        // on later checks.
        StorageService storageService = ServiceLocator.get(StorageService.class);
        if (storageService != null) {
            KeyValueStore store = storageService.getStore(null);
            store.put("download_id", downloadId + "");
        }
    }

    /**
     * No toast is shown when no activity has been saved.
     */
    private void showDownloadError() {
        if (activity != null) {
            ToastUtil.show(activity, activity.getString(UpgradeRes.string.taurus_icon_checkcircle_line), activity.getString(UpgradeRes.string.download_exception));
        }
    }

    /**
     * 获得最新下载apk的存储路径
     */
    public String getApkFilePath(final ClientUpgradeInfo clientUpgradeRes) {
        // e.g. version 2.1.0 in directory /d gives /d/DGUpgrade_2.1.0.apk.
        String path = apkDirectory + File.separator + getApkFileName(clientUpgradeRes.newestVersion);
        Log2.debug("_IM_GD_", "TaurusUpgradeServiceImpl", "apkFilePath-->path:" + path);
        return path;
    }

    public String getApkFileName(String newVersion) {
        return "DGUpgrade_" + newVersion + ".apk";
    }

    /**
     * 打开下载的升级包
     */
    private void openDownloadedApk(Activity activity, final ClientUpgradeInfo info, final boolean isForceUpgrade, final String apkPath) {
        // Runs only if an activity exists. The install UI and the shared APK path are updated on
        // the UI thread because one caller is the download polling thread.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Progress -1 is sent before the install prompt, and UpgradeState receives the
                    // path that UpgradeAdapter.getUpgradePath later returns.
                    UpgradeUiManager.getInstance().updateProgress(activity, -1, restartAfterInstall);
                    UpgradeState.getInstance().setApkPath(apkPath);
                    UpgradeUiManager.getInstance().showInstall(activity, info, isForceUpgrade);
                    Log2.info(TAG, "TaurusUpgradeServiceImpl", "Upgrade Process alreadyDownloaded");
                }
            });
        }
    }

    /**
     * 判断是否在下载升级包
     *
     * @return true : 正在下载升级包
     */
    private boolean isDownloading(Activity activity) {
        Log2.info(TAG, "TaurusUpgradeServiceImpl", "isDownloading check----");
        long downloadId = 0;
        StorageService storageService = ServiceLocator.get(StorageService.class);

        if (storageService != null) {
            KeyValueStore store = storageService.getStore(null);
            // A missing, default or unparsable id leaves downloadId at 0, which means no tracked
            // download.
            String downloadIdValue = store.get("download_id", "0");
            try {
                downloadId = Long.parseLong(downloadIdValue);
            } catch (NumberFormatException e) {
            }
        }

        if (downloadId <= 0) {
            return false;
        }

        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);
        Cursor c = null;
        try {
            c = downloadManager.query(query);
            if (c != null && c.moveToFirst()) {
                int status = c.getInt(c.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                Log2.debug("UPGRADE_TAURUS", "TaurusUpgradeServiceImpl", "isDownloading--> status:" + status);
                // Only finished states count as idle; pending, running or paused downloads report
                // true.
                if (DownloadManager.STATUS_SUCCESSFUL == status
                        || DownloadManager.STATUS_FAILED == status) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } catch (Exception e) {
            // A query error is logged and treated as not downloading.
            Log2.error("UPGRADE_TAURUS", "TaurusUpgradeServiceImpl", "isDownloading error:" + e.getMessage());
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    private String getStoredMd5(String version) {
        StorageService storageService = ServiceLocator.get(StorageService.class);
        // Hashes live in a separate UPGRADE_TAURUS store keyed by version; a version never stored
        // returns an empty string.
        KeyValueStore downloadStore = storageService.getStore(new StoreConfig("UPGRADE_TAURUS"));
        return downloadStore.get(version, "");
    }

    private void storeMd5(String version, String md5) {
        StorageService storageService = ServiceLocator.get(StorageService.class);
        KeyValueStore downloadStore = storageService.getStore(new StoreConfig("UPGRADE_TAURUS"));
        // Clearing first keeps only the newest version's hash in the store.
        downloadStore.clear();
        downloadStore.put(version, md5);
    }
}
