/*
 * Implements the cloud-space module for the default mail account. Uploads and downloads start
 * through the SDK's dentry API and are answered by listeners on the event center; each listener
 * filters events down to its own dentry and unregisters once a final status arrives. Lookups by
 * space and file id go through fetchDentryModel against the local dentry data source. withDentry
 * and answer turn a missing dentry or a failed server call into the caller's onFailure. An atomic
 * counter tracks uploads that have started and not finished.
 */
package com.alibaba.alimei.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.alibaba.alimei.cspace.CSpaceSDK;
import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.eventcenter.EventListener;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.v2.data.Space;
import com.alibaba.alimei.restfulapi.v2.response.SyncSpaceResult;
import com.alibaba.android.dingtalkbase.models.dos.space.AliFileMsgDo;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;
import com.alibaba.dingtalk.cspacebase.space.SpaceInterface;
import com.alibaba.lightapp.runtime.R;
import com.laiwang.protocol.media.MediaIdEncodingException;
import com.laiwang.protocol.media.MediaIdManager;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import taurus.DataCallback;
import taurus.DownloadCallback;
import taurus.DownloadParams;
import taurus.FileProviderUtils;
import taurus.MediaInfo;
import taurus.MediaUtils;
import taurus.PresignedUrlRequest;
import taurus.PresignedUrlResponse;
import taurus.UploadCallback;
import taurus.UploadParams;

/**
 * The cloud-space module over the SDK's dentry API: uploads and downloads of the current mail
 * account's space files, answered from the task events. A stored file's id is the number the
 * server gives it, kept as the dentry's server id beside its path.
 */
public class SpaceInterfaceImpl extends SpaceInterface {

    /**
     * Error code given to download callbacks when the dentry's status marks the download as
     * cancelled; package-visible so other classes can compare against it.
     */
    static final String ERROR_CANCEL = "600001";
    private static final String NOT_LOGIN = "AccountNotLogin";

    /**
     * Local space type codes returned by convertSpaceTypeFromServerToLocal.
     */
    private static final int SPACE_TYPE_OTHER = 0;
    private static final int SPACE_TYPE_TEMP = 1;
    private static final int SPACE_TYPE_FAVORITES = 2;

    /**
     * Incremented as each upload starts, and decremented once in that upload listener's finish, on
     * an error or once the temp URL is set; getUploadFileCount reports it.
     */
    private final AtomicInteger mUploading = new AtomicInteger();

