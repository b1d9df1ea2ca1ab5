/*
 * Drives a full-screen face step for beacon attendance, either recording a face first or detecting
 * it against a stored one. `initData` reads a `BleCheckFaceModel` and an optional sticker set from
 * the intent, then builds the setting objects. `getFragment` turns those settings into the
 * recognition fragment, and retries rebuild that fragment from them. Results and errors come back
 * through `onFaceResult` and `onFaceException`. A first successful record switches the flow to
 * detection, and errors open dialogs that offer a retry or close the view. `onDestroy` always
 * broadcasts a `DetectResult` carrying the callback id, the photo URL and a status.
 */
package com.alibaba.lightapp.runtime.mvp.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.dingtalk.facebox.model.DetectObject;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.dingtalk.facebox.model.FaceFragmentSetting;
import com.alibaba.dingtalk.facebox.model.FaceSettingInfo;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckPopupWindowHelper;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.mvp.contract.FaceRecognitionFullScreenContract;
import com.laiwang.protocol.media.MediaIdEncodingException;
import com.laiwang.protocol.media.MediaIdManager;

import java.io.Serializable;

import taurus.ThreadManager;
import taurus.ResourceUtils;
import taurus.MainThreadHandler;

public class FaceRecognitionFullScreenPresenter implements FaceRecognitionFullScreenContract.Presenter {

    private final static String TAG = "FaceRecognitionFullScreenPresenter";
    /**
     * Mode values written into `FaceSettingInfo.mode`: 1 when the user already has a face on
     * record, 0 when one must be recorded first.
     */
    private final static int FACE_MODE_RECORD = 0;
    private final static int FACE_MODE_DETECT = 1;
    /**
     * Error code compared as a string in `showDetectFailResultDialog`.
     */
    private static final String DETECT_ERROR_CODE_FAIL_NOT_ME = "3";

    private final FaceRecognitionFullScreenContract.View mView;
    private final Activity mActivity;
    // intent necessary params
    private String mCorpId;
    private String mGroupId;
    private String mUserId;
    private String mCallbackId;
    private boolean mIsMock;
    private long mDeviceUid;
    private boolean mHasFace;
    private boolean mNeedBeauty;
    private DetectObject.Stickers mStickers;
    private boolean mNeedFacePose;

    // broadcast params
    private String mPhotoUrl;
    /**
     * Stays null until a success is recorded, and `onDestroy` reports null as status 2.
     */
    private Integer mPhotoStatus;

    private FaceSettingInfo mFaceSettingInfo;
    private FaceFragmentSetting mFaceFragmentSetting;
    private BleCheckFaceModel mFaceModel;

    /**
     * layout params
     */
    private final static int PREVIEW_WIDTH = 1280;
    private final static int PREVIEW_HEIGHT = 720;
    private static final int VIEW_WIDTH_DP = 230;
    private final static int FACE_INFO_TIPS_MARGIN_TOP_DP = 40;
    private final static int FACE_INFO_TIPS_TEXT_SIZE_DP = 20;
    private final static int FACE_MESSAGE_TEXT_SIZE_DP = 16;
    private final static int FACE_MESSAGE_TEXT_HEIGHT_DP = 38;

    /**
     * The activity is captured once here, so the view must already be attached to one when the
     * presenter is constructed.
     */
    public FaceRecognitionFullScreenPresenter(FaceRecognitionFullScreenContract.View view) {
        this.mView = view;
        this.mActivity = this.mView.getActivity();
    }

