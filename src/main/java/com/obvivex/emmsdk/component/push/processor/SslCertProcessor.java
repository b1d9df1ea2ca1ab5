/*
 * Keeps the certificate store file nsky.bks in the app files directory in step with the pushed SSL
 * config. process parses url and hash from the JSON, compares that hash with the local file's hash
 * and, when they differ, starts a download into StoragePaths.rootPath. The listener then copies
 * the download to a temp file in the files directory and checks its hash. Only a verified copy is
 * moved over the live file.
 */
package com.obvivex.emmsdk.component.push.processor;

import android.content.Context;
import android.text.TextUtils;

import com.obvivex.downloader.exception.DownloadError;
import com.obvivex.emmsdk.base.model.PushModel;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import taurus.FileDownloader;
import taurus.DownloadRequest;
import taurus.DownloadListener;
import taurus.FileUtils;
import taurus.StoragePaths;
import taurus.FileHashUtils;
import taurus.Logger2;

/**
 * @description: 下发MDM SSL证书
 */

public final class SslCertProcessor extends PushProcessorBase {

    /**
     * These fields persist across calls: a missing or unparsable config leaves the previous values
     * in place, and the listener reads them when the download finishes.
     */
    private String sslUrl;
    private String sslHash;

    public SslCertProcessor(Context context) {
        super(context);
    }

    @Override
    public final int process(PushModel pushModel) {
        String sslCertConfig = pushModel.getSslCertConfig();
        if (!TextUtils.isEmpty(sslCertConfig)) {
            JSONObject jsonObject;
            try {
                jsonObject = NBSJSONObjectInstrumentation.init(sslCertConfig);
                if (!jsonObject.isNull("url")) {
                    sslUrl = jsonObject.getString("url");
                }
                if (!jsonObject.isNull("hash")) {
                    sslHash = jsonObject.getString("hash");
                }
            } catch (JSONException e) {
                Logger2.error(logTag, "parse ssl cert config error: " + e.toString());
            }
        }
        if (!TextUtils.isEmpty(sslUrl)) {
            Logger2.debug(logTag, "start download nsky.bks，url: " + sslUrl + ", filehash: " + sslHash);
            File filesDir = context.getFilesDir();
            String localFileHash = FileHashUtils.getFileHash(new File(filesDir, "nsky.bks"));
            Logger2.debug(logTag, "localFileHash: " + localFileHash + ", filehash: " + sslHash);
            // A null expected hash always starts a download. A matching hash means the local file
            // is current, and the push still returns success.
            if (sslHash == null || !sslHash.equals(localFileHash)) {
                // download nsky.bks
                FileDownloader
                    .getInstance()
                    .download(
                        new DownloadRequest.Builder()
                            .setDir(new File(StoragePaths.rootPath))
                            .setFileName("nsky.bks")
                            .setUrl(sslUrl)
                            .build(),
                        sslUrl,
                        downloadListener);
            }

            return SUCCESS_CODE;
        }
        // Reached only when no URL is known, either from this push or from an earlier one.
        return FAILURE_CODE;
    }

    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onSuccess() {
            try {
                Logger2.debug(logTag, "copy nsky.bks from sdcard to fileDir ");
                // rootPath is joined by plain concatenation, so it must end with a separator to
                // match the setDir(rootPath) plus file name used for the download.
                File localFile = new File(StoragePaths.rootPath + "nsky.bks");
                File dataFile = new File(context.getFilesDir(), "nsky.bks");
                File tempFile = new File(context.getFilesDir(), "nsky.bks.tmp");
                FileUtils.copy(localFile, tempFile);
                String downloadedHash = FileHashUtils.getFileHash(tempFile);
                // The copy is verified before the live file is touched, so a mismatching download,
                // or any download when sslHash is null, leaves the existing nsky.bks as it was.
                if (sslHash == null || !sslHash.equals(downloadedHash)) {
                    Logger2.error(logTag, "nsky.bks hash mismatch, downloaded: " + downloadedHash + ", filehash: " + sslHash);
                    tempFile.delete();
                    return;
                }
                // If the rename fails, the temp file is copied over the live file and then
                // removed, so no .tmp file is left behind.
                if (!tempFile.renameTo(dataFile)) {
                    FileUtils.copy(tempFile, dataFile);
                    tempFile.delete();
                }
            } catch (IOException e) {
                Logger2.error(logTag, "copy file to filedir error: " + e.toString());
            }
        }

        @Override
        public void onError(DownloadError e) {
            Logger2.error(logTag, "download ssl cert error: " + e.toString());
        }
    };
}