    @Override
    public void uploadFile2Space(Context context, UploadParams params, final UploadCallback<SpaceDo> callback) {
        // Each later step works on the default account's space; with none logged in, the callback
        // gets an error before anything is counted or started.
        final String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
        if (account == null) {
            callback.onError(NOT_LOGIN, "no mail account is logged in");
            return;
        }
        File file = new File(params.getFilePath());
        // Missing paths and directories are rejected before the counter or a listener is touched.
        if (!file.isFile()) {
            callback.onError("DentrySourceNotFound", "no file at " + params.getFilePath());
            return;
        }
        final DentryModel model = new DentryModel();
        model.setSpaceId(params.getSpaceId());
        // An empty name falls back to the on-disk name. The extension comes from getFileExtension
        // with a null default, so a name without a usable dot gets a null extension.
        model.setName(TextUtils.isEmpty(params.getFileName()) ? file.getName() : params.getFileName());
        model.setExtension(getFileExtension(model.getName(), null));
        model.setSize(file.length());
        model.setLocalUrl(file.getPath());
        mUploading.incrementAndGet();
        // The listener is registered before uploadDentry runs, so no event for this model can
        // arrive before anyone listens.
        AlimeiFramework.getEventCenter().registerEventListener(new EventListener() {
            // Set by finish, so events still delivered after the listener is done are dropped.
            private boolean mDone;

            @Override
            public void onEvent(EventMessage message) {
                if (mDone) {
                    return;
                }
                // An event belongs to this upload when its data is the model object itself or a
                // Long equal to the model's id; anything else belongs to another upload.
                boolean ours = message.data == model
                        || (message.data instanceof Long && (Long) message.data == model.getId());
                if (!ours) {
                    return;
                }
                // A status of 2 from either registered action ends the upload through onError.
                if (message.status == 2) {
                    finish();
                    callback.onError(message.action, message.exception == null ? null : message.exception.getErrorMsg());
                } else if (message.status == 1 && "cspace_dentry_upload".equals(message.action)) {
                    // A status-1 upload event with no temp URL yet is reported as progress: total
                    // size and bytes sent so far. Once the temp URL is set, the upload counts as
                    // done.
                    if (TextUtils.isEmpty(model.getTempUrl())) {
                        callback.onProgress(model.getSize(), model.getUploadedSize());
                        return;
                    }
                    // finish runs before the server call, so the counter drops and the listener
                    // stops even if getDentryId later fails.
                    finish();
                    // Asks the server for the numeric id of the uploaded object; failures reach
                    // callback.onError through answer.
                    AlimeiResfulApi.getDentryService(account, true).getDentryId(model.getTempUrl(), answer(new DataCallback<Long>() {
                        @Override
                        public void onFailure(String code, String msg) {
                            callback.onError(code, msg);
                        }
                    }, (Long id) -> {
                        // The stored dentry keeps the server id and uses the temp URL as its path,
                        // so fetchDentryModel can later find it by space and file id.
                        DentryModel stored = new DentryModel();
                        stored.setSpaceId(model.getSpaceId());
                        stored.setServerId(String.valueOf(id));
                        stored.setPath(model.getTempUrl());
                        stored.setName(model.getName());
                        stored.setExtension(model.getExtension());
                        stored.setSize(model.getSize());
                        DatasourceCenter.getDentryDatasouce().insertDentry(account, stored);
                        // The SpaceDo's file id is the server id as text; for example, id 123
                        // gives fileId "123".
                        SpaceDo spaceDo = new SpaceDo();
                        spaceDo.spaceId = stored.getSpaceId();
                        spaceDo.fileId = stored.getServerId();
                        spaceDo.fileName = stored.getName();
                        spaceDo.fileSize = stored.getSize();
                        spaceDo.fileType = stored.getExtension();
                        ((UploadCallback<?>) callback).onSuccess(spaceDo);
                    }));
                }
            }

            private void finish() {
                mDone = true;
                mUploading.decrementAndGet();
                AlimeiFramework.getEventCenter().unregisterEventListener(this);
            }
        }, "cspace_dentry_create_upload_id", "cspace_dentry_upload");
        CSpaceSDK.getDentryAPI(account).uploadDentry(model);
    }

    @Override
    public void uploadFile2Space(Context context, String spaceId, String filePath, UploadCallback<SpaceDo> callback) {
        // No file name is set, so the upload uses the file's on-disk name.
        UploadParams params = new UploadParams();
        params.setSpaceId(spaceId);
        params.setFilePath(filePath);
        uploadFile2Space(context, params, callback);
    }

    @Override
    public void fetchDentryModel(String spaceId, String fileId, DataCallback<DentryModel> callback) {
        String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
        if (account == null) {
            callback.onFailure(NOT_LOGIN, "no mail account is logged in");
            return;
        }
        // Only the local data source is searched. A file not stored for this account, space and id
        // is reported as DentryNotFound without any server call.
        DentryModel model = DatasourceCenter.getDentryDatasouce().getDentryModelByServerId(account, spaceId, fileId);
        if (model == null) {
            callback.onFailure("DentryNotFound", "no file " + fileId + " in space " + spaceId);
            return;
        }
        callback.onSuccess(model);
    }

