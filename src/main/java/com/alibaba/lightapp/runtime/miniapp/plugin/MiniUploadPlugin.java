/*
 * Handles the page's uploadFile bridge call by turning a local resource id into a file path and
 * uploading that file off the calling thread. handleEvent sends the action to uploadFile, which
 * queues work on a named executor. That work checks the parameters, looks up the LocalResModel and
 * starts a SimpleFileUploader. The uploader's listener replies through the bridge context and also
 * reports each request, response or error to the remote debug utilities. An uploader sits in
 * mRunningTasks from onStart until it succeeds or fails, and onRelease cancels whatever is still
 * there.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.debug.TheOneRemoteDebugUtils;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.network.FileUploader;
import com.alibaba.lightapp.runtime.miniapp.network.NetworkTask;
import com.alibaba.lightapp.runtime.miniapp.network.SimpleFileUploader;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import taurus.HeaderUtils;
import taurus.StringUtils;
import taurus.ThreadManager;

/**
 * 文件上传 Plugin
 */
public class MiniUploadPlugin extends H5SimplePlugin {
    private static final String UPLOAD_FILE = "uploadFile";
    private static final String TAG = "MiniUploadPlugin";

    /**
     * Holds uploaders that have reported onStart but not finished; a copy-on-write set lets
     * onRelease iterate over a snapshot while listener callbacks add or remove entries, without
     * ConcurrentModificationException.
     */
    private Set<NetworkTask> mRunningTasks = new CopyOnWriteArraySet<>();

