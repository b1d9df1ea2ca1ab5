/*
 * Runs a face-detection request from a page: detectFace stores the callback id and sizing limits,
 * then hands the request to the face-detection component. The result returns as a broadcast. The
 * receiver records it and resolves the photo's file path, and compressUrl then shrinks the photo
 * before uploadImage sends it. A timer, if one is set, races the upload callbacks through a shared
 * flag. A timeout or upload error leads to one recompressed retry when compression is on. Each
 * upload ends in handleImageUploadFinished or handleImageUploadFail, which decrement a shared
 * counter. The caller that brings it to zero dismisses the loading dialog and sends the single
 * reply to mCallCallbackId.
 */
package com.alibaba.lightapp.runtime.plugin.internal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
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
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.plugin.internal.facerecognition2.IFaceRecognition;
import com.alibaba.lightapp.runtime.util.ProgressDialogMagician;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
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

import taurus.ConfigCenter;
import taurus.ServiceRegistry;
import taurus.ThreadManager;
import taurus.AnalyticsTracker;
import taurus.StringConcat;
import taurus.FileCache;
import taurus.FileCacheFactory;
import taurus.HandlerHolder;
import taurus.UploadCallback;
import taurus.UploadResult;
import taurus.UploadManager;

/**
 * 拍照考勤插件
 *
 */
public class FaceRecognition extends Plugin implements IFaceRecognition {

    /**
     * Every RuntimeTrace call in this class is tagged with MODULE and TAG.
     */
    private static final String MODULE            = "facebox";

    private static final String TAG               = FaceRecognition.class.getSimpleName();

    /**
     * Callback id of the latest detectFace request. Every reply is sent to it, and each incoming
     * result's id is compared with it. onDestroy clears it.
     */
    private String              mCallCallbackId;
    private DetectObject        mObject;

    /**
     * When true, compressUrl shrinks the photo, and a timeout or upload error goes through one
     * retry. When false, the photo is read from the file cache as it is, and failures reply at
     * once.
     */
    private boolean             mIsCaptureCompress  = true;

    /**
     * Copied from the request without clamping. getUploadParams sets it only when it is above
     * zero.
     */
    private int                 mExpiredTime;

    /**
     * Non-null only while registered, so registerReceiver and unregisterReceiver can each run
     * twice without doing anything twice.
     */
    private BroadcastReceiver   mReceiver;

    /**
     * Last result received. Its smileFaceScore, and on success its photoStatus, are copied into
     * the reply.
     */
    private DetectResult        mDetectResult;

    /**
     * Percent in 1..100, used by the first compression. For example, 80 becomes a 0.8f resize
     * factor.
     */
    private int                 mResize;

    private int                 mQuality;

    /**
     * Milliseconds before the first upload counts as timed out. Zero or less posts no timer.
     */
    private int                 mUploadTime;

    /**
     * Checked together with mIsCaptureCompress when a first upload fails or times out. It is true
     * by default, and this class does not reassign it.
     */
    private boolean             mRetry        = true;

    /**
     * Retry percentages in 1..100, each defaulting to 50. They are used by retryImageUpload and by
     * the fallback in compressUrl.
     */
    private int                 mRetryResize;

    private int                 mRetryQuality;
    /**
     * 回调id是否与当前请求不一致
     */
    private boolean mPluginError = false;
    /**
     *  上传开始时间
     */
    private long mStartTime = 0;

    /**
     * Codes written into the failure trace: 110003 for a missing path or failed compression,
     * 110008 for a first upload that outlived mUploadTime.
     */
    private static final int    UPLOAD_IMAGE_PATH_NULL_CODE    = 110003;
    private static final String UPLOAD_IMAGE_PATH_NULL_MSG     = "path is null";
    private static final int    UPLOAD_IMAGE_TIME_OUT_CODE     = 110008;
    private static final String UPLOAD_IMAGE_TIME_OUT_MSG      = "time out";

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver();

