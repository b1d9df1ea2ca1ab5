/*
 * Bridges three image JSAPIs (choose, compress and crop) to the album, the camera, a crop screen
 * and a compressor, and answers each request through the Util given to the constructor. Each
 * public entry checks its arguments and either returns an error response at once, or asks for
 * storage (and camera) permissions and returns a further response; the real result is sent later
 * by mBizUtil.success or fail against the request's callbackId. Choose and crop requests are
 * parked in fields so that results arriving later through handleChoosePictureList or
 * onActivityResult can be matched to them, and the result handlers clear that field after
 * answering. Only one choose and one crop request can be pending, because a new call overwrites
 * the parked one. Output files go back to the page as local-resource URLs made and resolved by
 * LocalResManager; slow work runs on a ThreadManager thread while Activity launches are posted to
 * the UI thread.
 */
package com.alibaba.lightapp.runtime.plugin.biz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.utils.CallbackUtils;
import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.RuntimeUtil;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.util.CameraUtil;
import com.alibaba.wukong.Callback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.PermissionCallback;
import taurus.PermissionUtil;
import taurus.StringUtil;
import taurus.FileUtil;
import taurus.ThreadManager;

public class MediaProcessUtil {
    private static final String TAG = "MediaProcess";
    /**
     * Request code for the crop screen: gotoCropImage passes it to startCropActivity, and
     * onActivityResult routes results with this code to onImageCropResult.
     */
    public static final int PHOTO_CROP_REQUEST_CODE = 6; // 裁剪回调 requestCode
    // 状态机： 初始化 -> 运行中 -> 结束
    private static final int STATUS_INIT = 1;
    private static final int STATUS_RUNNING = 2;
    private static final int STATUS_FINISHED = 3;

    /**
     * Error code reported when the camera returns a result other than RESULT_OK.
     */
    private static int CHOOSE_CANCEL = 11;

    /**
     * Error code for crop failures after the crop screen returned RESULT_OK with data.
     */
    private static int CROP_ERROR = 12;


    /**
     * Argument keys read from req.args; filePaths is also the key of the result array sent back to
     * the page by the choose and compress paths.
     */
    private static final String KEY_MAX_PHOTO_COUNT = "count";
    private static final String KEY_SOURCE_TYPE = "sourceType";
    private static final String SOURCE_TYPE_ALBUM = "album";
    private static final String SOURCE_TYPE_CAMERA = "camera";
    private static final String KEY_COMPRESS_LEVEL = "compressLevel";
    private static final String KEY_ASPECT_RATIO = "aspectRatio";
    private static final String KEY_FILE_PATH = "filePath";
    private static final String KEY_KEEP_PNG = "keepPNG";
    private static final String KEY_FILE_PATHS = "filePaths";

    /**
     * Levels accepted as compressLevel and passed as is to Compressor: 0 to 3 are used as given,
     * and AUTO (4) is replaced by 100 or 50 before compressing.
     */
    private static final int QUALITY_COMPRESS_25 = 0;
    private static final int QUALITY_COMPRESS_50 = 1;
    private static final int QUALITY_COMPRESS_75 = 2;
    private static final int QUALITY_COMPRESS_100 = 3;
    private static final int QUALITY_COMPRESS_AUTO = 4;

    // 当前 JSAPI 的状态
    private int mJsapiStatus = STATUS_INIT;

    // 当前选图请求
    private ActionRequest mChooseImageReq;
    // 当前图片拍照返回的Uri
    private Uri mCaptureUri;
    // 裁剪图片
    private ActionRequest mCropActionRequest;

    /**
     * Supplies the Context and delivers success or failure to the page by callbackId.
     */
    private Util mBizUtil;

    MediaProcessUtil(Util bizUtil) {
        mBizUtil = bizUtil;
    }

