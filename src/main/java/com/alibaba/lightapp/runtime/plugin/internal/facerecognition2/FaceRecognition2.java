/*
 * Implements the asynchronous detectFace action. It normalises the compression settings, records
 * the request in the page cache, starts face-box detection, and later turns the detection result
 * into an uploaded picture URL for the page. The result arrives either through handle, when the
 * detection broadcast reaches this plugin, or through onCreate, when a recreated page finds a
 * valid cached result. Both paths meet in uploadDataReceived, which resolves the picture's file
 * path, compresses it and uploads it under an optional timer, retrying once with the retry
 * settings on timeout or error. Completion is counted down on a shared AtomicInteger. The final
 * success answers through callback, or through a local broadcast when the page resumed from the
 * cache; the final failure answers through callback.
 */
package com.alibaba.lightapp.runtime.plugin.internal.facerecognition2;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.dingtalk.facebox.model.DetectObject;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.doraemon.impl.statistics.StatisticsTrigger;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.laiwang.photokit.compress.Compressor;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.PluginAction;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinStatistic;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.util.ProgressDialogMagician;
import com.alibaba.lightapp.runtime.util.UriUtils;
import com.alibaba.wukong.upload.UploadParams;
import com.laiwang.protocol.media.MediaIdEncodingException;
import com.laiwang.protocol.media.MediaIdManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import taurus.ConfigSwitch;
import taurus.ServiceRegistry;
import taurus.ThreadManager;
import taurus.UtStatistics;
import taurus.TraceFormatter;
import taurus.ImageFileResolver;
import taurus.ImageFileResolverFactory;
import taurus.HandlerHolder;
import taurus.UploadCallback;
import taurus.UploadResult;
import taurus.UploadManager;

public class FaceRecognition2 extends Plugin implements FaceDetectorReceiver.IFaceDetectorHandler, IFaceRecognition {

    private static final String MODULE = "facebox2";

    private static final String UPLOAD_IMAGE_PATH_NULL_MSG = "path is null";
    private static final String UPLOAD_IMAGE_TIME_OUT_MSG = "time out";

    /**
     * Codes passed to the failure path: 110003 when no usable file path exists, 110008 when the
     * upload timer fires first.
     */
    private static final int UPLOAD_IMAGE_PATH_NULL_CODE = 110003;
    private static final int UPLOAD_IMAGE_TIME_OUT_CODE = 110008;
    /**
     * Neither flag is reassigned in this class, so compression always runs and a failed or
     * timed-out first upload always gets one retry.
     */
    private boolean mIsCaptureCompress = true;
    private boolean mRetry = true;//设置失败尝试重传
    /**
     * Callback id of the latest detectFace call on this plugin instance; handle uses it to find
     * the cache entry, so a newer request replaces the older lookup key.
     */
    private String mDetectFaceCallbackId;

    @Override
    public ActionResponse init(ActionRequest request) {
        return new ActionResponse(ActionResponse.Status.OK);
    }

