/*
 * Exposes cloud-space file operations to light apps as plugin actions. These cover uploading a
 * local resource, downloading a file into a local resource URL, a chained download-decrypt-upload
 * into a temporary space, presigned URLs, media info, local editing, folder and drawer UI, and
 * sending files into a conversation. Most actions validate arguments, build a callback, hand it to
 * SpaceInterface or IMInterface, and return a further-response marker; the real answer arrives
 * later through callback, success or fail with the request's callbackId. Two opeId sets reject a
 * second call for an operation that is still running, and one timestamp map, keyed per operation,
 * throttles progress reports to one per 500 ms. Callbacks go through CallbackProxy.wrap whenever
 * the plugin context is an Activity.
 */
package com.alibaba.lightapp.runtime.plugin.internal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.eapp.core.channel.UniChannel;
import com.alibaba.lightapp.runtime.eapp.core.channel.UniChannelManager;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

import taurus.CallbackProxy;
import taurus.DataCallback;
import taurus.DownloadCallback;
import taurus.DownloadParams;
import taurus.MainHandler;
import taurus.MediaInfo;
import taurus.NumberUtils;
import taurus.PermissionGrantCallback;
import taurus.PermissionUtils;
import taurus.PresignedUrlRequest;
import taurus.PresignedUrlResponse;
import taurus.StringUtils;
import taurus.Threads;
import taurus.UidCodec;
import taurus.UploadCallback;
import taurus.UploadParams;

/**
 * CSpace插件
 */
public class CSpace extends Plugin {

    /**
     * Used both as the trace tag and as the name of the worker thread started in download.
     */
    private static final String TAG = "internal_CSpace";
    /**
     * hasPermissions is checked against the whole array, so both read and write storage must be
     * held before decryptAndUpload starts its download.
     */
    private static final String[] PERMISSION_EXTERNAL_STORAGE =
            new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request code handed to PermissionUtils.requestPermissions when decryptAndUpload has to ask
     * for storage access.
     */
    private static final int PERMISSION_REQUEST_CODE = 1012;

    //输入参数 START
    private final String PARAM_SPACE_ID = "spaceId";
    private final String PARAM_FILE_ID = "fileId";
    private final String PARAM_IS_ENCRYPT = "isEncrypt";
    /**
     * Conversation id that sendDentry sends every file to.
     */
    private final String PARAM_CONVERSATION_ID = "cid";
    /**
     * Caller-chosen key for one operation; it drives duplicate detection and progress throttling,
     * and it is echoed back as "opeId" in the decryptAndUpload progress and result JSON.
     */
    private final String PARAM_OPE_ID = "opeId";
    private final String PARAM_PATH = "path";
    private final String PARAM_NAME = "name";
    private final String PARAM_FOLDER_ID = "folderId";
    private final String PARAM_FILE_NAME = "fileName";
    private final String PARAM_FILE_SIZE = "fileSize";
    private final String PARAM_FILE_TYPE = "fileType";
    /**
     * Passed unchanged into PresignedUrlRequest; a missing value reads as 0 through optInt.
     */
    private final String PARAM_EXPIRE_SECONDS = "expireSeconds";
    private final String PARAM_CONTENT_TYPE = "contentType";
    /**
     * Passed to DownloadParams in download; a missing value reads as 0 through optInt.
     */
    private final String PARAM_DENTRY_VERSION = "dentryVersion";
    private final String PARAM_USE_CACHE_IF_ANY = "useCacheIfAny";
    //END

    //输出参数 START
    private final String RESULT_OPE_STATUS = "opeStatus";
    /**
     * Holds the single 0 to 100 percentage computed by buildDecryptAndUploadProgressJson.
     */
    private final String RESULT_PROCESS = "process";
    /**
     * Key of the local resource URL that downloadFile returns together with the file extension.
     */
    private final String RESULT_RESOURCE_URL = "resource_url";
    private final String RESULT_EXTENSION = "extension";
    //END

    //进度阶段 START
    private final int PROCESS_STATUS_BEGIN = 1;
    /**
     * The phase values run 1 to 5 in the order of a decryptAndUpload run: begin, downloading,
     * decrypting, uploading, completed. They choose the progress formula and are reported as
     * opeStatus.
     */
    private final int PROCESS_STATUS_DOWNLOADING = 2;
    private final int PROCESS_STATUS_DECRYPTING = 3;
    private final int PROCESS_STATUS_UPLOADING = 4;
    private final int PROCESS_STATUS_COMPLETED = 5;
    //END

    //错误码 START
    private final int ERROR_CANCEL = -1;
    /**
     * ERROR_CANCEL (-1) is sent when a backend error code is "600001", ERROR_FAILED for any other
     * failure, ERROR_DUPLICATE when the opeId is already running, and
     * ERROR_NO_EXTERNAL_STORAGE_PERMISSION when storage access is missing and cannot be requested.
     */
    private final int ERROR_FAILED = 12;
    private final int ERROR_DUPLICATE = 13;
    private final int ERROR_NO_EXTERNAL_STORAGE_PERMISSION = 14;
    //END

