// Stand-in for the face SDK: its camera is a frame source the device (or a test) gives; a capture writes the next frame to a file and answers with broadcast "action_face_box_face_detected" (the result, the request's start time, or an error code when there is no frame).
package com.alibaba.dingtalk.facebox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.dingtalk.facebox.model.DetectObject;
import com.alibaba.dingtalk.facebox.model.DetectResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class FaceBoxInterface {
    public static final String ACTION_DETECTED = "action_face_box_face_detected";
    private static final FaceBoxInterface INSTANCE = new FaceBoxInterface();

    private final ConcurrentLinkedQueue<byte[]> frames = new ConcurrentLinkedQueue<>();

    public static FaceBoxInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** The camera's next frame (JPEG bytes). */
    public void onCameraFrame(byte[] jpeg) {
        if (jpeg != null) {
            frames.add(jpeg);
        }
    }

    /** The camera's next frame; null when it has none. */
    byte[] nextFrame() {
        return frames.poll();
    }

    /** The face fragment of a record or detect session; it calls its host screen back. */
    public android.support.v4.app.Fragment getFaceRecognizeFragment(com.alibaba.dingtalk.facebox.model.FaceSettingInfo info,
            com.alibaba.dingtalk.facebox.model.FaceFragmentSetting setting) {
        FaceRecognizeFragment fragment = new FaceRecognizeFragment();
        fragment.settingInfo = info;
        fragment.tips = setting == null ? null : setting.faceInfoTips;
        return fragment;
    }

    /** The face record of the model's user, from the face server. */
    public void getUserFace(Object context, com.alibaba.dingtalk.facebox.idl.model.UserFaceModel model,
            final taurus.DataCallback<com.alibaba.dingtalk.facebox.model.UserFaceResult> callback) {
        com.laiwang.idl.client.ServiceFactory.get(com.alibaba.dingtalk.facebox.idl.service.UserFaceIService.class)
                .getUserFace(model, new taurus.LoadCallback<com.alibaba.dingtalk.facebox.model.UserFaceResult>() {
                    @Override
                    public void onLoadSuccess(com.alibaba.dingtalk.facebox.model.UserFaceResult result) {
                        callback.onDataReceived(result);
                    }

                    @Override
                    public void onException(String code, String reason, Throwable throwable) {
                        callback.onException(code, reason);
                    }
                });
    }

    /** This camera has no liveness check, so a pose is needed exactly when asked for. */
    public boolean isNeedFacePoseVerify(boolean need) {
        return need;
    }

    /** Takes a photo (mode 0) or a face photo (mode 1). */
    public void detectFace(Activity activity, DetectObject object) {
        capture(activity, object);
    }

    /** Same as {@link #detectFace(Activity, DetectObject)}, from the page's context. */
    public void detectFace(Context context, DetectObject object) {
        capture(context, object);
    }

    public void nav2FacePoseActivity(Activity activity, DetectObject object) {
        capture(activity, object);
    }

    private void capture(Context activity, final DetectObject object) {
        if (activity == null || object == null) {
            return;
        }
        final Context context = activity.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            Intent intent = new Intent(ACTION_DETECTED);
            intent.setPackage(context.getPackageName());
            intent.putExtra("intent_key_face_box_face_pose_start_timestamp", object.startTimestamp);
            byte[] frame = frames.poll();
            if (frame == null) {
                intent.putExtra("intent_key_face_box_face_pose_error_code", "camera_unavailable");
            } else {
                try {
                    File photo = new File(context.getCacheDir(), "facebox_" + object.startTimestamp + ".jpg");
                    try (FileOutputStream out = new FileOutputStream(photo)) {
                        out.write(frame);
                    }
                    DetectResult result = new DetectResult();
                    result.photoStatus = object.mode == 1 ? 1 : 3;
                    result.url = Uri.fromFile(photo).toString();
                    result.callbackId = object.callbackId;
                    intent.putExtra("intent_key_face_box_face_detect_result", result);
                } catch (IOException e) {
                    intent.putExtra("intent_key_face_box_face_pose_error_code", "photo_not_saved");
                }
            }
            context.sendBroadcast(intent);
        });
    }
}