    @Override
    public boolean initData(Intent intent) {
        Serializable serializable = null;
        try {
            serializable = intent.getSerializableExtra("intent_key_check_in_face_recognition");
        } catch (Exception ex) {
            RuntimeTrace.trace("Beacon", TAG, "initData getSerializableExtra exception:" + CommonUtils.getStackMsg(ex));
        }

        if (serializable instanceof BleCheckFaceModel) {
            mFaceModel = (BleCheckFaceModel) serializable;
            mCorpId = this.mFaceModel.corpId;
            mGroupId = this.mFaceModel.groupId;
            mUserId = this.mFaceModel.userId;
            mCallbackId = this.mFaceModel.callbackId;
            mIsMock = mFaceModel.isMock;
            try {
                mDeviceUid = Long.parseLong(mFaceModel.deviceUid);
            } catch (Exception ex) {
                RuntimeTrace.trace("Beacon", TAG, "initData formatException");
                return false;
            }

            String hasFace = this.mFaceModel.hasFace;
            if (Boolean.FALSE.toString().equalsIgnoreCase(hasFace)) {
                this.mHasFace = false;
            } else if (Boolean.TRUE.toString().equalsIgnoreCase(hasFace)) {
                this.mHasFace = true;
            } else {
                RuntimeTrace.trace("Beacon", TAG, "initData hasFace formatException");
                return false;
            }

            this.mNeedBeauty = this.mFaceModel.needBeauty;
            this.mNeedFacePose= this.mFaceModel.needFacePose;
            try {
                // Stickers are optional: a failed read is traced and recognition goes on without a
                // watermark.
                mStickers = intent.getParcelableExtra("intent_key_check_in_face_watermark");
            } catch (Exception e) {
                mStickers = null;
                RuntimeTrace.trace("Beacon", TAG, "initData get stickers exception:" + CommonUtils.getStackMsg(e));
            }

            // The first screen shows no extra tip. Only the detect screen that follows a fresh
            // recording passes true.
            initFaceData(false);

            return true;
        } else {
            RuntimeTrace.trace("Beacon", TAG, "!(serializable instanceof BleCheckFaceModel)");
            return false;
        }
    }

    /**
     * Rebuilds both setting objects from the current fields. Call it again after `mHasFace`
     * changes, because the mode is fixed at build time.
     */
    private void initFaceData(boolean needRecordTips) {
        int widthPixels = this.mActivity.getResources().getDisplayMetrics().widthPixels;
        // Beauty is passed as an int flag: 1 when `needBeauty` is set, otherwise 0.
        int faceMagic = this.mNeedBeauty ? 1 : 0;
        mFaceSettingInfo = new FaceSettingInfo();
        mFaceSettingInfo.mode = this.mHasFace ? FACE_MODE_DETECT : FACE_MODE_RECORD;
        mFaceSettingInfo.cameraFacing = "front";
        mFaceSettingInfo.corpId = this.mCorpId;
        // to string
        mFaceSettingInfo.deviceUid = String.valueOf(this.mDeviceUid);
        mFaceSettingInfo.targetUserId = this.mUserId;
        mFaceSettingInfo.groupId = this.mGroupId;
        mFaceSettingInfo.faceMagic = faceMagic;
        mFaceSettingInfo.settingMode = 0;
        mFaceSettingInfo.from = "employee";
        mFaceSettingInfo.mStickers = this.mStickers;
        mFaceSettingInfo.disablePoseFromServer = false;
        mFaceSettingInfo.isMock = mIsMock;
        mFaceSettingInfo.needFacePose = this.mNeedFacePose;

        mFaceFragmentSetting = new FaceFragmentSetting();
        mFaceFragmentSetting.needFaceInfoTips = true;
        // The face view is 230 dp wide, while `parentWidth` is the full screen width in pixels.
        mFaceFragmentSetting.width = ThreadManager.dp2px(this.mActivity, VIEW_WIDTH_DP);
        mFaceFragmentSetting.parentWidth = widthPixels;
        mFaceFragmentSetting.previewWidth = PREVIEW_WIDTH;
        mFaceFragmentSetting.previewHeight = PREVIEW_HEIGHT;
        mFaceFragmentSetting.faceInfoTipsMarginTop = ThreadManager.dp2px(this.mActivity, FACE_INFO_TIPS_MARGIN_TOP_DP);
        mFaceFragmentSetting.faceInfoTipsTextSizeDp = FACE_INFO_TIPS_TEXT_SIZE_DP;
        mFaceFragmentSetting.faceMessageTextHeight = ThreadManager.dp2px(this.mActivity, FACE_MESSAGE_TEXT_HEIGHT_DP);
        mFaceFragmentSetting.faceMessageTextSizeDp = FACE_MESSAGE_TEXT_SIZE_DP;
        // The record-recognition tip appears only on the detect screen built right after a face
        // was just recorded.
        mFaceFragmentSetting.faceInfoTips = needRecordTips ? this.mActivity.getString(
                R.string.dt_device_bluetooth_attendance_record_recognition) : null;
    }