    /**
     * 缓存检测参数后调用FaceBox进行人脸检测，结果异步回调。
     *
     * @param request
     * @return
     */
    @Override
    @PluginAction(async = true) //标记为异步
    public ActionResponse detectFace(ActionRequest request) {
        /*
         * 保存detectFace时候的params和callbackId，也就是detectObject
         */
        mDetectFaceCallbackId = request.callbackId;

        DetectObject object = new DetectObject(request.args);
        object.callbackId = request.callbackId;

        // Out-of-range percentages fall back to defaults: a resize of 150 or 0 becomes 100 (no
        // scaling), a quality of 0 becomes 85, and both retry values become 50. The values are
        // later divided by 100, so 80 means 0.8.
        if (object.resize > 100 || object.resize <= 0) {
            object.resize = 100;
        }

        if (object.quality > 100 || object.quality <= 0) {
            object.quality = 85;
        }
        
        if (object.retryResize > 100 || object.retryResize <= 0) {
            object.retryResize = 50;
        }

        if (object.retryQuality > 100 || object.retryQuality <= 0) {
            object.retryQuality = 50;
        }

        // The page URL is the cache key; clearing first drops any result left from an earlier
        // request on the same page before the new request is stored.
        String page = UriUtils.getPageUrl(request.url);
        FaceDetectorCacheManager.INSTANCE.clear(page);
        /*
         * 保存detectFace时候的params和callbackId
         */
        FaceDetectorCacheManager.INSTANCE.save(page, object);
        RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("detectFace callbackId:", request.callbackId));
        /*
         * 调用FaceBox SDK
         */
        FaceBoxInterface.getInterfaceImpl().detectFace(getContext(), object);
        // Nothing is answered now; the page gets the result later through callback with the stored
        // callback id, or through the local broadcast.
        return ActionResponse.furtherResponse();
    }

    /**
     * onCreate时是否存在缓存（页面恢复）
     */
    private boolean resuming = false;

    @Override
    public void onCreate() {
        super.onCreate();
        /*
         * 获取页面的url，用于作key
         */
        String page = UriUtils.getPageUrl(getCurrentUrl());
        // An entry here means detectFace ran before this page instance was created; a valid entry
        // resumes the upload at once instead of waiting for handle.
        FaceDetectorCacheManager.Cache cache = FaceDetectorCacheManager.INSTANCE.query(page);
        if (cache != null) {
            if (cache.isValid()) {
                // 尝试走进结果处理流程
                RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("FaceRecognitionV2 result from cache"));
                uploadDataReceived(cache.mDetectObject, cache.mDetectResult);

                KaoQinStatistic.faceRecognitionUseCacheCount("success");
            } else {
                // Statistics record the first check that failed, tested in order: no request, then
                // no result, otherwise an expired timestamp.
                RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("FaceRecognitionV2 result cache invalid, ", cache.toString()));

                if (cache.mDetectObject == null) {
                    KaoQinStatistic.faceRecognitionUseCacheCount("obj");
                } else if (cache.mDetectResult == null) {
                    KaoQinStatistic.faceRecognitionUseCacheCount("result");
                } else {
                    KaoQinStatistic.faceRecognitionUseCacheCount("timestamp");
                }
            }
            //不管结果如何，用完即清除缓存
            FaceDetectorCacheManager.INSTANCE.clear(page);
            // Set only when the cache was valid and an upload started.
            resuming = cache.isValid();
        } else {
            resuming = false;
        }
        RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("FaceRecognitionV2 onCreate, resuming=", resuming, "; page=", page));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RuntimeTrace.trace(MODULE, TAG, "FaceRecognitionV2 onDestroy");
    }

    /**
     * 从FaceDetectorCacheManager中拿缓存处理
     */
    @Override
    public boolean handle(Context context, Intent intent) {
        // Looks the entry up by this instance's latest callback id rather than the result's id,
        // then reads the result directly from the intent.
        if ("action_face_box_face_detected".equals(intent.getAction())) {
            String callbackId = mDetectFaceCallbackId;
            FaceDetectorCacheManager.Cache cache = FaceDetectorCacheManager.INSTANCE.queryCacheByCallbackId(mDetectFaceCallbackId);
            if (cache != null && cache.mDetectObject != null) {
                boolean handled = true;
                DetectResult detectResult = (DetectResult)intent.getSerializableExtra("intent_key_face_box_face_detect_result");
                if (detectResult != null) {
                    handled = uploadDataReceived(cache.mDetectObject, detectResult);
                } else {
                    RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("[FaceRecognition2.handle]", ", detectResult is null"));
                    // A missing result fails the request with error code 3; handled stays true, so
                    // the entry is still cleared and the broadcast is reported as consumed.
                    fail(buildErrorResult(3, ""), callbackId);
                }
                //处理完成后清理缓存
                if (handled) {
                    FaceDetectorCacheManager.INSTANCE.clear(cache.mPage);
                }
                return handled;
            } else {
                RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("[FaceRecognition2.handle]", ", detectObject is null, callbackId=", callbackId));
            }
        }
        return false;
    }

    /**
     * 识别后压缩并上传图片，显示loading。
     *
     * @param detectObject 识别模型对象
     * @param detectResult 识别结果对象
     * @return callbackId不一致时返回false
     */
    private boolean uploadDataReceived(DetectObject detectObject, DetectResult detectResult) {
        // The loading dialog is dismissed on the mismatch branch below, or when the shared counter
        // reaches zero in the finish or failure handlers.
        ProgressDialogMagician.showLoadingDialog(getContext());
        RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("[FaceRecognition2.uploadDataReceived] ret req=", detectObject.callbackId));
        //callbackId不一致时不处理
        if (!TextUtils.isEmpty(detectResult.callbackId) && !TextUtils.isEmpty(detectObject.callbackId)
            && !TextUtils.equals(detectResult.callbackId, detectObject.callbackId) && ConfigSwitch.getInstance().isEnabled("f_face_attention_check_call_id")) {
            RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("[FaceRecognition2.uploadDataReceived]", ", uploadDataReceived callbackId invalid srcCallId:", detectObject.callbackId, " resultCallId:", detectResult.callbackId));
            ProgressDialogMagician.dismissLoadingDialog();
            return false;
        }

        String path = detectResult.url;
        // The result url may be a bare path, a file URI or a content URI; getRealFilePath maps
        // each of these to a filesystem path.
        Uri uri = Uri.parse(path);
        String realFilePath = getRealFilePath(uri);

        if (TextUtils.isEmpty(realFilePath)) {
            //未获取到图片真实路径
            RuntimeTrace.trace(MODULE, TAG, "[FaceRecognition2.uploadDataReceived] Shuiyin camera return null");
            // Fresh lists and a counter of 1 describe a single-picture upload; the failure path
            // decrements the counter to 0 and answers the page at once.
            handleImageUploadFail(new ArrayList<String>(), new ArrayList<String>(), new AtomicInteger(1), UPLOAD_IMAGE_PATH_NULL_CODE, UPLOAD_IMAGE_PATH_NULL_MSG, false, detectObject, detectResult);
            return true;
        }

        // The compressed path goes straight to uploadImage, which treats an empty path as a
        // path-null failure.
        String compressPath = compressUrl(realFilePath, detectObject);

        RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("[FaceRecognition2.uploadDataReceived] Util path path=", compressPath == null ? "" : compressPath));

        //默认执行上传
        uploadImage(compressPath, new ArrayList<String>(), new ArrayList<String>(), new AtomicInteger(1), detectObject, detectResult);

        return true;
    }

    /**
     * 获取真实路径
     */
    private String getRealFilePath(Uri uri) {
        if (null == uri) {
            RuntimeTrace.trace(MODULE, TAG, "getRealFilePath uri is null");
            return null;
        }
        // A URI without a scheme is read as a plain path, as is a file URI; a content URI is
        // resolved through the media store's DATA column; any other scheme yields null.
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // The cast requires the plugin's context to be an Activity; if the column lookup
            // throws, the error is only printed and data stays null.
            Cursor cursor = ((Activity)getContext()).managedQuery(uri, new String[]{MediaStore.Images.ImageColumns.DATA},
                null, null, null);
            if (null != cursor) {
                try {
                    cursor.moveToFirst();
                    int index = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                    data = cursor.getString(index);
                } catch (IllegalArgumentException ex) {
                    ex.printStackTrace();
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Below API 14 the cursor is closed here; otherwise it is left to the activity
                    // that manages it.
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
            }
        }
        return data;
    }

    /**
     * 按配置压缩图片，返回待上传图片的路径。
     *
     * @param realFilePath
     * @param detectObject
     * @return
     */
    private String compressUrl(String realFilePath, DetectObject detectObject) {
        String util_path = null;

        ImageFileResolver resolver = ImageFileResolverFactory.create();
        // Percentages become factors, e.g. resize 80 and quality 85 give 0.8 and 0.85. If the
        // first compression throws, it is tried once more with the retry factors, and an exception
        // from that second call propagates.
        if (mIsCaptureCompress) {
            try {
                float mResize = detectObject.resize / 100F;
                float mQuality = detectObject.quality / 100F;
                util_path = Compressor.a().a(realFilePath, mResize, mQuality);
            } catch (Throwable throwable) {
                float mRetryResize = detectObject.retryResize / 100F;
                float mRetryQuality = detectObject.retryQuality / 100F;
                util_path = Compressor.a().a(realFilePath, mRetryResize, mRetryQuality);
            }
        } else {
            // Without compression the resolver's file is uploaded as is, and a null file becomes
            // an empty path that uploadImage treats as path-null.
            File file = resolver.resolve(realFilePath, !mIsCaptureCompress);
            util_path = file != null ? file.getAbsolutePath() : "";
        }
        return util_path;
    }

    /**
     * 单次只上传一张图片，超时或失败时按配置重传。
     *
     * @param util_path
     */
    private void uploadImage(String util_path, final List<String> urlList, final List<String> ddResourceUrlList, final AtomicInteger imgNum, final DetectObject detectObject, final DetectResult detectResult) {

        RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("[FaceRecognition2.uploadImage] start ", String.valueOf(System.currentTimeMillis())));

        final long uploadStartTime = System.currentTimeMillis();
        if (TextUtils.isEmpty(util_path)) {
            //图片上传可能会走到这里
            handleImageUploadFail(urlList, ddResourceUrlList, imgNum, UPLOAD_IMAGE_PATH_NULL_CODE, UPLOAD_IMAGE_PATH_NULL_MSG, false, detectObject, detectResult);
            commitUploadImageUTData(0, 0, String.valueOf(UPLOAD_IMAGE_PATH_NULL_CODE), false);
            return;
        }
        // The size is read before the upload starts, for the statistics record.
        final long size = (new File(util_path)).length();

        // Flag guarded by its own monitor: whichever of the timer, success or exception runs first
        // claims it, and the others return without acting.
        final boolean[] isFinished = new boolean[]{false};//保证原子性

        final Runnable uploadTimeOutRunnable = new Runnable() {

            @Override
            public void run() {

                synchronized (isFinished) {
                    if (isFinished[0]) {
                        return;
                    }
                    isFinished[0] = true;
                }
                // On timeout the first upload is abandoned and one retry starts; a later callback
                // from the first upload is then ignored through the flag.
                if (mIsCaptureCompress && mRetry) {
                    retryImageUpload(urlList, ddResourceUrlList, imgNum, util_path, detectObject, detectResult);
                    return;
                }
                handleImageUploadFail(urlList, ddResourceUrlList, imgNum, UPLOAD_IMAGE_TIME_OUT_CODE, UPLOAD_IMAGE_TIME_OUT_MSG, false, detectObject, detectResult);
            }
        };

        // uploadTime is the handler delay in milliseconds; a value of zero or less means the first
        // upload runs with no timer.
        if (detectObject.uploadTime > 0) {
            StatisticsTrigger.getInstance().getHandler().postDelayed(uploadTimeOutRunnable, detectObject.uploadTime);
        }
        UploadManager.getInstance().doUploadFile(getUploadParams(util_path, detectObject), new UploadCallback<UploadResult>() {
            @Override
            public void onSuccess(UploadResult res) {
                // Removing the timer before claiming the flag stops a timer that has not yet run
                // from firing afterwards.
                StatisticsTrigger.getInstance().getHandler().removeCallbacks(uploadTimeOutRunnable);
                synchronized (isFinished) {
                    if (isFinished[0]) {
                        return;
                    }
                    isFinished[0] = true;
                }
                // A null response yields an empty url, which is still passed on to conversion.
                String resultUrl = (res == null) ? "" : res.getUrl();
                handleImageUploadFinished(urlList, ddResourceUrlList, imgNum, resultUrl, detectObject, detectResult);
                commitUploadImageUTData(size, System.currentTimeMillis() - uploadStartTime, null, false);
            }

            @Override
            public void onException(int exceptionCode, String msg) {
                StatisticsTrigger.getInstance().getHandler().removeCallbacks(uploadTimeOutRunnable);
                synchronized (isFinished) {
                    if (isFinished[0]) {
                        return;
                    }
                    isFinished[0] = true;
                }
                if (mIsCaptureCompress && mRetry) {
                    retryImageUpload(urlList, ddResourceUrlList, imgNum, util_path, detectObject, detectResult);
                } else {
                    handleImageUploadFail(urlList, ddResourceUrlList, imgNum, exceptionCode, msg, false, detectObject, detectResult);
                }
                // The first attempt's error is recorded even when a retry follows; the retry
                // records its own entry with isRetry true.
                commitUploadImageUTData(size, System.currentTimeMillis() - uploadStartTime, String.valueOf(exceptionCode), false);
            }

            @Override
            public void onProgress(long current, long total, int percent) {
            }

        });
    }

    private UploadParams getUploadParams(String util_path, DetectObject detectObject) {
        UploadParams uploadParams = new UploadParams();
        uploadParams.a(util_path);
        uploadParams.c("attendPic");
        // An expiry is set on the params only when expiredTime is positive.
        if (detectObject.expiredTime > 0) {
            uploadParams.a(detectObject.expiredTime);
        }

        return uploadParams;
    }

    private void retryImageUpload(final List<String> urlList, final List<String> ddResourceUrlList, final AtomicInteger imgNum, final String originPath, final DetectObject detectObject, DetectResult detectResult) {
        // Recompression runs on a new background thread, and the upload is posted through
        // HandlerHolder 200 ms later. The retry has no timer and no flag, and its exception goes
        // straight to the failure path, so there is at most one retry.
        ThreadManager.createThread(TAG, 1).start(new Runnable() {
            @Override
            public void run() {
                float mResize = detectObject.retryResize / 100F;
                float mQuality = detectObject.retryQuality / 100F;
                // Recompresses the original path with the retry factors; the defaults of 50 and 50
                // give 0.5 and 0.5.
                final String newPath = Compressor.a().a(originPath, mResize, mQuality);
                if (TextUtils.isEmpty(newPath)) {
                    handleImageUploadFail(urlList, ddResourceUrlList, imgNum, UPLOAD_IMAGE_PATH_NULL_CODE, UPLOAD_IMAGE_PATH_NULL_MSG, false, detectObject, detectResult);
                    commitUploadImageUTData(0, 0, String.valueOf(UPLOAD_IMAGE_PATH_NULL_CODE), false);
                    return;
                }
                HandlerHolder.getInstance().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        final long uploadStartTime = System.currentTimeMillis();
                        final long size = (new File(newPath)).length();
                        UploadManager.getInstance().doUploadFile(getUploadParams(newPath, detectObject), new UploadCallback<UploadResult>() {
                            @Override
                            public void onSuccess(UploadResult res) {
                                String resultUrl = (res == null) ? "" : res.getUrl();
                                handleImageUploadFinished(urlList, ddResourceUrlList, imgNum, resultUrl, detectObject, detectResult);
                                commitUploadImageUTData(size, System.currentTimeMillis() - uploadStartTime, null, true);
                            }

                            @Override
                            public void onException(int exceptionCode, String msg) {
                                handleImageUploadFail(urlList, ddResourceUrlList, imgNum, exceptionCode, msg, true, detectObject, detectResult);
                                commitUploadImageUTData(size, System.currentTimeMillis() - uploadStartTime, String.valueOf(exceptionCode), true);
                            }

                            @Override
                            public void onProgress(long current, long total, int percent) {
                            }
                        });
                    }
                }, 200);
            }
        });
    }

    /**
     * Records one statistics event per attempt: with an error code only code and retry are sent;
     * on success, the size in bytes and the duration in ms replace the code.
     */
    private void commitUploadImageUTData(long resultBytesSize, long duration, String exceptionCode, boolean isRetry) {
        Map<String, String> arguments = new HashMap<>();
        arguments.put("retry", String.valueOf(isRetry));
        if (!TextUtils.isEmpty(exceptionCode)) {
            arguments.put("code", exceptionCode);
        } else {
            arguments.put("size", String.valueOf(resultBytesSize));
            arguments.put("interval", String.valueOf(duration));
        }
        UtStatistics.getInstance().ctrlClicked(null, "jsapi_biz_util_image_upload_succ", arguments);
    }


    private void handleImageUploadFinished(List<String> urlList, List<String> ddResourceUrlList, AtomicInteger imgNum, String resultUrl, DetectObject detectObject, DetectResult detectResult) {
        try {
            // The upload result is converted to an http URL; if conversion throws, that picture is
            // left out, but the counter still drops, so the page can receive an empty url array.
            urlList.add(MediaIdManager.transferToHttpUrl(resultUrl));//转换为http地址
        } catch (MediaIdEncodingException e) {
            RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("MediaIdEncodingException ", e.getMessage()));
            e.printStackTrace();
        }
        // With the counter starting at 1, the first completion brings it to 0 and sends the final
        // answer.
        if (imgNum != null && imgNum.decrementAndGet() <= 0) {
            ProgressDialogMagician.dismissLoadingDialog();
            RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("doUploadFile stop ", String.valueOf(System.currentTimeMillis())));
            uploadImageListSuccess(urlList, detectObject, detectResult);
        }

    }

    private void uploadImageListSuccess(List<String> urlList, DetectObject detectObject, DetectResult detectResult) {
        JSONObject data = new JSONObject();
        try {
            if (detectResult != null) {
                data.put("smileFaceScore", detectResult.smileFaceScore);
                //添加photoStatus字段
                data.put("photoStatus", detectResult.photoStatus);
            }
            JSONArray urlarray = new JSONArray();
            for (String url : urlList) {
                urlarray.put(url);
            }
            data.put("url", urlarray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("callback req ", detectObject.callbackId, data.toString()));

        // resuming is set by onCreate when it found a valid cache; the result then goes out once
        // through the local broadcast and the flag resets, otherwise the page's callback receives
        // it.
        if (resuming) {
            /*
             * 页面恢复后发现有缓存的情况下，通过广播回抛结果
             */
            sendBroadcast(data.toString());
            resuming = false;
        } else {
            /*
             * 常规回调
             */
            RuntimeTrace.trace(MODULE, TAG, TraceFormatter.format("runtime cache sendBroadcast cancel"));
            callback(new ActionResponse(ActionResponse.Status.OK, data), detectObject.callbackId);
        }
    }

    private void handleImageUploadFail(List<String> urlList, List<String> ddResourceUrlList, AtomicInteger imgNum, int exceptionCode, String msg, boolean isRetry, DetectObject detectObject, DetectResult detectResult) {
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
        sb.append("doUploadFile fail ").append("errorCode=").append(exceptionCode).
            append("errorDesc=").append(msg).
            append("isRetry=").append(isRetry).
            append("imgNum=").append(imgNum == null ? 0 : imgNum.get()).
            append("endTime=").append(System.currentTimeMillis());
        final String message = sb.toString();
        RuntimeTrace.trace(MODULE, TAG, message);
        // The same countdown as on success: the failure that brings the counter to 0 dismisses the
        // dialog and answers the page.
        if (imgNum != null && imgNum.decrementAndGet() <= 0) {
            ProgressDialogMagician.dismissLoadingDialog();
            uploadImageListFail(urlList, message, detectObject, detectResult);
        }
    }

    private void uploadImageListFail(List<String> urlList, final String message, DetectObject detectObject, DetectResult detectResult) {
        JSONObject data = new JSONObject();
        try {
            if (detectResult != null) {
                data.put("smileFaceScore", detectResult.smileFaceScore);
            }
            JSONArray urlarray = new JSONArray();
            if (urlList != null) for (String url : urlList
                ) {
                urlarray.put(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The failure answer is sent with OK status; its payload holds smileFaceScore when a
        // result exists.
        handleAttachmentResult(data, detectObject);
    }

    private void handleAttachmentResult(JSONObject data, DetectObject detectObject) {
        JSONObject result = new JSONObject();
        try {
            result.put("type", null);
            result.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ProgressDialogMagician.dismissLoadingDialog();
        // The payload is wrapped in an object with type and data keys and sent to the request's
        // callback id.
        callback(new ActionResponse(ActionResponse.Status.OK, result), detectObject.callbackId);
    }

    /**
     * 发送广播
     *
     * @param data
     */
    private void sendBroadcast(String data) {
        // Carries the JSON result string under extData through the app-wide LocalBroadcastManager.
        Intent intent = new Intent("runtime_cache_action_face_recognition");
        intent.putExtra("extData", data);
        LocalBroadcastManager.getInstance(ServiceRegistry.getInstance().getContext()).sendBroadcast(intent);
    }

}