        RuntimeTrace.trace(MODULE, TAG, "FaceRecognition onCreate " + mCallCallbackId);
    }

    private void registerReceiver() {
        // Creates and registers the receiver only once. It listens for the single action the
        // detection component sends back.
        if (mReceiver == null) {
            mReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if ("action_face_box_face_detected".equals(intent.getAction())) {
                        DetectResult detectResult = (DetectResult) intent
                                .getSerializableExtra("intent_key_face_box_face_detect_result");
                        // A broadcast without a result fails the pending request at once, and no
                        // upload starts.
                        if (detectResult == null) {
                            fail(buildErrorResult(3, ""), mCallCallbackId);
                            return;
                        }

                        // Marks when the result arrived. commit() later reports the time from here
                        // to the success reply.
                        mStartTime = SystemClock.elapsedRealtime();
                        // True when the result belongs to a different request than the current
                        // one. sendBroadcast acts only in that case.
                        mPluginError = !TextUtils.equals(mCallCallbackId, detectResult.callbackId);

                        ProgressDialogMagician.showLoadingDialog(getContext());
                        mDetectResult = detectResult;
                        uploadDataReceived(detectResult);
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("action_face_box_face_detected");
            // From API 33, dynamic receivers must declare whether they are exported.
            // RECEIVER_NOT_EXPORTED accepts broadcasts from this app only.
            if (Build.VERSION.SDK_INT >= 33) {
                getContext().registerReceiver(mReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(mReceiver, intentFilter);
            }
        }
    }

    private void unregisterReceiver() {
        if (mReceiver != null) {
            // Nulling the field after unregistering keeps a second call from unregistering twice,
            // which would throw.
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public ActionResponse init(ActionRequest request) {

        // Needs no setup. The work starts in detectFace.
        return new ActionResponse(ActionResponse.Status.OK);
    }

    @Override
    @PluginAction(async = true)
    public ActionResponse detectFace(ActionRequest request) {
        // Out-of-range sizes are replaced rather than rejected. For example, resize 0 becomes 100,
        // quality 120 becomes 85, and retry values of -1 become 50. The action returns
        // furtherResponse because the real reply is sent later through callback with the stored
        // id.
        mCallCallbackId = request.callbackId;
        mObject = new DetectObject(request.args);
        mObject.callbackId = mCallCallbackId;
        mRetryResize = mObject.retryResize;
        if (mRetryResize <= 0 || mRetryResize > 100) {
            mRetryResize = 50;
        }

        mResize = mObject.resize;
        if (mResize > 100 || mResize <= 0) {
            mResize = 100;
        }

        mQuality = mObject.quality;
        if (mQuality > 100 || mQuality <= 0) {
            mQuality = 85;
        }

        mRetryQuality = mObject.retryQuality;
        if (mRetryQuality <= 0 || mRetryQuality > 100) {
            mRetryQuality = 50;
        }

        // These two are copied as given. Values of zero or less turn off expiry and the upload
        // timer.
        mExpiredTime = mObject.expiredTime;
        mUploadTime = mObject.uploadTime;

        RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("detectFace callbackId:", mCallCallbackId));
        // The outcome is not returned here. It comes back through the broadcast handled in
        // registerReceiver.
        FaceBoxInterface.getInterfaceImpl().detectFace(getContext(), mObject);
        return ActionResponse.furtherResponse();
    }

    private void uploadDataReceived(DetectResult detectResult) {
        if (detectResult == null) {
            RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("onDataReceived", ", detectResult is null"));
            return;
        }
        RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("onDataReceived ret req=", mCallCallbackId));
        // A result for another request is dropped only when both ids are non-empty, they differ,
        // and the config switch is on. In that case the loading dialog is dismissed and no reply
        // is sent. Otherwise the result is uploaded anyway.
        if (!TextUtils.isEmpty(detectResult.callbackId) && !TextUtils.isEmpty(mCallCallbackId)) {
            if (!TextUtils.equals(mCallCallbackId, detectResult.callbackId)) {
                if (ConfigCenter.getInstance().isEnabled("f_face_attention_check_call_id")) {
                    RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("onDataReceived", ", uploadDataReceived callbackId invalid srcCallId:", mCallCallbackId,
                        " resultCallId:", detectResult.callbackId));
                    ProgressDialogMagician.dismissLoadingDialog();
                    return;
                }
            }
        }
        // Turns the result's URI into a local file path. getRealFilePath returns null for schemes
        // it does not handle.
        String photoPath = getRealFilePath(Uri.parse(detectResult.url));
        // An empty path starts no upload and gets the same reply as a failed upload.
        if (TextUtils.isEmpty(photoPath)) {
            RuntimeTrace.trace(MODULE, TAG, "Shuiyin camera return null");
            handleImageUploadFail(null, null, new AtomicInteger(1), UPLOAD_IMAGE_PATH_NULL_CODE, UPLOAD_IMAGE_PATH_NULL_MSG, false);
        } else {
            // compressUrl may return null or an empty string. uploadImage treats that as a missing
            // path.
            String shuiyinPath = compressUrl(photoPath);
            RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("Util path path=",shuiyinPath != null ? shuiyinPath : ""));

            ProgressDialogMagician.showLoadingDialog(getContext());

            List<String> urls = new ArrayList<String>();
            List<String> ddResUrls = new ArrayList<String>();
            // The counter starts at 1 because only one photo is sent, so the first finish or
            // failure sends the reply.
            AtomicInteger imgNum = new AtomicInteger(1);
            uploadImage(shuiyinPath, urls, ddResUrls, imgNum);
        }
    }

    /**
     * 统一上传图片
     *
     * @param photoPath 照片路径id
     * @param urls      返回的Url
     * @param ddResUrls DRI返回的Url
     * @param imgNum    待上传的图片数量
     */
    private void uploadImage(String photoPath, final List<String> urls, final List<String> ddResUrls,
                             final AtomicInteger imgNum) {
        // Starts the first upload of one photo. Success, an error or the optional timer each try
        // to claim the outcome, and only the first of them acts.
        RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("uploadImage start ", String.valueOf(System.currentTimeMillis())));
        final String path = photoPath;
        //开始上传的时间
        final long firstStartTime = System.currentTimeMillis();

        // A missing path fails immediately and logs statistics with zero size and time, without
        // trying to upload.
        if (TextUtils.isEmpty(photoPath)) {
            handleImageUploadFail(urls, ddResUrls, imgNum, UPLOAD_IMAGE_PATH_NULL_CODE, UPLOAD_IMAGE_PATH_NULL_MSG, false);
            commitUploadImageUTData(0, 0, String.valueOf(UPLOAD_IMAGE_PATH_NULL_CODE), false);
            return;
        }
        // The size is read before uploading so the statistics describe the file that was actually
        // sent.
        final long firstSize = new File(photoPath).length();
        // A one-element array serves as both the lock and the done flag shared by the timer and
        // the two callbacks. For example, if the timer fires first and starts a retry, a later
        // onSuccess finds the flag set and returns, so only the retry's outcome replies.
        final boolean[] isFinished = new boolean[]{false};
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                synchronized (isFinished) {
                    if (isFinished[0]) {
                        return;
                    }
                    isFinished[0] = true;
                }

                // A timeout starts the recompressed retry when allowed. Otherwise it fails with
                // code 110008.
                if (mIsCaptureCompress && mRetry) {
                    retryImageUpload(urls, ddResUrls, imgNum, path);
                } else {
                    handleImageUploadFail(urls, ddResUrls, imgNum, UPLOAD_IMAGE_TIME_OUT_CODE, UPLOAD_IMAGE_TIME_OUT_MSG, false);
                }
            }
        };

        if (mUploadTime > 0) {
            StatisticsTrigger.getInstance().getHandler().postDelayed(runnable, mUploadTime);
        }
        UploadManager.getInstance().doUploadFile(getUploadParams(photoPath),
                new UploadCallback<UploadResult>() {
                    @Override
                    public void onProgress(long current, long total, int percent) {

                    }

                    @Override
                    public void onSuccess(UploadResult result) {
                        // The pending timer is removed before the flag is checked, so a timer that
                        // has not run yet never fires after the upload ends.
                        StatisticsTrigger.getInstance().getHandler().removeCallbacks(runnable);
                        synchronized (isFinished) {
                            if (isFinished[0]) {
                                return;
                            }
                            isFinished[0] = true;
                        }

                        // A null result yields an empty media id. That id then goes through the
                        // same URL conversion as any other.
                        String mediaId = result == null ? "" : result.getMediaId();

                        handleImageUploadFinished(urls, ddResUrls, imgNum, mediaId);

                        long endTime = System.currentTimeMillis();
                        // Statistics for a first upload with no error code record its size and
                        // elapsed milliseconds.
                        commitUploadImageUTData(firstSize, endTime - firstStartTime, null, false);
                    }
                    @Override
                    public void onException(int code, String message) {
                        StatisticsTrigger.getInstance().getHandler().removeCallbacks(runnable);
                        synchronized (isFinished) {
                            if (isFinished[0]) {
                                return;
                            }
                            isFinished[0] = true;
                        }

                        // An error takes the same branch as a timeout, except that the failure
                        // reply carries the uploader's own code and message.
                        if (mIsCaptureCompress && mRetry) {
                            retryImageUpload(urls, ddResUrls, imgNum, path);
                        } else {
                            handleImageUploadFail(urls, ddResUrls, imgNum, code, message, false);
                        }
                        long endTime = System.currentTimeMillis();
                        // Statistics are logged even when a retry has just been started. The retry
                        // logs its own entry when it ends.
                        commitUploadImageUTData(firstSize, endTime - firstStartTime, String.valueOf(code), false);
                    }

                });
    }

    /**
     * 上传单张图片完成
     *    @param urls      返回的lwURL
     * @param ddResUrls DRI返回的Url
     * @param imgNum    待上传的图片数量
     * @param mediaId   返回来的mediaid
     */
    private void handleImageUploadFinished(List<String> urls, List<String> ddResUrls, AtomicInteger imgNum,
                                           String mediaId) {
        try {
            // A media id that cannot be converted adds no URL. The counter is still decremented,
            // so the reply goes out with the URLs gathered so far.
            String httpUrl = MediaIdManager.transferToHttpUrl(mediaId);
            urls.add(httpUrl);
        } catch (MediaIdEncodingException e) {
            RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("MediaIdEncodingException ", e.getMessage()));
            e.printStackTrace();
        }
        if (imgNum == null) {
            return;
        }

        //获取imgNum减1后的值
        final int count = imgNum.decrementAndGet();
        if (count > 0) {
            return;
        }
        ProgressDialogMagician.dismissLoadingDialog();
        RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("doUploadFile stop ", String.valueOf(System.currentTimeMillis())));
        updaloadImageListSuccess(urls);
    }

    private void updaloadImageListSuccess(List<String> urls) {
        // Success reply: smileFaceScore and photoStatus at the top level, plus a "url" array. A
        // JSON error is only printed, and the partly built object is still sent.
        JSONObject dataObject = new JSONObject();
        try {
            if (mDetectResult != null) {
                dataObject.put("smileFaceScore", mDetectResult.smileFaceScore);
                dataObject.put("photoStatus", mDetectResult.photoStatus);
            }
            JSONArray attachment = new JSONArray();
            for (String url : urls) {
                attachment.put(url);
            }
            dataObject.put("url", attachment);
        } catch (Exception e) {
            e.printStackTrace();
        }

        RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("callback req ", mCallCallbackId, dataObject.toString()));
        // The order here is: optional broadcast, then the timing metric, then the page callback
        // with status OK.
        sendBroadcast(dataObject.toString());
        commit();
        //发送返回
        callback(new ActionResponse(ActionResponse.Status.OK, dataObject), mCallCallbackId);
    }

    private void commit() {
        //成功上报统计：成功，耗时
        if (mStartTime > 0) {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("isSuccess", String.valueOf(true));

            MeasureValueSet measureValueSet = MeasureValueSet.create();
            measureValueSet.setValue("upload_time", SystemClock.elapsedRealtime() - mStartTime);

            AnalyticsTracker.getInstance().commit("SmartWork", "face_recognition", dimensionValueSet, measureValueSet);
        }
    }

    private void sendBroadcast(String data) {
        // Broadcasts only when the result's callback id differed from the current request's. The
        // JSON goes into an in-process local broadcast under "extData".
        if (!mPluginError) {
            RuntimeTrace.trace(MODULE, TAG, StringConcat.concat("runtime cache " + "sendBroadcast cancel"));
            return;
        }
        Intent broadcast = new Intent("runtime_cache_action_face_recognition");
        broadcast.putExtra("extData", data);
        LocalBroadcastManager.getInstance(ServiceRegistry.getInstance().getApplicationContext()).sendBroadcast(broadcast);
    }

    private UploadParams getUploadParams(String path) {
        // Every upload, first or retry, uses the same business type. The expiry is added only when
        // it is positive.
        UploadParams params = new UploadParams();

        params.setFilePath(path);
        params.setBizType("attendPic");

        //文件过期时设置
        if (mExpiredTime > 0) {
            params.setExpiredTime(mExpiredTime);
        }

        return params;
    }

    /**
     * 上传失败时,按重试参数压缩后重新上传
     *@param urls   上传结果
     * @param imgNum 待上传图片数量
     * @param path   待上传图片的路径
     */
    private void retryImageUpload(List<String> urls, List<String> ddResUrls, AtomicInteger imgNum, String path) {

        // Copies the arguments into final locals so the worker thread and the posted runnable can
        // capture them.
        final List<String> mUrls = urls;
        final List<String> mDdResUrls = ddResUrls;
        final AtomicInteger mImgNum = imgNum;
        final String mPath = path;

        //压缩图片
        ThreadManager.createThread(TAG, 1).start(
                new Runnable() {
                    @Override
                    public void run() {
                        // Converts the retry percentages to fractions, for example 50 to 0.5f. The
                        // local named quality holds the resize factor and compress holds the
                        // quality, matching the argument order used in compressUrl.
                        float quality = mRetryResize / 100f;
                        float compress = mRetryQuality / 100f;
                        final String newPath = Compressor.getInstance().compress(mPath, quality, compress);
                        // A failed recompression ends the request with code 110003 and zero-valued
                        // statistics.
                        if (TextUtils.isEmpty(newPath)) {
                            //压缩失败
                            handleImageUploadFail(mUrls, mDdResUrls, mImgNum, UPLOAD_IMAGE_PATH_NULL_CODE, UPLOAD_IMAGE_PATH_NULL_MSG, false);
                            commitUploadImageUTData(0, 0, String.valueOf(UPLOAD_IMAGE_PATH_NULL_CODE), false);
                        } else {
                            //上传图片
                            HandlerHolder.getHandler()
                                    .postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            //大图上传开始时间
                                            final long secondStartTime = System.currentTimeMillis();
                                            final long secondSize = new File(newPath).length();
                                            // The retry has no timer and is not retried again. Its
                                            // error goes straight to handleImageUploadFail with
                                            // isRetry set, and both outcomes log statistics marked
                                            // as a retry.
                                            UploadManager.getInstance().doUploadFile(getUploadParams(newPath),
                                                    new UploadCallback<UploadResult>() {
                                                        @Override
                                                        public void onProgress(long loadedLength, long totalLength, int percent) {

                                                        }

                                                        @Override
                                                        public void onSuccess(UploadResult result) {
                                                            String mediaId = result == null ? "" : result.getMediaId();
                                                            handleImageUploadFinished(mUrls, mDdResUrls, mImgNum, mediaId);
                                                            //大图成功时,记录时间
                                                            commitUploadImageUTData(secondSize, System.currentTimeMillis() - secondStartTime, null, true);
                                                        }

                                                        @Override
                                                        public void onException(int code, String message) {
                                                            handleImageUploadFail(mUrls, mDdResUrls, mImgNum, code, message, true);
                                                            commitUploadImageUTData(secondSize, System.currentTimeMillis() - secondStartTime, String.valueOf(code), true);
                                                        }
                                                    });
                                        }
                                    }, 200);
                        }
                    }
                });
    }

    /**
     * 图片上传失败
     *
     * @param errorCode 错误码
     */
    private void handleImageUploadFail(List<String> urls, List<String> ddResUrls, AtomicInteger imgNum, int errorCode,
                                       String errorDesc, boolean isRetry) {
        // Builds the trace line with no separators between fields, for example "doUploadFile fail
        // errorCode=110008errorDesc=time outisRetry=falseimgNum=1endTime=…".
        DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();

        sb.append("doUploadFile fail ");

        sb.append("errorCode=").append(errorCode);

        sb.append("errorDesc=").append(errorDesc);

        sb.append("isRetry=").append(isRetry);

        sb.append("imgNum=").append(imgNum == null ? 0 : imgNum.get());

        sb.append("endTime=").append(System.currentTimeMillis());

        String failmsg = sb.toString();
        RuntimeTrace.trace(MODULE, TAG, failmsg);

        // With no counter, a failure is only traced and no reply is sent. Every caller in this
        // class passes a counter.
        if (imgNum == null) {
            return;
        }
        //获取imgNum减1后的值
        final int count = imgNum.decrementAndGet();
        if (count > 0) {
            return;
        }
        ProgressDialogMagician.dismissLoadingDialog();
        uploadImageListFail(urls, failmsg);
    }

    private void uploadImageListFail(List<String> urls, String msg) {
        // The failure data carries smileFaceScore only, and a JSON error there is just printed.
        JSONObject dataObject = new JSONObject();
        try {
            if (mDetectResult != null) {
                dataObject.put("smileFaceScore", mDetectResult.smileFaceScore);
            }
            JSONArray attachment = new JSONArray();
            if (urls != null) {
                for (String url : urls) {
                    attachment.put(url);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        handleAttachmentResult(dataObject);
    }

    private void handleAttachmentResult(JSONObject callbackData) {
        // The failure reply also uses status OK. The data is nested under "data", while the
        // success reply puts its fields at the top level. Since org.json drops a key whose value
        // is null, "type" does not appear in the output.
        JSONObject dataObject = new JSONObject();
        JSONObject errorObj = null;

        try {
            dataObject.put("type", errorObj);
            dataObject.put("data", callbackData);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ProgressDialogMagician.dismissLoadingDialog();
        callback(new ActionResponse(ActionResponse.Status.OK, dataObject), mCallCallbackId);
    }

    /**
     * 上传图片统计
     * @param size     图片大小
     * @param interval 上传耗时
     * @param code     上传失败code
     * @param retry    是否为重传
     */
    private void commitUploadImageUTData(long size, long interval, String code, boolean retry) {

        // The same event is logged for success and failure. With a code, only the code is
        // recorded. Without one, size and interval are recorded, for example size 204800 and
        // interval 900 for a 200 KB photo sent in 0.9 s.
        Map<String, String> args = new HashMap<String, String>();
        args.put("retry", String.valueOf(retry));
        if (!TextUtils.isEmpty(code)) {
            args.put("code", code);
        }else{
            args.put("size", String.valueOf(size));
            args.put("interval", String.valueOf(interval));
        }
        AnalyticsTracker.getInstance().ctrlClicked(null,"jsapi_biz_util_image_upload_succ",args);
    }

    /**
     * 压缩图片
     *
     * @param url 图片路径
     * @return 返回压缩后图片的路径
     */
    private String compressUrl(String url) {
        // Compresses with the first-attempt percentages, for example 85 to 0.85f. If that throws
        // anything, it tries once more with the retry percentages, and an error from that second
        // call is not caught. Without compression it returns the cached file's path, or an empty
        // string when there is none.
        String shuiyinPath = null;
        FileCache fileCache = FileCacheFactory.getFileCache();
        if (mIsCaptureCompress) {
            try {
                float resize = mResize / 100f;
                float quality = mQuality / 100f;

                shuiyinPath = Compressor.getInstance().compress(url, resize, quality);
            } catch (Throwable e) {
                float resize = mRetryResize / 100f;
                float quality = mRetryQuality / 100f;
                shuiyinPath = Compressor.getInstance().compress(url, resize, quality);
            }
        } else {
            //without compress
            File file = fileCache.getFile(url, !mIsCaptureCompress);
            shuiyinPath = file != null ? file.getAbsolutePath() : "";
        }
        return shuiyinPath;
    }

    private String getRealFilePath(Uri uri) {
        // Handles three cases. A URI with no scheme or a file: scheme uses its path. A content:
        // scheme is looked up in the media store's DATA column through the plugin's context as an
        // Activity. Any other scheme returns null.
        if (null == uri) {
            RuntimeTrace.trace(MODULE, TAG, "getRealFilePath uri is null");
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] proj = {MediaStore.Images.ImageColumns.DATA};
            Activity activity = (Activity) getContext();
            Cursor cursor = activity.managedQuery(uri, proj, null, null, null);
            if (null != cursor) {
                try {
                    // A lookup error is only printed and leaves data null, which
                    // uploadDataReceived treats as a missing path.
                    cursor.moveToFirst();
                    data = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // On API 14 and later, managed cursors are closed by the activity, so this
                    // only closes them on older systems.
                    if (Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
            }
        }
        return data;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown and clears the callback id, so a later result
        // cannot reply to the finished request's id.
        unregisterReceiver();
        super.onDestroy();

        RuntimeTrace.trace(MODULE, TAG, "FaceRecognition onDestroy " + mCallCallbackId);

        mCallCallbackId = null;
    }
}