    @Override
    public Fragment getFragment() {
        return FaceBoxInterface.getInterfaceImpl().getFaceRecognizeFragment(mFaceSettingInfo, mFaceFragmentSetting);
    }

    @Override
    public void onDestroy() {
        // Sent on every teardown, including cancel. Listeners tell the cases apart by status: 1
        // after a success, 2 otherwise, with the URL null in the second case.
        Intent intent = new Intent("action_face_box_face_detected");
        final DetectResult result = new DetectResult();
        result.photoStatus = this.mPhotoStatus == null ? 2 :
                this.mPhotoStatus.intValue();
        result.callbackId = this.mCallbackId;
        result.url = mPhotoUrl;
        intent.putExtra("intent_key_face_box_face_detect_result", result);
        this.mActivity.sendBroadcast(intent);
    }

    @Override
    public void onFaceResult(String photoUrl) {
        RuntimeTrace.trace("Beacon", TAG, "onDataReceived hasFace:" + this.mHasFace + ", result:" +
                (photoUrl == null ? "" : photoUrl));
        // The result arrives as a media id and is turned into a URL. If encoding fails, the raw
        // value is kept and passed on.
        if(photoUrl != null) {
            try {
                photoUrl = MediaIdManager.convertToUrl(photoUrl);
            } catch (MediaIdEncodingException e) {
                e.printStackTrace();
            }
        }

        // Mock runs are left out of the performance statistics.
        if (!mIsMock && this.mFaceModel != null) {
            RuntimeStatistics.doCommitBleFacePerformanceSuccess(this.mHasFace, this.mFaceModel.startFaceTime, this.mFaceModel.getRetryCount());
        }

        // In detect mode a match finishes the flow: the URL and status 1 are stored for
        // `onDestroy` to report.
        if (this.mHasFace) {
            toSendResultBroadcast(photoUrl);
        } else {
            // Marking the model lets later code that reads it, such as the pose helper, see the
            // face as recorded. If there is no model, `mHasFace` stays false and the rebuilt
            // settings remain in record mode.
            if (this.mFaceModel != null) {
                // 成功录入
                this.mFaceModel.hasFace = String.valueOf(true);
                this.mHasFace = true;
            }

            initFaceData(true);
            final String finalResult = photoUrl;
            // With the config on, the flow finishes one second after recording and returns the
            // record photo. Otherwise the fragment is rebuilt, now in detect mode, for an
            // immediate check.
            if (BeaconConfig.isEnableBleCheckAfterRecord()) {
                MainThreadHandler.get().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toSendResultBroadcast(finalResult);
                    }
                }, 1000);
            } else {
                mView.initFragment();
            }
        }
    }

    /**
     * Stores the outcome and closes the view. The broadcast itself is sent from `onDestroy`.
     */
    private void toSendResultBroadcast(String photoUrl) {
        this.mPhotoUrl = photoUrl;
        this.mPhotoStatus = 1;
        this.mView.dismiss();
    }

    @Override
    public void onFaceException(String code, String msg) {
        RuntimeTrace.trace("Beacon", TAG, "onException hasFace:" + this.mHasFace + ", code:" + code + ", msg:" + msg);

        // Failures are counted by code and by whether the user had a face, except in mock runs.
        if (!mIsMock) {
            RuntimeStatistics.doCommitBleFacePerformanceFailed(this.mHasFace, code);
        }

        if (this.mHasFace) {
            showDetectFailResultDialog(code);
        } else {
            showRecordExceptionDialog(code, msg);
        }
    }

    @Override
    public void onNeedFacePose() {
        RuntimeTrace.trace("Beacon", TAG, "onNeedFacePose");
        final BleCheckPopupWindowHelper instance = BleCheckPopupWindowHelper.getInstance();
        instance.dealFacePose(this.mActivity, this.mFaceModel, mStickers, 0, true);
        mView.dismiss();
    }

    private void showRecordExceptionDialog(String code, String msg) {
        // A feature conflict shows the caller's message with only a cancel button, because the
        // confirm text is null.
        if("dido_face_feature_conflict".equals(code)) {
            showExceptionDialog(msg, ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_re_enter_short),
                    null, ResourceUtils.getString(R.string.and_cancel));

        } else if("record_timeout".equals(code)) {
            // Newlines in the timeout tip are replaced with commas so it reads as one line in the
            // dialog message.
            showExceptionDialog(msg, ResourceUtils.getString(R.string.dt_facebox_record_timeout_msg_tips).replace("\n", ","),
                    ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_retry_now), ResourceUtils.getString(R.string.and_cancel));

        } else {
            showExceptionDialog(ResourceUtils.getString(R.string.atm_face_scan_failed),
                    ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_check_network),
                    ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_retry_now), ResourceUtils.getString(R.string.and_cancel));
        }
    }

    private void showDetectFailResultDialog(String code) {
        // A null code cannot be used in the string switch, so it gets the generic network-failure
        // dialog.
        if (code == null) {
            showExceptionDialog(ResourceUtils.getString(R.string.dt_facebox_face_recognition_fail),
                    ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_check_network),
                    ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_retry_now), ResourceUtils.getString(R.string.and_cancel));
            return;
        }

        switch (code) {
            case DETECT_ERROR_CODE_FAIL_NOT_ME:
                showExceptionDialog(ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_recognition_fail_conflict),
                        ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_re_enter_short),
                        ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_retry_now), ResourceUtils.getString(R.string.dt_common_i_know));
                break;
            case "detect_face_pose_fail":
                // Forces pose checking on the next fragment built by a retry, then shares the
                // timeout dialog.
                this.mFaceSettingInfo.needFacePose = true;
                // falls through to the retry dialog
            case "detect_timeout":
                showExceptionDialog(ResourceUtils.getString(R.string.dt_facebox_face_recognition_fail),
                        ResourceUtils.getString(R.string.dt_facebox_recognize_failed_retry_please),
                        ResourceUtils.getString(R.string.at_try_again), ResourceUtils.getString(R.string.and_cancel));
                break;
            default:
                showExceptionDialog(ResourceUtils.getString(R.string.dt_facebox_face_recognition_fail),
                        ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_check_network),
                        ResourceUtils.getString(R.string.dt_device_bluetooth_attendance_retry_now), ResourceUtils.getString(R.string.and_cancel));
                break;
        }
    }

    /**
     * The dialog cannot be cancelled by touch or back. Cancel closes both the dialog and the view,
     * and confirm closes only the dialog and starts a retry.
     */
    private void showExceptionDialog(String title, String message, String confirmText, String negativeText) {
        final DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this.mActivity);
        builder.setTitle(title).setMessage(message).setCancelable(false)
                .setNegativeButton(negativeText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mView.dismiss();
                                builder.dismissDialog();
                            }
                        });
        // An empty or null confirm text leaves the dialog with a cancel button only.
        if(!TextUtils.isEmpty(confirmText)) {
            builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            builder.dismissDialog();
                            retryFaceRecognition();
                        }
                    });
        }
        builder.show();
    }

    /**
     * Passes the view a freshly built fragment from the current settings.
     */
    private void retryFaceRecognition() {
        mView.retry(getFragment());
    }
}