    private final HashMap<String, Long> mLastProgressCallbackTimeStampMap = new HashMap<>();
    /**
     * opeIds of decryptAndUpload calls that have been accepted. A second call with an opeId
     * already here gets ERROR_DUPLICATE. Entries are removed on missing storage permission,
     * download error, temp-space error, upload error, cancelDecryptAndUpload and onDestroy.
     */
    private final Set<String> mOpeIdSet = new HashSet<>();
    //进行中的uploadFile请求的opeId，用于判断重复请求
    private final Set<String> mUploadFileOpeIdSet = new HashSet<>();

    /**
     * 文件上传
     *
     * @param req 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse uploadFile(final ActionRequest req) {
        // Argument errors are answered synchronously with code 2 and no callback; the action only
        // becomes asynchronous once every check has passed.
        if (req == null || req.args == null) {
            RuntimeTrace.trace("lightapp", TAG, "uploadFile: req.args null");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }

        final String callbackId = req.callbackId;
        // opeId is mandatory here; it keys the duplicate check in mUploadFileOpeIdSet and, with a
        // prefix, the progress throttle.
        final String opeId = req.args.optString(PARAM_OPE_ID);
        if (TextUtils.isEmpty(opeId)) {
            RuntimeTrace.trace("lightapp", TAG, "uploadFile: opeId is empty");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }

        if (mUploadFileOpeIdSet.contains(opeId)) {
            RuntimeTrace.trace("lightapp", TAG, "uploadFile: duplicate request");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_DUPLICATE), "duplicate request"));
        }
        // The opeId is claimed before the remaining checks, so every early return below must
        // remove it again, otherwise a retry with the same opeId would be refused as a duplicate.
        mUploadFileOpeIdSet.add(opeId);

        final String spaceId = req.args.optString(PARAM_SPACE_ID);
        String virtualPath = req.args.optString(PARAM_PATH);
        String fileName = req.args.optString(PARAM_NAME);
        String folderId = req.args.optString(PARAM_FOLDER_ID);
        if (TextUtils.isEmpty(spaceId)) {
            mUploadFileOpeIdSet.remove(opeId);
            RuntimeTrace.trace("lightapp", TAG, "uploadFile: spaceId is empty");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        // The path must be a local resource URL; it is resolved to a local id and then to a
        // LocalResModel, whose filePath is what is actually uploaded.
        if (!LocalResManager.isLocalResUrl(virtualPath)) {
            mUploadFileOpeIdSet.remove(opeId);
            RuntimeTrace.trace("lightapp", TAG, "uploadFile: virtualPath invalid");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        String localId = LocalResManager.getInstance().urlToLocalId(virtualPath);
        if (TextUtils.isEmpty(localId)) {
            mUploadFileOpeIdSet.remove(opeId);
            RuntimeTrace.trace("lightapp", TAG, "uploadFile: localId empty");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        LocalResModel localResModel = LocalResManager.getInstance().getRes(localId);
        if (localResModel == null) {
            mUploadFileOpeIdSet.remove(opeId);
            RuntimeTrace.trace("lightapp", TAG, "uploadFile: LocalResModel null");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        // folderId and fileName are passed even when empty; only spaceId and a resolvable local
        // file are required.
        UploadParams request = new UploadParams();
        request.setSpaceId(spaceId);
        request.setFolderId(folderId);
        request.setFilePath(localResModel.filePath);
        request.setFileName(fileName);

        UploadCallback sourceCallback = new UploadCallback() {
            public void onProgress(long total, long downloaded) {
                // The "uploadFile_" prefix keeps this throttle timestamp apart from
                // decryptAndUpload's, which uses the bare opeId.
                if (!canCallbackProgress(StringUtils.concat("uploadFile_", opeId))) {
                    return;
                }

                // uploadFile progress goes out as a "didProgressChange" channel event, not through
                // the action callback, so the callbackId only ever receives the final result.
                // Nothing is published when the channel is absent or total is 0. Example: 250 of
                // 1000 bytes publishes progress 0.25 with the opeId.
                UniChannel channel = UniChannelManager.getInstance().getChannel("channel.cspace.uploadFile");
                if (channel != null && total > 0) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("progress", (float) downloaded / total);
                    jsonObject.put("opeId", opeId);
                    channel.publish("didProgressChange", true, jsonObject);
                }
            }

            public void onSuccess(SpaceDo spaceDo) {
                // The opeId is released first on every outcome, so the caller may retry with the
                // same opeId.
                mUploadFileOpeIdSet.remove(opeId);

                if (spaceDo == null) {
                    RuntimeTrace.trace("lightapp", TAG, "uploadFile: spaceDo null");
                    callback(new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), "no result")), callbackId);
                    return;
                }
                // The result carries spaceId as a number parsed by NumberUtils.parseLong, plus
                // fileId, fileName, fileSize and fileType.
                ActionResponse response = new ActionResponse(ActionResponse.Status.OK, buildUploadFileSuccessJson(spaceDo.spaceId, spaceDo.fileId, spaceDo.fileName, spaceDo.fileSize, spaceDo.fileType));
                callback(response, callbackId);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                mUploadFileOpeIdSet.remove(opeId);
                RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("uploadFile: errorCode:", errorCode, ", errorMsg:", errorMessage));

                // The backend code "600001" marks cancellation and maps to ERROR_CANCEL (-1); any
                // other code maps to ERROR_FAILED (12) carrying the backend message.
                if (TextUtils.equals(errorCode, "600001")) {//取消上传
                    ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_CANCEL), errorMessage));
                    callback(response, callbackId);
                    return;
                }
                ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), errorMessage));
                callback(response, callbackId);
            }
        };
        UploadCallback callback = sourceCallback;
        // Without an Activity context the unwrapped callback is passed on.
        if (getContext() instanceof Activity) {
            callback = CallbackProxy.wrap(sourceCallback, UploadCallback.class, (Activity) getContext());
        }

        SpaceInterface.getInterfaceImpl().uploadFile2Space(getContext(), request, callback);
        // The real result is delivered later through callback with the saved callbackId.
        return ActionResponse.furtherResponse();
    }

    /**
     * 文件下载
     *
     * @param req 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse downloadFile(final ActionRequest req) {
        if (req == null || req.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }

        String spaceId = req.args.optString(PARAM_SPACE_ID);
        String fileId = req.args.optString(PARAM_FILE_ID);
        // downloadFile runs two asynchronous steps: fetchDentryModel resolves the file's metadata,
        // then download fetches its content.
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(fileId)) {
            RuntimeTrace.trace("lightapp", TAG, "downloadFile: spaceId or fileId is empty");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        // Read before the callback is built, so the value is captured for the second step.
        final int dentryVersion = req.args.optInt(PARAM_DENTRY_VERSION);
        final String callbackId = req.callbackId;
        DataCallback sourceCallback = new DataCallback<DentryModel>() {
            // Metadata fetch progress is not reported to the caller.
            @Override
            public void onProgress(Object dentryModel, int i) {

            }

            @Override
            public void onDataReceived(DentryModel dentryModel) {
                // A null model ends the request with ERROR_FAILED instead of starting the
                // download.
                if (dentryModel == null) {
                    RuntimeTrace.trace("lightapp", TAG, "dentryModel null");
                    ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), "dentryModel null"));
                    callback(response, callbackId);
                    return;
                }
                // download answers on the same callbackId, so this callback sends nothing itself
                // on success.
                download(callbackId, dentryModel, dentryVersion);
            }

            @Override
            public void onException(String errorCode, String reason) {
                RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("info failed: code:", errorCode, ", reason:", reason));
                ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), reason));
                callback(response, callbackId);
            }
        };

        if (getContext() instanceof Activity) {
            sourceCallback = CallbackProxy.wrap(sourceCallback, DataCallback.class, (Activity) getContext());
        }

        // Starts the chain; the response below only tells the runtime that the answer will follow.
        SpaceInterface.getInterfaceImpl().fetchDentryModel(spaceId, fileId, sourceCallback);
        return ActionResponse.furtherResponse();
    }

    /**
     * 文件解密再上传
     *
     * @param req 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse decryptAndUpload(final ActionRequest req) {
        if (req == null || req.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }

        final String opeId = req.args.optString(PARAM_OPE_ID);
        // The opeId is claimed before the permission check, so a second call made while the
        // permission dialog is showing is already refused as a duplicate.
        if (mOpeIdSet.contains(opeId)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_DUPLICATE), "duplicate request"));
        }
        mOpeIdSet.add(opeId);
        Context context = getContext();
        if (!PermissionUtils.hasPermissions(context, PERMISSION_EXTERNAL_STORAGE)) {
            // Permissions can only be requested from an Activity; any other context releases the
            // opeId and fails synchronously with code 14.
            if (!(context instanceof Activity)) {
                mOpeIdSet.remove(opeId);
                return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_NO_EXTERNAL_STORAGE_PERMISSION), "no external storage permission"));
            }
            Activity activity = (Activity) context;
            // The download starts only from grant(); the action has already returned
            // further-response, so every answer from here on goes through the callbackId.
            PermissionUtils.requestPermissions(activity, PERMISSION_REQUEST_CODE, PERMISSION_EXTERNAL_STORAGE, new PermissionGrantCallback() {
                @Override
                public void grant() {
                    handleDownload(req, opeId);
                }
            });
            return ActionResponse.furtherResponse();
        }
        // Storage access is already held, so the download starts at once.
        handleDownload(req, opeId);
        return ActionResponse.furtherResponse();
    }

    /**
     * Fetches the file of a resolved DentryModel, registers the downloaded path as a local
     * resource of FileType.FILE, and answers the callbackId with that resource URL and the model's
     * extension. Download progress is ignored.
     */
    private void download(final String callbackId, final DentryModel dentryModel, final int version) {
        DownloadCallback sourceCallback = new DownloadCallback() {
            public void onProgress(int status, long total, long downloaded) {
            }

            public void onSuccess(final String filePath) {
                // Registering the file and building its URL runs on a new thread named TAG rather
                // than on the callback's thread.
                Threads.named(TAG).start(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            LocalResManager localResManager = LocalResManager.getInstance();
                            String url = localResManager.localResModelToUrl(
                                    localResManager.addRes(filePath, LocalResManager.FileType.FILE));
                            org.json.JSONObject result = new org.json.JSONObject();
                            result.put(RESULT_RESOURCE_URL, url);
                            result.put(RESULT_EXTENSION, dentryModel.getExtension());
                            ActionResponse response = new ActionResponse(ActionResponse.Status.OK, result);
                            callback(response, callbackId);
                        } catch (Exception exception) {
                            // Any exception while adding the resource or building the JSON is
                            // traced with its stack and reported as ERROR_FAILED "file not found".
                            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("localResModelToUrl failed:", CommonUtils.getStackMsg(exception)));
                            ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), "file not found"));
                            callback(response, callbackId);
                        }
                    }
                });
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("downloadFile failed: code:", errorCode, ", reason:", errorMsg));
                ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), errorMsg));
                callback(response, callbackId);
            }

        };
        if (getContext() instanceof Activity) {
            sourceCallback = CallbackProxy.wrap(sourceCallback, DownloadCallback.class, (Activity) getContext());
        }

        DownloadParams request = new DownloadParams();
        request.setDentryModel(dentryModel);
        // The cache may always be used here; the requested dentryVersion is passed along alongside
        // it.
        request.setUseCache(true);
        request.setDentryVersion(version);
        SpaceInterface.getInterfaceImpl().downloadFile(request, sourceCallback);
    }

    /**
     * First stage of decryptAndUpload: downloads the source file by spaceId, fileId and isEncrypt,
     * reports phases on the action callback, and on success hands the local path to
     * uploadFilesToTargetSpace.
     */
    private void handleDownload(ActionRequest req, final String opeId) {
        final String callbackId = req.callbackId;
        DownloadCallback downloadCallback = new DownloadCallback() {
            public void onProgress(int state, long total, long downloaded) {
                // Throttled with the bare opeId, the same key the upload stage uses, so one 500 ms
                // window spans both stages.
                if (!canCallbackProgress(opeId)) {
                    return;
                }
                //下载时进度条从0到45%
                int opeStatus;
                // Download state 1 maps to DOWNLOADING, 2 to DECRYPTING, and anything else to
                // BEGIN, which yields progress 0.
                if (state == 1) {
                    opeStatus = PROCESS_STATUS_DOWNLOADING;
                } else if (state == 2) {
                    opeStatus = PROCESS_STATUS_DECRYPTING;
                } else {
                    opeStatus = PROCESS_STATUS_BEGIN;
                }

                ActionResponse response = new ActionResponse(ActionResponse.Status.OK, buildDecryptAndUploadProgressJson(opeId, opeStatus, total, downloaded));
                // Keep-callback leaves the callbackId usable for further progress and the final
                // result.
                response.setKeepCallback(true);
                callback(response, callbackId);
            }

            public void onSuccess(String filePath) {
                // The opeId stays in mOpeIdSet across this hand-off; the upload stage releases it
                // on its own errors.
                uploadFilesToTargetSpace(opeId, callbackId, filePath);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Released before answering so a retry with the same opeId is accepted.
                mOpeIdSet.remove(opeId);
                if (TextUtils.equals(errorCode, "600001")) {//取消下载
                    ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_CANCEL), errorMsg));
                    callback(response, callbackId);
                    return;
                }
                ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), errorMsg));
                callback(response, callbackId);
            }
        };
        SpaceDo infoModel = new SpaceDo();
        // spaceId is read with optLong and turned back into text, so the value sent on is always a
        // decimal number string.
        infoModel.spaceId = String.valueOf(req.args.optLong("spaceId"));
        infoModel.fileId = req.args.optString("fileId");
        infoModel.isEncrypt = req.args.optInt("isEncrypt");
        if (getContext() instanceof Activity) {
            downloadCallback = CallbackProxy.wrap(downloadCallback, DownloadCallback.class, (Activity) getContext());
        }
        SpaceInterface.getInterfaceImpl().downloadFile(infoModel, true, downloadCallback);
    }

    /**
     * Second stage of decryptAndUpload: asks getTempSpace for a target space id, then uploads
     * filePath into it. Upload progress continues in the 55 to 100 range, and the completion
     * message ends the callback.
     */
    private void uploadFilesToTargetSpace(final String opeId, final String callbackId, final String filePath) {
        DataCallback sourceCallback = new DataCallback<String>() {
            @Override
            public void onProgress(Object s, int i) {
            }

            @Override
            public void onException(String errorCode, String reason) {
                // Failing to obtain the temporary space releases the opeId and reports
                // ERROR_FAILED with the reason.
                mOpeIdSet.remove(opeId);

                ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), reason));
                callback(response, callbackId);
            }

            @Override
            public void onDataReceived(String spaceId) {
                UploadCallback callback = new UploadCallback() {
                    public void onProgress(long total, long downloaded) {
                        // Because the key is shared with the download stage, the first upload
                        // report is dropped if it comes within 500 ms of the last download report.
                        if (!canCallbackProgress(opeId)) {
                            return;
                        }

                        ActionResponse response = new ActionResponse(ActionResponse.Status.OK, buildDecryptAndUploadProgressJson(opeId, PROCESS_STATUS_UPLOADING, total, downloaded));
                        response.setKeepCallback(true);
                        callback(response, callbackId);
                    }

                    public void onSuccess(SpaceDo spaceDo) {
                        // A null upload result is reported as ERROR_FAILED "no result".
                        if (spaceDo == null) {
                            ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), "no result"));
                            callback(response, callbackId);
                            return;
                        }
                        // Sends a final 100 percent report first (fileSize of fileSize gives 55 +
                        // 45) with keep-callback set.
                        ActionResponse response1 = new ActionResponse(ActionResponse.Status.OK, buildDecryptAndUploadProgressJson(opeId, PROCESS_STATUS_UPLOADING, spaceDo.fileSize, spaceDo.fileSize));
                        response1.setKeepCallback(true);
                        callback(response1, callbackId);

                        // The completion message carries opeStatus 5, a numeric spaceId, fileId
                        // and opeId; it is sent without keep-callback, so it is the last message
                        // on this callbackId.
                        ActionResponse response2 = new ActionResponse(ActionResponse.Status.OK, buildDecryptAndUploadSuccessJson(opeId, spaceDo.spaceId, spaceDo.fileId));
                        callback(response2, callbackId);
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        mOpeIdSet.remove(opeId);
                        if (TextUtils.equals(errorCode, "600001")) {//取消上传
                            ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_CANCEL), errorMsg));
                            callback(response, callbackId);
                            return;
                        }
                        ActionResponse response = new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(String.valueOf(ERROR_FAILED), errorMsg));
                        callback(response, callbackId);
                    }
                };
                if (CSpace.this.getContext() instanceof Activity) {
                    callback = CallbackProxy.wrap(callback, UploadCallback.class, (Activity) CSpace.this.getContext());
                }

                // Uploads through the plugin's own context into the space id just received.
                SpaceInterface.getInterfaceImpl().uploadFile2Space(CSpace.this.getContext(), spaceId, filePath, callback);
            }
        };

        if (getContext() instanceof Activity) {
            sourceCallback = CallbackProxy.wrap(sourceCallback, DataCallback.class, (Activity) getContext());
        }
        // The temp-space lookup is what starts this stage; the upload begins only inside its
        // onDataReceived.
        SpaceInterface.getInterfaceImpl().getTempSpace(sourceCallback);
    }

    /**
     * Maps a phase and byte counts to one 0 to 100 figure: downloading fills 0 to 45, decrypting
     * holds at 45, uploading fills 55 to 100, and begin or any other phase gives 0. Example:
     * downloading 50 of 100 gives 50 * 0.45 = 22.5, cast to 22; uploading 50 of 100 gives 55 + 22
     * = 77; uploading 100 of 100 gives 100.
     */
    private org.json.JSONObject buildDecryptAndUploadProgressJson(final String opeId, final int opeStatus, final long total, final long downloaded) {
        int progress = 0;
        if (opeStatus == PROCESS_STATUS_DOWNLOADING) {
            // Float division followed by an int cast truncates toward zero.
            progress = (int) (((float) downloaded / (float) total * 100) * 0.45);
        } else if (opeStatus == PROCESS_STATUS_DECRYPTING) {
            progress = 45;
        } else if (opeStatus == PROCESS_STATUS_UPLOADING) {
            progress = 55 + (int) (((float) downloaded / (float) total * 100) * 0.45);
        }

        org.json.JSONObject result = new org.json.JSONObject();
        // A failed put is only printed; the object, possibly incomplete, is still returned.
        try {
            result.put(RESULT_OPE_STATUS, opeStatus);
            result.put(RESULT_PROCESS, progress);
            result.put(PARAM_OPE_ID, opeId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    private org.json.JSONObject buildDecryptAndUploadSuccessJson(final String opeId, final String spaceId, final String fileId) {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            result.put(RESULT_OPE_STATUS, PROCESS_STATUS_COMPLETED);
            // The space id string is parsed to a long so the caller receives a number.
            result.put(PARAM_SPACE_ID, NumberUtils.parseLong(spaceId));
            result.put(PARAM_FILE_ID, fileId);
            result.put(PARAM_OPE_ID, opeId);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the uploadFile result; spaceId is parsed to a number, the other fields pass through
     * as given.
     */
    private org.json.JSONObject buildUploadFileSuccessJson(String spaceId, String fileId, String fileName, long fileSize, String fileType) {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            result.put(PARAM_SPACE_ID, NumberUtils.parseLong(spaceId));
            result.put(PARAM_FILE_ID, fileId);
            result.put(PARAM_FILE_NAME, fileName);
            result.put(PARAM_FILE_SIZE, fileSize);
            result.put(PARAM_FILE_TYPE, fileType);
        } catch (Exception exception) {
            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("buildUploadFileSuccessJson: ", exception.getMessage()));
        }
        return result;
    }

    /**
     * Builds the requestDentryUrl result from the presigned response's fileUrl and code.
     */
    private org.json.JSONObject buildRequestDentryUrlSuccessJson(String fileUrl, String code) {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            result.put("fileUrl", fileUrl);
            result.put("code", code);
        } catch (Exception exception) {
            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("buildUploadFileSuccessJson: ", exception.getMessage()));
        }
        return result;
    }
    /**
     * Wraps the upload count as {"count": n}.
     */
    private org.json.JSONObject buildGetUploadFileCountSuccessJson(int count) {
        org.json.JSONObject result = new org.json.JSONObject();
        try {
            result.put("count", count);
        } catch (Exception exception) {
            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("buildGetUploadFileCountSuccessJson: ", exception.getMessage()));
        }
        return result;
    }

    /**
     * Lets a progress report through at most once per 500 ms per key: it returns true and stores
     * the current time only when at least 500 ms have passed since the stored time. Example:
     * stored 1000, a call at 1400 gives 400 and is dropped without updating; a call at 1500 passes
     * and stores 1500. Dropped reports are not queued, and entries stay until onDestroy clears the
     * map.
     */
    private boolean canCallbackProgress(String opeId) {
        Long lastTimeStamp = mLastProgressCallbackTimeStampMap.get(opeId);
        long lastTimeStampLong = NumberUtils.toLong(lastTimeStamp);
        long currentTime = System.currentTimeMillis();
        boolean canCallback = (currentTime - lastTimeStampLong) >= 500;//最少间隔500毫秒
        if (canCallback) {
            mLastProgressCallbackTimeStampMap.put(opeId, currentTime);
        }
        return canCallback;
    }

    /**
     * 取消解密上传文件
     *
     * @param req 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse cancelDecryptAndUpload(final ActionRequest req) {
        if (req == null || req.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        String opeId = req.args.optString(PARAM_OPE_ID);
        // Only an opeId currently in mOpeIdSet can be cancelled; any other gets code 2 "opeId
        // invalid".
        if (!mOpeIdSet.contains(opeId)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "opeId invalid"));
        }

        // Removing the opeId frees it for reuse; the action answers synchronously with OK.
        mOpeIdSet.remove(opeId);
        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * 打开文件夹
     *
     * @param req 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse openFolder(final ActionRequest req) {
        if (req == null || req.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }

        final String spaceId = req.args.optString("spaceId");
        final String folderId = req.args.optString("folderId");
        final String folderName = req.args.optString("folderName");
        final String spaceType = req.args.optString("spaceType");
        final String role = req.args.optString("role");
        final String corpId = req.args.optString("corpId");
        final long finalOrgId;
        // An empty corpId gives org id 0; otherwise the id is resolved through ContactInterface on
        // the calling thread, before posting.
        if (TextUtils.isEmpty(corpId)) {
            finalOrgId = 0;
        } else {
            finalOrgId = ContactInterface.getInterfaceImpl().getOrgIdByCorpId(corpId);
        }
        // Opening the folder runs on the main thread; the action returns OK at once without
        // waiting for it.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // spaceType is converted from its server form to the local one, and role equal to
                // "admin" sets the last flag; any other role leaves it false.
                SpaceInterface.getInterfaceImpl().openFolder(getContext(), finalOrgId, spaceId, folderId,
                        folderName, SpaceInterface.getInterfaceImpl().convertSpaceTypeFromServerToLocal(spaceType), TextUtils.equals(role, "admin"));
            }
        });
        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * 获取媒体信息
     */
    @PluginAction(async = true)
    public ActionResponse getMediaInfo(final ActionRequest req) {
        if (req == null || req.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "null param"));
        }

        // Missing or unparseable ids fall back to -1; spaceId must then be positive and fileId
        // zero or more.
        long spaceId = NumberUtils.parseLong(req.args.optString("spaceId"), -1L);
        long fileId = NumberUtils.parseLong(req.args.optString("fileId"), -1L);
        if (spaceId <= 0 || fileId < 0) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "invalid spaceId or fileId"));
        }

        DataCallback callback = new DataCallback<MediaInfo>() {
            @Override
            public void onProgress(Object userModel, int i) {
            }

            @Override
            public void onDataReceived(MediaInfo userModel) {
                // A null result is routed into onException with an empty code, so every failure
                // leaves through fail.
                if (userModel == null) {
                    onException("", "null result");
                    return;
                }

                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject();
                    jsonObject.put("spaceId", userModel.spaceId);
                    jsonObject.put("fileId", userModel.fileId);
                    // The thumbnail URL is generated from thumbnailAuthMediaId together with the
                    // space and file ids.
                    jsonObject.put("thumbnailUrl", SpaceInterface.getInterfaceImpl().genSpaceAuthMediaUrl(userModel.thumbnailAuthMediaId, userModel.spaceId, userModel.fileId));
                    jsonObject.put("thumbnailMediaId", userModel.thumbnailMediaId);
                    jsonObject.put("thumbnailAuthMediaId", userModel.thumbnailAuthMediaId);
                    jsonObject.put("thumbnailAuthCode", userModel.thumbnailAuthCode);
                    jsonObject.put("thumbnailWidth", userModel.thumbnailWidth);
                    jsonObject.put("thumbnailHeight", userModel.thumbnailHeight);
                    jsonObject.put("thumbnailRotation", userModel.thumbnailRotation);
                    jsonObject.put("thumbnailDataSize", userModel.thumbnailDataSize);
                    jsonObject.put("duration", userModel.duration);
                    success(jsonObject, req.callbackId);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A JSON error is reported with code 3 and its message.
                    onException(String.valueOf(3), e.getMessage());
                }
            }

            @Override
            public void onException(String code, String reason) {
                fail(CSpace.buildErrorResult(code, reason), req.callbackId);
            }
        };
        // The callback is passed unwrapped here.
        SpaceInterface.getInterfaceImpl().infoMediaInfo(spaceId, fileId, callback);
        return ActionResponse.furtherResponse();
    }

    /**
     * 发送消息 申请权限
     */
    @PluginAction(async = false)
    public ActionResponse sendMsgToRequestPermission(final ActionRequest request) {
        // A synchronous action: OK means the message build was requested, not that the message was
        // sent; later failures are only traced.
        if (request == null || request.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "null param"));
        }
        String spaceId = request.args.optString("spaceId");
        String dentryId = request.args.optString("dentryId");
        String dentryName = request.args.optString("dentryName");
        String encryptionUid = request.args.optString("encryptionUid");
        final String message = request.args.optString("message");
        // The decoded uid must be positive, and spaceId, dentryId and dentryName must be
        // non-empty.
        final long uid = UidCodec.decode(encryptionUid);

        if (uid <= 0 || TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(dentryId) || TextUtils.isEmpty(dentryName)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "null param"));
        }
        // Sending needs a DingtalkBaseActivity; any other context is refused with code 2.
        if (!(getContext() instanceof DingtalkBaseActivity)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "null param"));
        }
        final DingtalkBaseActivity dingtalkBaseActivity = (DingtalkBaseActivity) getContext();
        // Only names that isAliFiles accepts are supported; others get code 3 "not support".
        if (!SpaceInterface.getInterfaceImpl().isAliFiles(dentryName)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(3, "not support"));
        }
        DataCallback callback = new DataCallback<AliFileMsgDo>() {

            @Override
            public void onProgress(Object obj, int i) {

            }

            @Override
            public void onDataReceived(AliFileMsgDo aliFileMsgDo) {
                // Sends the built file message to the decoded uid with the caller's message text.
                IMInterface.getInterfaceImpl().sendAliFile(dingtalkBaseActivity, uid, aliFileMsgDo, message);
            }

            @Override
            public void onException(String errorCode, String reason) {
                RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("sendMsgToRequestPermission: errorCode: ", errorCode, ", errorMsg: ", reason));
            }
        };
        SpaceInterface.getInterfaceImpl().genAliFileMsgDo(spaceId, dentryId, dentryName, callback);
        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * 本地编辑文件
     */
    @PluginAction(async = true)
    public ActionResponse edit(final ActionRequest req) {
        if (req == null || req.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "null param"));
        }

        String spaceId = req.args.optString(PARAM_SPACE_ID);
        String fileId = req.args.optString(PARAM_FILE_ID);
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(fileId)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "invalid spaceId or fileId"));
        }
        // Local editing needs an Activity; any other context is refused with code 2.
        if (!(getContext() instanceof Activity)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "null param"));
        }
        final Activity activity = (Activity) getContext();
        DataCallback sourceCallback = new DataCallback<Void>() {
            @Override
            public void onProgress(Object aVoid, int i) {
            }

            @Override
            public void onDataReceived(Void aVoid) {
                // Success carries no data, only status OK.
                callback(new ActionResponse(ActionResponse.Status.OK), req.callbackId);
            }

            @Override
            public void onException(String errorCode, String reason) {
                // Every editing failure is reported with code 3 and the reason.
                fail(CSpace.buildErrorResult(3, reason), req.callbackId);
            }
        };
        SpaceInterface.getInterfaceImpl().editByLocal(activity, spaceId, fileId, sourceCallback);
        return ActionResponse.furtherResponse();
    }

    /**
     * request dentry url
     *
     * @param request 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse requestDentryUrl(final ActionRequest request) {
        if (request == null || request.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        final String callbackId = request.callbackId;
        final String spaceId = request.args.optString(PARAM_SPACE_ID);
        final String fileId = request.args.optString(PARAM_FILE_ID);
        // A missing expireSeconds reads as 0 and is passed unchanged.
        int expireSeconds = request.args.optInt(PARAM_EXPIRE_SECONDS);
        if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(fileId)) {
            RuntimeTrace.trace("lightapp", TAG, "requestDentryUrl: spaceId or fileId is empty");
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }

        PresignedUrlRequest presignedUrlRequest = new PresignedUrlRequest();
        presignedUrlRequest.spaceId = spaceId;
        presignedUrlRequest.fileId = fileId;
        presignedUrlRequest.expireSeconds = expireSeconds;

        DataCallback res = new DataCallback<PresignedUrlResponse>() {

            @Override
            public void onDataReceived(PresignedUrlResponse response) {
                // A null response or an empty fileUrl counts as failure with code 3 "no result".
                if (response ==null || TextUtils.isEmpty(response.fileUrl)) {
                    RuntimeTrace.trace("lightapp", TAG, "requestDentryUrl: no result");
                    callback(new ActionResponse(ActionResponse.Status.ERROR,
                            CSpace.buildErrorResult(String.valueOf(3), "no result")), callbackId);
                    return;
                }
                callback(new ActionResponse(ActionResponse.Status.OK,
                        buildRequestDentryUrlSuccessJson(response.fileUrl, response.code)), callbackId);
            }

            @Override
            public void onProgress(Object oapiPresignedUrlPermanentResponse, int i) {

            }

            @Override
            public void onException(String errorCode, String reason) {
                RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("requestDentryUrl: errorCode:", errorCode,
                        ", errorMsg:", reason));

                // The error text joins the backend code and reason as "code:reason" under code 3.
                callback(new ActionResponse(ActionResponse.Status.ERROR,
                        CSpace.buildErrorResult(String.valueOf(3), StringUtils.concat(errorCode, ":", reason))), callbackId);
            }
        };

        DataCallback sourceCallback = res;
        if (getContext() instanceof Activity) {
            sourceCallback = CallbackProxy.wrap(res, DataCallback.class, (Activity) (getContext()));
        }
        SpaceInterface.getInterfaceImpl().getDownloadPresignedUrl(presignedUrlRequest, sourceCallback);
        return ActionResponse.furtherResponse();
    }

    /**
     * 显示空间设置抽屉
     */
    @PluginAction(async = false)
    public ActionResponse showSpaceSettingDrawer(final ActionRequest request) {
        // Only the context is checked; the request and its arguments are never read.
        if (!(getContext() instanceof Activity)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "null param"));
        }

        final Activity activity = (Activity) getContext();
        // The drawer opens on the main thread; OK is returned immediately.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                SpaceInterface.getInterfaceImpl().showSpaceDrawerContainer(activity);
            }
        });
        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * 获取上传文件总数
     *
     * @param req 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = true)
    public ActionResponse getUploadFileCount(final ActionRequest req) {
        // The arguments are not read, but a null request or args is still refused.
        if (req == null || req.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        final String callbackId = req.callbackId;
        DataCallback sourceCallback = new DataCallback<Integer>() {
            @Override
            public void onProgress(Object o, int i) {

            }

            @Override
            public void onDataReceived(Integer count) {
                // The boxed count is converted with NumberUtils.toInt before building the result.
                callback(new ActionResponse(ActionResponse.Status.OK, buildGetUploadFileCountSuccessJson(NumberUtils.toInt(count))), callbackId);
            }

            @Override
            public void onException(String errorCode, String reason) {
                // Failures are reported with code 3 and the reason.
                fail(CSpace.buildErrorResult(3, reason), callbackId);
            }
        };

        if (getContext() instanceof Activity) {
            sourceCallback = CallbackProxy.wrap(sourceCallback, DataCallback.class, (Activity) getContext());
        }
        SpaceInterface.getInterfaceImpl().getUploadFileCount(sourceCallback);
        return ActionResponse.furtherResponse();
    }

    /**
     * 将多个文件从CSpace中发送到会话
     *
     * @param request 输入参数
     * @return ActionResponse
     */
    @PluginAction(async = false)
    public ActionResponse sendDentry(final ActionRequest request) {
        if (request == null || request.args == null) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error"));
        }
        // The conversation id is required; every file goes to this one conversation.
        final String cid = request.args.optString(PARAM_CONVERSATION_ID);
        if (TextUtils.isEmpty(cid)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error: no cid"));
        }

        JSONArray files = request.args.optJSONArray("files");
        // Between 1 and 20 entries are accepted; 21 or more get "file count max 20".
        if (files == null || files.length() <= 0) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "param error: no files"));
        }

        if (files.length() > 20) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(2, "file count max 20"));
        }

        // Sending needs a DingtalkBaseActivity; any other context gets code 3.
        if (!(getContext() instanceof DingtalkBaseActivity)) {
            return new ActionResponse(ActionResponse.Status.ERROR, CSpace.buildErrorResult(3, "activity no support"));
        }

        final DingtalkBaseActivity dingtalkBaseActivity = (DingtalkBaseActivity) getContext();
        for (int i = 0; i < files.length(); i++) {
            org.json.JSONObject fileObj = files.optJSONObject(i);
            // Null entries and entries missing spaceId or fileId are skipped silently; the action
            // still returns OK.
            if (fileObj == null) {
                continue;
            }
            final String spaceId = fileObj.optString("spaceId");
            final String fileId = fileObj.optString("fileId");
            final String fileName = fileObj.optString("name");
            String contentType = fileObj.optString("contentType");
            if (TextUtils.isEmpty(spaceId) || TextUtils.isEmpty(fileId)) {
                continue;
            }

            // The kind is decided from contentType and the extension of the name. Files that
            // isAliFiles rejects are sent directly with sendDentry; accepted ones are first built
            // into an AliFileMsgDo and sent from that callback, so their sending can follow the
            // directly sent ones.
            if (!SpaceInterface.getInterfaceImpl().isAliFiles(contentType, SpaceInterface.getInterfaceImpl().getFileExtension(fileName, null))) {
                IMInterface.getInterfaceImpl().sendDentry(dingtalkBaseActivity, spaceId, fileId, cid, null);
            } else {
                DataCallback callback = new DataCallback<AliFileMsgDo>() {

                    @Override
                    public void onProgress(Object obj, int i) {

                    }

                    @Override
                    public void onDataReceived(AliFileMsgDo aliFileMsgDo) {
                        IMInterface.getInterfaceImpl().sendAliFile(dingtalkBaseActivity, cid, aliFileMsgDo, null);
                    }

                    @Override
                    public void onException(String errorCode, String reason) {
                        // A failed message build is only traced; the caller is not told.
                        RuntimeTrace.trace("lightapp", TAG, StringUtils.concat("sendMsgToRequestPermission: errorCode: ", errorCode, ", errorMsg: ", reason));
                    }
                };

                SpaceInterface.getInterfaceImpl().genAliFileMsgDo(spaceId, fileId, fileName, callback);
            }
        }
        // OK means every valid entry was dispatched, not that every message has been sent.
        return new ActionResponse(ActionResponse.Status.OK);
    }

    @Override
    public void onDestroy() {
        // Clears the progress timestamps and frees every decryptAndUpload opeId.
        mLastProgressCallbackTimeStampMap.clear();
        mOpeIdSet.clear();
    }
}