    /**
     * A complete copy on disk answers at once when the cache may be used; otherwise the download
     * resumes from what is there. A cancel ends with {@link #ERROR_CANCEL}.
     */
    @Override
    public void downloadFile(DownloadParams params, final DownloadCallback callback) {
        final DentryModel model = params.getDentryModel();
        final String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
        if (account == null) {
            callback.onError(NOT_LOGIN, "no mail account is logged in");
            return;
        }
        String localUrl = model.getLocalUrl();
        // The file's length must equal the model's size; for example, a 4096-byte model with 1024
        // bytes on disk goes on to the download.
        if (params.isUseCache() && localUrl != null && new File(localUrl).length() == model.getSize()
                && new File(localUrl).isFile()) {
            callback.onSuccess(localUrl);
            return;
        }
        AlimeiFramework.getEventCenter().registerEventListener(new EventListener() {
            private boolean mDone;

            @Override
            public void onEvent(EventMessage message) {
                // Only the exact model object passed in matches; unlike uploads, no id comparison
                // is tried.
                if (mDone || message.data != model) {
                    return;
                }
                // Status 3 only reports progress and keeps the listener registered.
                if (message.status == 3) {
                    callback.onProgress(1, model.getSize(), model.getDownloadedSize());
                    return;
                }
                // Statuses other than 1, 2 and 3 are ignored; 1 and 2 end the download and
                // unregister the listener.
                if (message.status != 1 && message.status != 2) {
                    return;
                }
                mDone = true;
                AlimeiFramework.getEventCenter().unregisterEventListener(this);
                if (message.status == 2) {
                    callback.onError(message.action, message.exception == null ? null : message.exception.getErrorMsg());
                } else if (model.getUploadStatus() == 4) {
                    callback.onError(ERROR_CANCEL, "download canceled");
                } else {
                    callback.onSuccess(model.getLocalUrl());
                }
            }
        }, "cspace_dentry_download");
        CSpaceSDK.getDentryAPI(account).downloadDentry(model);
    }

    @Override
    public void downloadFile(final SpaceDo spaceDo, final boolean useCache, final DownloadCallback callback) {
        fetchDentryModel(spaceDo.spaceId, spaceDo.fileId, new DataCallback<DentryModel>() {
            @Override
            public void onSuccess(DentryModel model) {
                // isEncrypt equal to 1 marks the model as encrypted before the download; any other
                // value clears the flag.
                model.setCrypt(spaceDo.isEncrypt == 1);
                DownloadParams params = new DownloadParams();
                params.setDentryModel(model);
                params.setUseCache(useCache);
                downloadFile(params, callback);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onError(code, msg);
            }
        });
    }

    /** The account's space of business type TEMP on the server. */
    @Override
    public void getTempSpace(final DataCallback<String> callback) {
        String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
        if (account == null) {
            callback.onFailure(NOT_LOGIN, "no mail account is logged in");
            return;
        }
        AlimeiResfulApi.getV2SyncService(account, true).syncSpaceByBizType("TEMP", null,
                answer(callback, (SyncSpaceResult result) -> {
                    // The first item with biz type TEMP and a non-empty id wins. A failed result,
                    // a null list or no match all end in NoTempSpace.
                    if (result != null && result.isSuccess() && result.getItems() != null) {
                        for (Object item : result.getItems()) {
                            Space space = (Space) item;
                            if ("TEMP".equals(space.getBizType()) && !TextUtils.isEmpty(space.getId())) {
                                callback.onSuccess(space.getId());
                                return;
                            }
                        }
                    }
                    callback.onFailure("NoTempSpace", "the server gave no temp space");
                }));
    }