    /**
     * Pool size passed to ThreadManager.obtainExecutor for the executor named "MiniUploadPlugin".
     */
    public static final int CONCURRENT_UPLOAD = 3;

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction(UPLOAD_FILE);
    }

    /**
     * Cancels every upload still in the set and then empties it; uploads that are queued on the
     * executor but have not reached onStart are not in the set, so they are not cancelled here.
     */
    @Override
    public void onRelease() {
        for (NetworkTask task : mRunningTasks) {
            if (task != null) {
                task.cancel();
            }
        }
        mRunningTasks.clear();
    }

    @Override
    public boolean handleEvent(final H5Event event, final H5BridgeContext context) {
        // Returning true marks uploadFile as consumed even though the reply arrives later from
        // background work; any other action goes to the base plugin.
        if (UPLOAD_FILE.equals(event.getAction())) {
            uploadFile(event, context);
            return true;
        } else {
            return super.handleEvent(event, context);
        }
    }

    /**
     * Returns at once; reading the parameters, checking them and running the upload all happen on
     * the executor, so every reply, parameter errors included, reaches the page asynchronously.
     */
    private void uploadFile(final H5Event event, final H5BridgeContext context) {

        // 限制同时执行的上传任务数
        ThreadManager.obtainExecutor("MiniUploadPlugin", CONCURRENT_UPLOAD).start(new Runnable() {
            @Override
            public void run() {

                JSONObject json = event.getParam();
                String url = H5Utils.getString(json, "url");
                String name = H5Utils.getString(json, "name");
                String localId = H5Utils.getString(json, "localId");
                // An explicit localId takes priority, and filePath is mapped back to an id only
                // when localId is empty; a path with no mapping leaves localId empty. Example:
                // localId is absent, filePath is set and urlToLocalId returns a non-empty id, so
                // that id is used for the lookup below.
                if (TextUtils.isEmpty(localId)) {
                    String filePath = H5Utils.getString(json, "filePath");
                    if (!TextUtils.isEmpty(filePath)) {
                        String urlLocalId = LocalResManager.getInstance().urlToLocalId(filePath);
                        if (!TextUtils.isEmpty(urlLocalId)) {
                            localId = urlLocalId;
                        }
                    }
                }
                // Defaults to false when the page leaves it out, and is passed to the uploader
                // unchanged.
                final boolean hasFileContentType = H5Utils.getBoolean(json, "hasFileContentType", false);

                H5Log.d(TAG, "uploadFile " + url + ", " + name + ", " + localId);

                // url and name are checked before localId, so a call that lacks url and also names
                // no file fails here with INVALID_PARAM.
                if (TextUtils.isEmpty(url) ||
                        TextUtils.isEmpty(name)) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                    return;
                }

                // Both stay null when the page leaves them out; the debug request below sends a
                // null body when formData is null.
                final JSONObject headers = H5Utils.getJSONObject(json, "header", null);
                final JSONObject formData = H5Utils.getJSONObject(json, "formData", null);

                // 从 LocalResModel 中获取真实路径
                if (TextUtils.isEmpty(localId)) {
                    context.sendError(event, H5Event.Error.INVALID_PARAM);
                    return;
                }

                // An id that matches no stored resource gets error 11, sent through the sendError
                // overload that takes a code and a message instead of the event.
                LocalResModel resModel = LocalResManager.getInstance().getRes(localId);
                if (resModel == null) {
                    context.sendError(11, "file not exists");
                    return;
                }

                // 上传文件
                final FileUploader uploader = new SimpleFileUploader();
                // The setters are chained and start() ends the chain; the listener captures this
                // same uploader instance so that it can add itself to mRunningTasks and remove
                // itself again.
                uploader.setFilePath(resModel.filePath)
                        .setReqUrl(url)
                        .setFileName(name)
                        .setHeaders(headers)
                        .setFormData(formData)
                        .setHasFileContentType(hasFileContentType)
                        .setListener(new NetworkTask.Listener<FileUploader.Result>() {
                            @Override
                            public void onStart() {
                                H5Log.d(TAG, "onStart");
                                // The uploader is registered here rather than at creation, so
                                // onRelease cancels only uploads that have actually started.
                                mRunningTasks.add(uploader);
                                //debug
                                TheOneRemoteDebugUtils.sendNetworkRequest(event.getH5page(), headers, "POST", url, formData != null ? formData.toJSONString() : null);
                            }

                            @Override
                            public void onProgress(int progress) {
                                H5Log.d(TAG, "onProgress " + progress);
                            }

                            @Override
                            public void onSuccess(FileUploader.Result result) {

                                // A null result sends no reply to the page.
                                if (result == null) {
                                    H5Log.d(TAG, "onSuccess but result is null");
                                    return;
                                }

                                H5Log.d(TAG, StringUtils.concat("onSuccess", result.statusCode + "", result.data, headers != null ? headers.toString() : "null"));

                                // The success payload holds statusCode, data and header from the
                                // result, plus success set to true.
                                if (context != null) {
                                    JSONObject data = new JSONObject();
                                    data.put("statusCode", result.statusCode);
                                    data.put("data", result.data);
                                    data.put("header", result.headers);
                                    data.put("success", true);
                                    context.sendBridgeResult(data);
                                }

                                // Removed after the reply so that a later onRelease does not
                                // cancel an upload that has finished.
                                mRunningTasks.remove(uploader);

                                //debug
                                TheOneRemoteDebugUtils.sendNetworkResponse(event.getH5page(), HeaderUtils.toJson(result.responseHeaders), url, result.statusCode, result.statusText, result.responseBody);
                            }

                            @Override
                            public void onError(int errorCode, String errorMessage, Throwable e) {
                                // Failures go out through sendBridgeResult, not sendError, so the
                                // page gets an ordinary result whose error field holds the
                                // uploader's code; errorMessage is added only when it is non-null.
                                H5Log.d(TAG, "onError " + errorCode + ", " + errorMessage);
                                if (context != null) {
                                    JSONObject data = new JSONObject();
                                    data.put("error", errorCode);
                                    if (errorMessage != null) {
                                        data.put("errorMessage", errorMessage);
                                    }
                                    context.sendBridgeResult(data);
                                }

                                mRunningTasks.remove(uploader);
                                //debug
                                TheOneRemoteDebugUtils.sendNetworkError(event.getH5page(), url, errorCode, errorMessage);
                            }
                        }).start();
            }
        });
    }
}