    /**
     * Parses count (default 1, must be positive) and the sourceType array, then opens the camera
     * only when camera is listed without album; every other mix, including no sourceType at all,
     * opens the album. For example sourceType ["camera"] asks for CAMERA plus storage permissions
     * and opens the camera, while ["album","camera"] opens the album. An unknown source string or
     * a count of zero or less returns an error at once.
     */
    public ActionResponse chooseImage(final ActionRequest req) {
        // Parked before validation, so even a rejected call replaces any earlier pending choose
        // request.
        mChooseImageReq = req;
        int maxCount = 1;
        boolean hasCamera = false;
        boolean hasAlbum = false;
        if (req.args != null) {
            if (req.args.has(KEY_MAX_PHOTO_COUNT)) {
                try {
                    maxCount = req.args.getInt(KEY_MAX_PHOTO_COUNT);
                    if (maxCount <= 0) {
                        return getErrorResponse("argument count is invalid");
                    }
                } catch (JSONException e) {
                    // A count that cannot be read as an int is traced and maxCount stays 1.
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("chooseImage ", Log.getStackTraceString(e)));
                }
            }
            if (req.args.has(KEY_SOURCE_TYPE)) {
                try {
                    // getJSONArray throws if sourceType is not an array; the catch traces it and,
                    // with no source flag set, the album path is taken.
                    JSONArray sourceType = req.args.getJSONArray(KEY_SOURCE_TYPE);
                    if (sourceType != null) {
                        for (int i = 0; i < sourceType.length(); i++) {
                            String type = sourceType.getString(i);
                            if (SOURCE_TYPE_ALBUM.equals(type)) {
                                hasAlbum = true;
                            } else if (SOURCE_TYPE_CAMERA.equals(type)) {
                                hasCamera = true;
                            } else {
                                return getErrorResponse("argument sourceType is invalid");
                            }
                        }
                    }
                } catch (JSONException e) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("chooseImage ", Log.getStackTraceString(e)));
                }
            }
        }
        if (hasCamera && !hasAlbum) {
            // 只有相机
            final int chooseCount = maxCount;
            // The camera path needs CAMERA in addition to both storage permissions.
            checkPermissions(new PermissionCallback() {
                @Override
                public void grant() {
                    openCamera(req, chooseCount);
                }

                @Override
                public void onDenied() {
                    mBizUtil.fail(Util.buildErrorResult(3, "request Permissions onDenied"), req.callbackId);
                }
            },Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            // 相册、相册+相机或者未指定来源
            final int chooseCount = maxCount;
            checkPermissions(new PermissionCallback() {
                @Override
                public void grant() {
                    openAlbum(req, chooseCount);
                }

                @Override
                public void onDenied() {
                    mBizUtil.fail(Util.buildErrorResult(3, "request Permissions onDenied"), req.callbackId);
                }
            },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Picked images reach the page later through mBizUtil, so the bridge is told to wait
        // instead of getting a result now.
        return ActionResponse.furtherResponse();
    }

    /**
     * Calls grant directly when there is no Activity to host a prompt or the platform is below API
     * 23, where runtime permissions do not exist; otherwise PermissionUtil is asked, with request
     * code 1001, and calls back grant or onDenied.
     */
    private void checkPermissions(final PermissionCallback callback,String... permissions){
        if (!(getContext() instanceof Activity) || (Build.VERSION.SDK_INT < 23)) {
            callback.grant();
        }else {
            PermissionUtil.requestPermissions((Activity) getContext(), 1001,
                    permissions, callback);
        }
    }
    private Context getContext(){
        return mBizUtil.getContext();
    }

    private ActionResponse getErrorResponse(String errMsg) {
        return new ActionResponse(ActionResponse.Status.ERROR, errMsg);
    }

    /**
     * Runs on the UI thread. With the take-picture option on, the in-app camera is used and
     * mCaptureUri is cleared so onImageCaptureResult reads the path from the result Intent;
     * otherwise the system camera returns the Uri it will write to, and a null Uri fails the
     * request at once. Both failure branches clear mChooseImageReq.
     */
    private void openCamera(final ActionRequest request, int count) {
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = mBizUtil.getContext();
                if (!(context instanceof Activity)) {
                    mBizUtil.fail(Util.buildErrorResult(3, "openCamera err"), request.callbackId);
                    mChooseImageReq = null;
                    return;
                }
                if (RuntimeUtil.isTakePictureOptEnable()) {
                    CameraUtil.openDDCamera((Activity) context, 1, true);
                    mCaptureUri = null;
                    mJsapiStatus = STATUS_RUNNING;
                } else {
                    mCaptureUri = CameraUtil.openSystemCamera((Activity) context, 1, true);
                    if (mCaptureUri != null) {
                        // 更改拍照中状态
                        mJsapiStatus = STATUS_RUNNING;
                    } else {
                        mBizUtil.fail(Util.buildErrorResult(3, "openCamera err"), request.callbackId);
                        mChooseImageReq = null;
                    }
                }
            }
        });
    }

    /**
     * Builds the album options: original pictures, no crop, no pre-compress, pre-decode on, and
     * single mode when count is 1 or less. For example count 9 allows up to nine picks in multi
     * mode, while count 1 selects single mode.
     */
    private void openAlbum(final ActionRequest request, final int count) {
        mBizUtil.setImageBroadCastInit(true);
        final Bundle intent = new Bundle();
        intent.putBoolean("send_origin_picture", true);
        intent.putBoolean("album_single", count <= 1 ? true : false);
        intent.putBoolean("album_need_crop", false);
        intent.putInt("album_choose_num", count);
        intent.putBoolean("album_need_pre_compress", false);
        intent.putBoolean("album_need_pre_decode", true);
        intent.putBoolean("front_camera", false);
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = mBizUtil.getContext();
                if (context instanceof Activity) {
                    MainModuleInterface.getInterfaceImpl().nav2AlbumPage(
                            (Activity) context, context.getPackageName(), intent);
                } else {
                    mBizUtil.fail(Util.buildErrorResult(3, "openAlbum err"), mChooseImageReq.callbackId);
                }
            }
        });
    }

    /**
     * 处理来自相册的选图
     */
    public void handleChoosePictureList(Intent data) {
        // A null Intent passes a null list on, which handleChoosePictureResult reports as an empty
        // selection.
        ArrayList<String> urls = null;
        if (data != null) {
            urls = data.getStringArrayListExtra("choose_picture_ids");
        }
        handleChoosePictureResult(urls);
    }

    /**
     * Answers the parked choose request on a worker thread. filePaths gets a local-resource URL
     * for each non-empty path, and files gets a matching object with the raw path, so both arrays
     * line up index by index. A null or empty list fails with "uris select empty". If no request
     * is parked, nothing is sent.
     */
    private void handleChoosePictureResult(final List<String> uris) {
        ThreadManager.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                if (mChooseImageReq == null) {
                    RuntimeTrace.trace("lightapp", TAG,
                            "chooseImage mChooseImageReq is null");
                    return;
                }
                if (uris != null && uris.size() > 0) {
                    final JSONObject result = new JSONObject();
                    JSONArray newUris = new JSONArray();
                    JSONArray files = new JSONArray();
                    try {
                        result.put(KEY_FILE_PATHS, newUris);
                        result.put("files", files);
                        for (String uri : uris) {
                            if (!TextUtils.isEmpty(uri)) {
                                newUris.put(parseLocalRes(uri));
                                JSONObject file = new JSONObject();
                                file.put("path", uri);
                                File f = new File(uri);
                                // Size and fileType are added only for paths that exist as regular
                                // files, so a files entry may hold only its path.
                                if (f.exists() && f.isFile()) {
                                    file.put("size", f.length());
                                    file.put("fileType", FileUtil.getFileType(f));
                                }
                                files.put(file);
                            }
                        }
                        // The page receives both arrays in one object, under filePaths and files.
                        mBizUtil.success(result,
                                mChooseImageReq.callbackId);
                    } catch (JSONException e) {
                        mBizUtil.fail(Util.buildErrorResult(3, e.getMessage()),
                                mChooseImageReq.callbackId);
                    }
                } else {
                    RuntimeTrace.trace("lightapp", TAG,
                            "chooseImage uris select empty");
                    mBizUtil.fail(Util.buildErrorResult(3, "uris select empty"), mChooseImageReq.callbackId);
                }
                // Cleared after success, failure or a JSONException alike, so a later result with
                // no parked request is only traced.
                mChooseImageReq = null;
            }
        });
    }

    /**
     * Registers the file with LocalResManager as an image and returns the URL the page can use;
     * any exception is traced and yields null.
     */
    private String parseLocalRes(String uri) {
        String url = null;
        LocalResManager localResManager = LocalResManager.getInstance();
        try {
            url = localResManager.localResModelToUrl(localResManager.addRes(uri, LocalResManager.FileType.IMAGE));
        } catch(Exception e) {
            RuntimeTrace.trace("lightapp", TAG, StringUtil.concat("parseLocalRes ", Log.getStackTraceString(e)));
        }
        return url;
    }

    //获取本地地址
    private String getRealPathFromLocalRes(String uri) {
        // Works the other way from parseLocalRes: maps a local-resource URL to its id and then to
        // the stored file path, returning null when the URL has no id, the id is unknown, or a
        // lookup throws.
        String realPath = null;
        LocalResManager localResManager = LocalResManager.getInstance();
        try {
            String localId = LocalResManager.urlToLocalId(uri);
            if (localId != null) {
                LocalResModel model = localResManager.getRes(localId);
                if (model != null) {
                    realPath = model.filePath;
                }
            }

        } catch(Exception e) {
            RuntimeTrace.trace("lightapp", TAG, StringUtil.concat("getRealPathFromLocalRes ", Log.getStackTraceString(e)));
        }
        return realPath;
    }

    /**
     * Used by doCompress and gotoCropImage to decide whether a path must first be resolved through
     * getRealPathFromLocalRes.
     */
    private boolean isLocalResUrl(String uri) {
        LocalResManager localResManager = LocalResManager.getInstance();
        return localResManager.isLocalResUrl(uri);
    }

    /**
     * Routes Activity results: request code 1 is treated as a camera capture and
     * PHOTO_CROP_REQUEST_CODE as a crop; any other code is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            onImageCaptureResult(resultCode, data);
        } else if (requestCode == PHOTO_CROP_REQUEST_CODE) {
            onImageCropResult(resultCode, data);
        }
    }


    /**
     * A RESULT_OK with data is handled on a worker thread: the crop screen's "file-data" extra
     * names a file, which is registered as a local resource and returned with size and fileType. A
     * non-OK result or missing data is reported as cancel with code -1. Both branches clear
     * mCropActionRequest, and if no request is parked, handling ends with only a trace.
     */
    private void onImageCropResult(int resultCode, final Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            ThreadManager.getThread(TAG).start(new Runnable() {
                @Override
                public void run() {
                    boolean handleResult = false;
                    if (mCropActionRequest == null) {
                        RuntimeTrace.trace("lightapp", TAG,
                                "mCropActionRequest is null ");
                        return;
                    }
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String filename = extras.getString("file-data");
                        if (!TextUtils.isEmpty(filename)) {
                            // getFileStreamPath resolves the bare name against the Context's
                            // private files directory.
                            File file = mBizUtil.getContext().getFileStreamPath(filename);
                            if (file != null) {
                                if (file.exists() && file.isFile()) {
                                    JSONObject result = new JSONObject();
                                    try {
                                        // The cropped file goes to the page as a local-resource
                                        // URL, not as its raw path; an empty URL counts as
                                        // failure.
                                        String newPath = parseLocalRes(file.getAbsolutePath());
                                        if (!TextUtils.isEmpty(newPath)) {
                                            result.put("size", file.length());
                                            result.put("fileType", FileUtil.getFileType(file));
                                            result.put("path", newPath);
                                            mBizUtil.success(result,
                                                    mCropActionRequest.callbackId);
                                            handleResult = true;
                                        } else {
                                            RuntimeTrace.trace("lightapp", TAG,
                                                    "imageCrop parseLocalRes error:");
                                        }
                                    } catch (JSONException e) {
                                        mBizUtil.fail(Util.buildErrorResult(CROP_ERROR, e.getMessage()),
                                                mCropActionRequest.callbackId);
                                    }
                                } else {
                                    RuntimeTrace.trace("lightapp", TAG,
                                            StringUtil.concat("imageCrop file:", file.getAbsolutePath()));
                                }
                            }
                        }
                    }
                    // Any path that did not set handleResult, from missing extras to a missing
                    // file, ends in CROP_ERROR with "crop error".
                    if (!handleResult) {
                        mBizUtil.fail(Util.buildErrorResult(CROP_ERROR, "crop error"), mCropActionRequest.callbackId);
                    }
                    mCropActionRequest = null;
                }
            });
        } else {
            if (mCropActionRequest == null) {
                RuntimeTrace.trace("lightapp", TAG,
                        "mCropActionRequest is null ");
                return;
            }
            // Code -1 tells a user cancel apart from CROP_ERROR.
            mBizUtil.fail(Util.buildErrorResult(-1, "cancel"), mCropActionRequest.callbackId);
            mCropActionRequest = null;
        }
    }

    /**
     * 拍照结果回调
     */
    private void onImageCaptureResult(int resultCode, Intent data) {
        // Results that arrive with no parked choose request are traced and dropped.
        if (mChooseImageReq == null) {
            RuntimeTrace.trace("lightapp", TAG,
                    "mChooseImageReq is null ");
            return;
        }
        if (resultCode == Activity.RESULT_OK) {
            String imgPath = null;
            // A stored Uri means the system camera was used and already holds the output path;
            // otherwise, with the option on, the in-app camera's result Intent is asked for the
            // path.
            if (mCaptureUri != null && !TextUtils.isEmpty(mCaptureUri.getPath())) {
                imgPath = mCaptureUri.getPath();
            } else if (RuntimeUtil.isTakePictureOptEnable() && data != null) {
                imgPath = CameraUtil.handleDDCameraResult(data);
            }

            // With no path from either source, the request fails and is cleared before any
            // rotation is tried.
            if (TextUtils.isEmpty(imgPath)) {
                RuntimeTrace.trace("lightapp", TAG,
                        "camera return null");
                mBizUtil.fail(Util.buildErrorResult(3, "camera return null"), mChooseImageReq.callbackId);
                mChooseImageReq = null;
                return;
            }
            // 图片旋转处理，获取最终的图片路径
            CameraUtil.handlePictureRotation(imgPath, new Callback<String>() {
                @Override
                public void onSuccess(String data) {
                    // An empty rotated path leaves the list empty, which handleChoosePictureResult
                    // fails as an empty selection; otherwise the single photo is answered like a
                    // one-item album pick.
                    List<String> uris = new ArrayList<String>();
                    if (!TextUtils.isEmpty(data)) {
                        uris.add(data);
                    }
                    handleChoosePictureResult(uris);
                }

                @Override
                public void onException(String code, String message) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("handle pic exp: ", code, ",", message));
                    // Answers only if a choose request is still parked, then clears it.
                    if (mChooseImageReq != null) {
                        mBizUtil.fail(Util.buildErrorResult(3, message), mChooseImageReq.callbackId);
                        mChooseImageReq = null;
                    }
                }

                @Override
                public void onProgress(String code, int progress) {
                }
            });
        } else {
            // A cancelled or failed capture reports CHOOSE_CANCEL (11).
            mBizUtil.fail(Util.buildErrorResult(CHOOSE_CANCEL, "cancel"), mChooseImageReq.callbackId);
            mChooseImageReq = null;
        }

    }

    /**
     * compressLevel: 0~3，如果是4 (和默认给出的) 就是auto
     */
    public ActionResponse compressImage(final ActionRequest req) {
        // Checks in this order: filePaths must exist and hold only non-empty strings,
        // compressLevel must be 0 to 4, and at least one path is required; each failure returns an
        // error response at once. A compressLevel that cannot be read as an int is traced and
        // stays AUTO. AUTO becomes QUALITY_COMPRESS_100 (3) when ThreadManager reports that high
        // quality is preferred, and QUALITY_COMPRESS_50 (1) otherwise; for example {filePaths:[u]}
        // with no level on a device without that preference compresses at level 1.
        final List<String> image = new ArrayList<String>();
        int tempCompressLevel = QUALITY_COMPRESS_AUTO;
        if (req.args != null) {
            if (!req.args.has(KEY_FILE_PATHS)) {
                RuntimeTrace.trace("lightapp", TAG,
                        "not has argument filePaths!");
                return getErrorResponse("not has argument filePaths");
            } else {
                try {
                    JSONArray filePaths = req.args.getJSONArray(KEY_FILE_PATHS);
                    for (int i = 0; i < filePaths.length(); i++) {
                        // A non-string element makes the cast throw, and the catch turns that into
                        // an error response carrying the exception message.
                        String filePath = (String) filePaths.get(i);
                        if (TextUtils.isEmpty(filePath)) {
                            return getErrorResponse("filePaths url is empty");
                        }
                        image.add(filePath);
                    }
                } catch (Exception e) {
                    RuntimeTrace.trace("lightapp", TAG, StringUtil.concat("compressImage:", Log.getStackTraceString(e)));
                    return getErrorResponse(e.getMessage());
                }
            }

            if (req.args.has(KEY_COMPRESS_LEVEL)) {
                try {
                    tempCompressLevel = req.args.getInt(KEY_COMPRESS_LEVEL);
                } catch (Exception e) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("compressImage:", Log.getStackTraceString(e)));
                }
            }
        }
        final int compressLevel = tempCompressLevel;
        // Checked after parsing, so with null args the default AUTO passes here and the empty-list
        // check below rejects the call.
        if (compressLevel > 4 || compressLevel < 0) {
            return getErrorResponse("argument compressLevel is invalid");
        }

        if (image.size() == 0) {
            return getErrorResponse("filePaths is empty");
        }
        int finalCompressLevel = compressLevel == QUALITY_COMPRESS_AUTO
                ? (ThreadManager.isHighQualityPreferred(mBizUtil.getContext()) ? QUALITY_COMPRESS_100
                : QUALITY_COMPRESS_50) : compressLevel;
        checkPermissions(new PermissionCallback() {
            @Override
            public void grant() {
                // The resolved level, not the raw argument, is passed on.
                doCompress(req, image, finalCompressLevel);
            }

            @Override
            public void onDenied() {
                mBizUtil.fail(Util.buildErrorResult(3, "request Permissions onDenied"), req.callbackId);
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return ActionResponse.furtherResponse();
    }

    /**
     * On a worker thread, resolves each local-resource URL to its file, compresses it and
     * registers the output as a new local resource. Entries that are not local-resource URLs, or
     * whose compression or registration gives an empty result, are left out, so the result's
     * filePaths can be shorter than the input. Any exception fails the whole request with code 3.
     */
    private void doCompress(final ActionRequest req, final List<String> image, final int compressLevel) {
        ThreadManager.getThread(TAG).start(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject resultObj = new JSONObject();
                    JSONArray uris = new JSONArray();
                    resultObj.put(KEY_FILE_PATHS, uris);
                    for (String uri : image) {
                        if (isLocalResUrl(uri)) {
                            String filepath = getRealPathFromLocalRes(uri);
                            String destfilepath = Compressor.getInstance().compress(filepath,
                                    compressLevel);
                            if (!TextUtils.isEmpty(destfilepath)) {
                                String tempPath = parseLocalRes(destfilepath);
                                if (!TextUtils.isEmpty(tempPath)) {
                                    uris.put(tempPath);
                                }
                            }
                        }
                    }
                    // Success is sent even when no entry qualified, with an empty filePaths array.
                    mBizUtil.success(resultObj, req.callbackId);
                } catch (Exception e) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("compressImage: ", Log.getStackTraceString(e)));
                    mBizUtil.fail(Util.buildErrorResult(3, e.getMessage()), req.callbackId);
                }
            }
        });
    }

    /**
     * <p>
     * aspectRatio 裁剪宽高比，默认-1；filePath 裁剪文件路径 （支持选择和拍摄后裁剪）；keepPNG 是否保留PNG格式
     */
    public ActionResponse cropImage(final ActionRequest req) {
        // Reads aspectRatio (default -1, which leaves both ratio numbers at -1 in gotoCropImage),
        // filePath and keepPNG. An aspectRatio or keepPNG that cannot be read returns an error,
        // while an unreadable filePath is only printed and then caught by the empty-path check.
        // Once storage permissions are granted, gotoCropImage opens the crop screen and the result
        // later arrives through onImageCropResult.
        double aspectRatio = -1;
        String tempfilePath = null;
        String tempKeepPNG = "false";
        boolean keepPNGbool = false;
        if (req.args != null) {
            if (req.args.has(KEY_ASPECT_RATIO)) {
                try {
                    aspectRatio = req.args.getDouble(KEY_ASPECT_RATIO);
                } catch (Exception e) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("cropImage:", Log.getStackTraceString(e)));
                    return getErrorResponse(e.getMessage());
                }
            }

            if (req.args.has(KEY_FILE_PATH)) {
                try {
                    tempfilePath = req.args.getString(KEY_FILE_PATH);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (req.args.has(KEY_KEEP_PNG)) {
                try {
                    // The flag passes through a string, so keepPNGbool ends up equal to the
                    // boolean argument.
                    tempKeepPNG = req.args.getBoolean(KEY_KEEP_PNG) ? "true" : "false";
                    keepPNGbool = Boolean.parseBoolean(tempKeepPNG);
                } catch (Exception e) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("cropImage:", Log.getStackTraceString(e)));
                    return getErrorResponse(e.getMessage());
                }
            }
        }
        String finalFilePath = tempfilePath;
        double finalAspectRatio = aspectRatio;
        // Only a non-empty filePath reaches the permission check; whether the file exists is
        // checked later on the UI thread.
        if (TextUtils.isEmpty(finalFilePath)) {
            return getErrorResponse("argument filePath is valid");
        }
        boolean finalKeepPNG = keepPNGbool;
        checkPermissions(new PermissionCallback() {
            @Override
            public void grant() {
                gotoCropImage(req, finalFilePath, finalAspectRatio, finalKeepPNG);
            }

            @Override
            public void onDenied() {
                mBizUtil.fail(Util.buildErrorResult(3, "request Permissions onDenied"), req.callbackId);
            }
        },Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return ActionResponse.furtherResponse();
    }

    private void gotoCropImage(final ActionRequest req, String filePath, double aspectRatio, boolean keepPNGbool) {
        // The output is named after the current time, with .png when PNG is kept, which also turns
        // transparency on, or .jpg otherwise.
        final String fileName = keepPNGbool ? (System.currentTimeMillis() + ".png")
                : (System.currentTimeMillis() + ".jpg");
        final boolean transparentEnable = keepPNGbool;

        // 根据aspectRatio计算宽高比
        int num1 = -1, need1 = -1;
        // Turns the ratio into an integer fraction num1/need1 by scaling it by 10 to the power of
        // the count of decimal digits in its string form: 1.5 gives "1.5", one digit, 15/10, and
        // 0.75 gives 75/100. The loop drops digits while the scaled value would exceed
        // Integer.MAX_VALUE. A ratio of zero or below leaves both at -1.
        if (aspectRatio > 0) {
            String ratio = String.valueOf(aspectRatio);
            int pointIndex = ratio.indexOf(".");
            if (pointIndex > 0) {
                int fractionLen = ratio.length() - 1 - pointIndex;
                while (fractionLen > 0 && aspectRatio * Math.pow(10, fractionLen) > Integer.MAX_VALUE) {
                    fractionLen--;
                }
                num1 = (int) (aspectRatio * Math.pow(10, fractionLen));
                need1 = (int) Math.pow(10, fractionLen);
            } else {
                num1 = (int) aspectRatio;
                need1 = 1;
            }
        }
        String filePathTemp = filePath;
        // A local-resource URL is resolved to its file path; any other value is used as a plain
        // path.
        if (isLocalResUrl(filePath)) {
            filePathTemp = getRealPathFromLocalRes(filePath);
        }
        // Parked before the crop screen is launched so that onImageCropResult can answer it.
        mCropActionRequest = req;
        final String realPath = filePathTemp;
        final int finalNeed1 = need1;
        final int finalNum1 = num1;
        CallbackUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(realPath) || !FileUtil.exists(realPath)) {
                    // 路径无效，直接返回失败
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("cropImage path:", realPath));
                    // Clearing the parked request means a later crop result is only traced.
                    mBizUtil.fail(Util.buildErrorResult(3, "realpath invalid"), req.callbackId);
                    mCropActionRequest = null;
                    return;
                }
                // startCropActivity needs an Activity; a non-Activity context makes the cast
                // throw, and the catch fails the request and clears the parked one.
                try {
                    // 跳转到裁剪界面
                    ThreadManager.startCropActivity((Activity) mBizUtil.getContext(),
                            Uri.fromFile(new File(realPath)), false, PHOTO_CROP_REQUEST_CODE, fileName, finalNum1, finalNeed1, -1, -1,
                            transparentEnable);
                } catch (Exception e) {
                    RuntimeTrace.trace("lightapp", TAG,
                            StringUtil.concat("cropImage error:", Log.getStackTraceString(e)));
                    mBizUtil.fail(Util.buildErrorResult(3, e.getMessage()), req.callbackId);
                    mCropActionRequest = null;
                }
            }
        });
    }
}