    /** Hands a server call's result to {@code onResult}, and its failures to the callback. */
    private static <T> RpcCallback<T> answer(final DataCallback<?> callback, final Consumer<T> onResult) {
        // Results reach onResult only through onSuccess; onPostExecute is left empty.
        return new RpcCallback<T>() {
            @Override
            public void onSuccess(T result) {
                onResult.accept(result);
            }

            @Override
            public void onServiceException(ServiceException e) {
                // The server's numeric result code becomes the error code as text; for example,
                // 404 gives "404". Network errors use the fixed code NetworkError.
                callback.onFailure(String.valueOf(e.getResultCode()), e.getResultMsg());
            }

            @Override
            public void onNetworkException(NetworkException e) {
                callback.onFailure("NetworkError", e.getMessage());
            }

            @Override
            public void onPostExecute(T result) {
            }
        };
    }

    @Override
    public void getUploadFileCount(DataCallback<Integer> callback) {
        // Counts uploads started here whose listener has not yet run finish.
        callback.onSuccess(mUploading.get());
    }

    /**
     * The facts of a file of the account's space by its id: its byte count, and the duration and
     * size of the media in its downloaded copy (zeros before a download).
     */
    @Override
    public void infoMediaInfo(final long spaceId, final long fileId, final DataCallback callback) {
        // The numeric ids are looked up as text; for example, file 77 is searched as "77".
        withDentry(String.valueOf(spaceId), String.valueOf(fileId), callback, model -> {
            String local = model.getLocalUrl();
            // Without a downloaded file an empty MediaInfo is used, so duration, width and height
            // keep their default values.
            MediaInfo info = local != null && new File(local).isFile() ? MediaUtils.getMediaInfo(local) : new MediaInfo();
            info.spaceId = spaceId;
            info.fileId = fileId;
            // The thumbnail fields carry the file's byte count and the media's own width and
            // height rather than those of a separate thumbnail.
            info.thumbnailDataSize = model.getSize();
            info.thumbnailWidth = info.width;
            info.thumbnailHeight = info.height;
            callback.onSuccess(info);
        });
    }

    /** The file as a document card, when the account's space holds it. */
    @Override
    public void genAliFileMsgDo(final String spaceId, String dentryId, String dentryName, final DataCallback callback) {
        // dentryName is not used; the card takes its name and file id from the stored dentry.
        withDentry(spaceId, dentryId, callback, model -> {
            AliFileMsgDo file = new AliFileMsgDo();
            file.spaceId = spaceId;
            file.fileId = model.getServerId();
            file.fileName = model.getName();
            callback.onSuccess(file);
        });
    }

    /** Downloads the file (a complete copy serves) and opens it in an app that views or edits it. */
    @Override
    public void editByLocal(final Activity activity, String spaceId, String fileId, final DataCallback<Void> callback) {
        withDentry(spaceId, fileId, callback, model -> {
            DownloadParams params = new DownloadParams();
            params.setDentryModel(model);
            // With the cache allowed, a complete copy on disk opens without a new download.
            params.setUseCache(true);
            downloadFile(params, new DownloadCallback() {
                @Override
                public void onSuccess(String filePath) {
                    // Shares the file through this app's FileProvider authority.
                    // getMimeTypeFromExtension gives null for an unknown extension, so the type
                    // may be null.
                    Uri uri = FileProvider.getUriForFile(activity, FileProviderUtils.getAuthority(activity), new File(filePath));
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(model.getExtension());
                    // Read and write permissions are granted so the receiving app can edit the
                    // file in place.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    callback.onSuccess(null);
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    callback.onFailure(errorCode, errorMsg);
                }
            });
        });
    }

    /** A download address of the file on the server, valid for the asked seconds (an hour for none). */
    @Override
    public void getDownloadPresignedUrl(final PresignedUrlRequest request, final DataCallback callback) {
        withDentry(request.spaceId, request.fileId, callback, model -> {
            String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
            // Requests an address for the dentry's server path, passing the request's expiry on
            // unchanged.
            AlimeiResfulApi.getDentryService(account, true).getDownloadUrl(model.getPath(), request.expireSeconds,
                    answer(callback, (String url) -> {
                        PresignedUrlResponse response = new PresignedUrlResponse();
                        response.fileUrl = url;
                        // A successful response carries code "000000" alongside the URL.
                        response.code = "000000";
                        callback.onSuccess(response);
                    }));
        });
    }

    /** Hands the file's dentry to {@code onDentry}, and a failure to find it to the callback. */
    private void withDentry(String spaceId, String fileId, final DataCallback<?> callback, final Consumer<DentryModel> onDentry) {
        fetchDentryModel(spaceId, fileId, new DataCallback<DentryModel>() {
            @Override
            public void onSuccess(DentryModel model) {
                onDentry.accept(model);
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /** Whether the account's space holds a file of this name. */
    @Override
    public boolean isAliFiles(String fileName) {
        String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
        // With no default account the answer is false without querying the data source.
        return account != null && DatasourceCenter.getDentryDatasouce().hasDentryNamed(account, fileName);
    }

    /** The mail space's files are told apart by name only. */
    @Override
    public boolean isAliFiles(String contentType, String extension) {
        return false;
    }

    /** The media's http URL, with the file it belongs to; null for no or a malformed media id. */
    @Override
    public String genSpaceAuthMediaUrl(String authMediaId, long spaceId, long fileId) {
        // A null or empty media id gives null before any conversion.
        if (TextUtils.isEmpty(authMediaId)) {
            return null;
        }
        try {
            // Appends the space and file ids as query parameters; for example, ids 5 and 9 add
            // ?spaceId=5&fileId=9.
            return MediaIdManager.transferToHttpUrl(authMediaId) + "?spaceId=" + spaceId + "&fileId=" + fileId;
        } catch (MediaIdEncodingException e) {
            return null;
        }
    }

    /** The space's business type as the server names it: TEMP 1, FAVORITES 2, any other 0. */
    @Override
    public int convertSpaceTypeFromServerToLocal(String serverType) {
        // Matching ignores case, so "temp" maps to TEMP too; null matches neither name and gives
        // OTHER.
        if ("TEMP".equalsIgnoreCase(serverType)) {
            return SPACE_TYPE_TEMP;
        }
        return "FAVORITES".equalsIgnoreCase(serverType) ? SPACE_TYPE_FAVORITES : SPACE_TYPE_OTHER;
    }

    @Override
    public void openFolder(Context context, long orgId, String spaceId, String folderId, String folderName,
            int spaceType, boolean isAdmin) {
        // orgId, spaceType and isAdmin are not passed on; the activity gets only the space id,
        // folder id and name.
        Intent intent = new Intent(context, SpaceFolderActivity.class)
                .putExtra(SpaceFolderActivity.EXTRA_SPACE_ID, spaceId)
                .putExtra(SpaceFolderActivity.EXTRA_FOLDER_ID, folderId)
                .putExtra(SpaceFolderActivity.EXTRA_FOLDER_NAME, folderName);
        // A non-activity context needs NEW_TASK to start an activity; an activity context starts
        // it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The settings of the account's space: clearing the downloaded copies of its files. */
    @Override
    public void showSpaceDrawerContainer(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cspace_settings_title)
                .setItems(new CharSequence[]{activity.getString(R.string.cspace_settings_clear_cache)},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The account is read when the item is tapped, not when the dialog
                                // opens, so a logout in between skips the clearing.
                                String account = AlimeiFramework.getAccountApi().getDefaultAccountName();
                                if (account != null) {
                                    CSpaceSDK.getDentryAPI(account).clearCache();
                                }
                            }
                        })
                .show();
    }

    @Override
    public String getFileExtension(String fileName, String defaultValue) {
        // A null name gives -1, which leads to the default.
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        // No dot, a leading dot or a trailing dot gives the default. For example, report.pdf gives
        // pdf and a.b.txt gives txt, while .bashrc and name. give defaultValue.
        return dot <= 0 || dot == fileName.length() - 1 ? defaultValue : fileName.substring(dot + 1);
    }
}
