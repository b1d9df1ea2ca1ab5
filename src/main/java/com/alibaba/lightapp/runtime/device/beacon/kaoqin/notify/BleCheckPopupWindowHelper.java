/*
 * Keeps one shared helper that shows attendance reminder popups over the current top activity,
 * starts face-pose verification or photo capture through FaceBoxInterface, and turns the FaceBox
 * result broadcast into a confirm request, a failure popup or a local result broadcast. The helper
 * holds state that several calls share: the popup that is showing, its priority and creation tag,
 * and one pending face-pose model and one pending photo model, each paired with a start timestamp.
 * Before FaceBox is launched, the face and photo entry points register the single result receiver
 * and record the start timestamp. The receiver then uses the timestamp echoed in the result intent
 * to decide which pending flow the result belongs to. Popup creation and display are always posted
 * to the main thread, so a true return from a show call means only that the popup was scheduled.
 */
package com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface;
import com.alibaba.android.dingtalk.smartwork.idl.model.PunchEventConfirmRequest;
import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.dingtalk.facebox.enumerate.EnumBlePhotoStatus;
import com.alibaba.dingtalk.facebox.model.DetectObject;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.BleCheckPopupWindowStatistic;
import com.alibaba.lightapp.runtime.idl.model.BleCheckConfirmRequest;
import com.alibaba.lightapp.runtime.miniapp.MiniAppTaskManager;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigatorUtil;
import com.alibaba.wukong.auth.AuthService;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import taurus.LongParser;
import taurus.MainThread;
import taurus.PunchEventModel;
import taurus.PunchEventNotifyPopupWindow;
import taurus.ResourceUtil;
import taurus.ServiceRegistry;
import taurus.StringUtil;

/**
 * 人脸相关弹框统一帮助类
 */
public class BleCheckPopupWindowHelper {

    /**
     * Priorities are compared only while a popup is showing. A new popup is refused when its
     * priority is lower than mPriority, and an equal or higher priority replaces the current
     * popup. For example, if a RESULT popup (2) is showing and a NORMAL one (0) arrives, the new
     * one is refused with FACE_POPUP_WINDOW_SHOW_FAIL_LOW_PRIORITY.
     */
    public static final int PRIORITY_MOCK = -1;
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_CONFIRM_FACE_RECOGNIZE = 1;
    public static final int PRIORITY_RESULT = 2;
    private static final String TAG = "BleCheckPopupWindowHelper";
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile BleCheckPopupWindowHelper mInstance;

    /**
     * 直接弹框提醒
     */
    private BleCheckNotifyPopupWindow mNotifyPopupWindow;
    /**
     * Each show dismisses both popups first and then assigns only one of these two fields.
     */
    private PunchEventNotifyPopupWindow mPunchEventNotifyPopupWindow;
    /**
     * Holds the creation time of the popup shown most recently. A timeout runnable compares its
     * own captured tag with this value, so an old timeout cannot close a newer popup.
     */
    private long mTag;
    /**
     * Holds the priority of the last accepted popup. It is not reset on dismiss, and it only
     * matters while a popup is still showing.
     */
    private int mPriority = PRIORITY_NORMAL;

    /**
     * Created and registered at most once. The face-pose flow and the photo flow share this
     * receiver.
     */
    private BroadcastReceiver mBroadcastReceiver;

    /**
     * These are the pending requests that the receiver consumes. Each one is cleared after its
     * result is handled, so a repeated broadcast with the same timestamp is ignored.
     */
    private BleCheckFaceModel mTodoFacePoseFaceModel;
    private PunchEventModel mTodoTakePhotoModel;

    /**
     * These timestamps travel to FaceBox in DetectObject.startTimestamp and come back in the
     * result intent. The face-pose value uses wall-clock time and the photo value uses
     * SystemClock.elapsedRealtime.
     */
    private long mToDoFacePoseStartTimestamp;
    private long mToDoTakePhotoStartTimestamp;

    /**
     * Built lazily and then reused for every registration.
     */
    private IntentFilter mIntentFilter;

    private BleCheckPopupWindowHelper() {
    }

    /**
     * The first null check avoids locking after creation. The second check, inside the lock, stops
     * two threads from both creating an instance.
     */
    public static BleCheckPopupWindowHelper getInstance() {
        if (mInstance == null) {
            synchronized (BleCheckPopupWindowHelper.class) {
                if (mInstance == null) {
                    mInstance = new BleCheckPopupWindowHelper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 显示蓝牙考勤提醒弹框
     *
     * @param bleCheckNotifyObject
     * @param timeoutMillis
     */
    public boolean showBleCheckPopupWindow(final BleCheckNotifyObject bleCheckNotifyObject, final long timeoutMillis, final String source) {
        if (bleCheckNotifyObject == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] showBleCheckPopupWindow bleCheckNotifyObject == null");
            return false;
        }

        // Returns null when there is no top activity, when the page opts out through meta-data,
        // when there is no open id, or when the screen is in landscape.
        final Activity activity = getTopActivity();

        if (activity == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] showBleCheckPopupWindow activity == null");
            // 处理回调返回事件
            dealReturnCase(bleCheckNotifyObject, EnumBlePhotoStatus.FACE_POPUP_WINDOW_SHOW_FAIL_INVALID_ACTIVITY);
            return false;
        }
        // PUSH过期场景不展示弹框
        Map<String, String> extension = bleCheckNotifyObject.getExtension();
        // A missing or unparsable pushExpireTimestamp parses to 0 and is passed to checkExpire as
        // is. An expired push returns false without a callback broadcast, unlike the
        // invalid-activity case.
        if (extension != null && BleCheckNotifyObjectHelper.checkExpire(LongParser.parse(extension.get("pushExpireTimestamp"), 0L))) {
            return false;
        }
        return showBleCheckPopupWindow(activity, bleCheckNotifyObject, timeoutMillis, source);
    }

    /**
     * 显示蓝牙考勤提醒弹框
     *
     * @param activity
     * @param bleCheckNotifyObject
     * @param timeoutMillis
     */
    private boolean showBleCheckPopupWindow(final Activity activity,
                                            final BleCheckNotifyObject bleCheckNotifyObject,
                                            final long timeoutMillis, final String statisticsSource) {
        // 判断优先级
        final int priority = bleCheckNotifyObject.getPriority();
        // The priority check applies only when one of the two popup kinds is currently visible.
        // With nothing showing, any priority is accepted.
        if ((mNotifyPopupWindow != null && mNotifyPopupWindow.isShowing())
            || (mPunchEventNotifyPopupWindow != null && mPunchEventNotifyPopupWindow.isShowing())) {
            if (priority < mPriority) {
                RuntimeTrace.trace("Beacon", TAG, StringUtil.concat(new String[]{"[Beacon] [Popup] showBleCheckPopupWindow priority < currentPriority priority:", String.valueOf(priority), "; currentPriority", String.valueOf(mPriority)}));
                dealReturnCase(bleCheckNotifyObject, EnumBlePhotoStatus.FACE_POPUP_WINDOW_SHOW_FAIL_LOW_PRIORITY);
                return false;
            }
        }
        // The accepted priority is stored at once, before the popup is posted to and shown on the
        // main thread.
        mPriority = priority;
        // Both runnables capture this tag, but mTag itself is only updated once the popup has been
        // shown on the main thread.
        final long tag = System.currentTimeMillis();
        // 通知信息超时
        if (timeoutMillis > 0) {
            MainThread.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // For example, popup A is created with tag 1000 and a 5000 ms timeout, and
                    // popup B sets mTag to 3000. When A's runnable runs at 6000, it sees 1000 !=
                    // 3000 and leaves B open.
                    if (tag == mTag) {
                        dismissTopRemindPopupWindow();
                    }
                }
            }, timeoutMillis);
        }
        // All view work runs on the main thread. This method returns before the popup is actually
        // displayed.
        MainThread.getHandler().post(new Runnable() {
            @Override
            public void run() {
                // Any reminder that is still visible fades out before its replacement is built.
                dismissTopRemindPopupWindowWithAlphaAnim();
                // The object's style flag picks between the SmartWork punch-event popup and the
                // local BleCheckNotifyPopupWindow, and both are fed from the same notify object.
                if (bleCheckNotifyObject.isNewPunchEventStyle()) {
                    mPunchEventNotifyPopupWindow = SmartWorkInterface.getInterfaceImpl().getNewPunchEventNotifyPopupWindow(activity);
                    mPunchEventNotifyPopupWindow
                        .setContentBarColor(bleCheckNotifyObject.getContentBarColor())
                        .setPunchBizTitle(bleCheckNotifyObject.getPunchBizTitle())
                        .setPunchRuleTitle(bleCheckNotifyObject.getPunchRuleTitle())
                        .setPunchContent(bleCheckNotifyObject.getPunchContent())
                        .setPunchIcon(bleCheckNotifyObject.getPunchIcon())
                        .setPunchContentIcon(bleCheckNotifyObject.getPunchContentIcon())
                        .setPunchLeftButton(bleCheckNotifyObject.getPunchLeftButton(), bleCheckNotifyObject.getLeftClickListener())
                        .setPunchRightButton(bleCheckNotifyObject.getPunchRightButton(), bleCheckNotifyObject.getRightClickListener())
                        .setCancelButton(bleCheckNotifyObject.isShowCancel(), bleCheckNotifyObject.getCancelClickListener())
                        .setUpSlideListener(bleCheckNotifyObject.getUpSlideListener())
                    ;
                    mPunchEventNotifyPopupWindow.setOnDismissListener(bleCheckNotifyObject.getOnDismissListener());
                    mPunchEventNotifyPopupWindow.show(activity);
                    RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] showPunchEventPopupWindow show success");
                } else {
                    mNotifyPopupWindow = new BleCheckNotifyPopupWindow(activity);
                    mNotifyPopupWindow.setSpaceTitle(bleCheckNotifyObject.getSpaceTitle()).setTitle(bleCheckNotifyObject.getTitle())
                        .setShowTag(bleCheckNotifyObject.isShowTag())
                        .setTagContent(bleCheckNotifyObject.getTagContent())
                        .setContent(bleCheckNotifyObject.getContent())
                        .setIcon(bleCheckNotifyObject.getIcon())
                        .setIcon(bleCheckNotifyObject.getIconResId(), bleCheckNotifyObject.getIconColorResId())
                        .setLeftButton(bleCheckNotifyObject.getLeftButton(), bleCheckNotifyObject.getLeftClickListener())
                        .setRightButton(bleCheckNotifyObject.getRightButton(), bleCheckNotifyObject.getRightClickListener())
                        .setCancelButton(bleCheckNotifyObject.isShowCancel(), bleCheckNotifyObject.getCancelClickListener())
                        .setUpSlideListener(bleCheckNotifyObject.getUpSlideListener());
                    mNotifyPopupWindow.setOnDismissListener(bleCheckNotifyObject.getOnDismissListener());
                    mNotifyPopupWindow.show(activity);
                    RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] showBleCheckPopupWindow show success");
                }
                // The tag is only published after show, so a timeout from a show that never ran
                // cannot match.
                mTag = tag;
            }
        });
        // 打点
        Map<String, String> extension = bleCheckNotifyObject.getExtension();
        // Statistics are only committed when the notify object carries an extension map. The
        // face-pose failure object has none.
        if (extension != null) {
            showBleCheckWindowStatistic(statisticsSource, extension.get("checkWay"), extension.get("windowType"));
        }
        // True means the popup was scheduled, not that it is already visible.
        return true;
    }

    /**
     * 显示人脸识别弹框
     *
     * @param bleCheckFaceModel
     */
    public void showFaceRecognizeWindow(BleCheckFaceModel bleCheckFaceModel) {
        if (bleCheckFaceModel == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] showFaceRecognizeWindow bleCheckFaceModel == null");
            return;
        }

        final Activity activity = getTopActivity();

        // Only a FragmentActivity is accepted. Anything else, including null, is reported back
        // through the callback broadcast with FACE_POPUP_WINDOW_SHOW_FAIL_INVALID_ACTIVITY.
        if (!(activity instanceof FragmentActivity)) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] showFaceRecognizeWindow activity == null");
            dealReturnCase(bleCheckFaceModel, EnumBlePhotoStatus.FACE_POPUP_WINDOW_SHOW_FAIL_INVALID_ACTIVITY);
            return;
        }

        // A visible reminder fades out before the face flow starts, so it does not sit over the
        // verification screen.
        if (mNotifyPopupWindow != null && mNotifyPopupWindow.isShowing()) {
            dismissTopRemindPopupWindowWithAlphaAnim();
        } else if (mPunchEventNotifyPopupWindow != null && mPunchEventNotifyPopupWindow.isShowing()) {
            dismissTopRemindPopupWindowWithAlphaAnim();
        }
        // Stickers are built before needFacePose is updated, and they are reused by either branch
        // below.
        DetectObject.Stickers stickers = buildStickers(bleCheckFaceModel);

        // 获取当前手机是否需要进行表情检测
        bleCheckFaceModel.needFacePose = FaceBoxInterface.getInterfaceImpl().isNeedFacePoseVerify(bleCheckFaceModel.needFacePose);

        // 需要表情检测时直接进入表情认证页面，否则跳转考勤弹框页面
        if (LongParser.parse(bleCheckFaceModel.hasFace, false) && bleCheckFaceModel.needFacePose && !ConfigInterface.getInterfaceImpl().getLemonBooleanValue(ConfigKey.SWORK_FACE_POSE_ENABLE_USE_BLINKED_STATUS, false)) {
            // The face-pose path runs only when hasFace parses true, the device needs pose
            // verification, and the blinked-status config switch is off. The receiver is
            // registered before launch so the result broadcast is not missed.
            registerFaceDetectedBroadcastReceiver();
            mTodoFacePoseFaceModel = bleCheckFaceModel;
            // This wall-clock start time is passed through dealFacePose into
            // DetectObject.startTimestamp. The receiver matches the echoed extra against it.
            // useCallback is false, so the DetectObject gets no callbackId.
            mToDoFacePoseStartTimestamp = System.currentTimeMillis();
            dealFacePose(activity, bleCheckFaceModel, stickers, mToDoFacePoseStartTimestamp, false);
        } else {
            // Otherwise the attendance popup activity takes over the model and stickers, and no
            // pending state is recorded here.
            RuntimeNavigatorUtil.nav2AttendancePopupWindowActivity(activity, bleCheckFaceModel, stickers);
        }
    }

    /**
     * 打开拍照页面
     *
     * @param photoModel
     */
    public void dealTakePhotoAction(final PunchEventModel photoModel) {
        if (photoModel == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] dealTakePhotoAction photoModel == null");
            return;
        }
        Activity activity = getTopActivity();

        // Unlike the face flow, an invalid activity here only traces and sends no callback
        // broadcast.
        if (!(activity instanceof FragmentActivity)) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] dealTakePhotoAction activity == null");
            return;
        }

        if (mNotifyPopupWindow != null && mNotifyPopupWindow.isShowing()) {
            dismissTopRemindPopupWindowWithAlphaAnim();
        } else if (mPunchEventNotifyPopupWindow != null && mPunchEventNotifyPopupWindow.isShowing()) {
            dismissTopRemindPopupWindowWithAlphaAnim();
        }

        DetectObject detectObject = new DetectObject();

        // Photo stickers take the model's timestamp as a long directly and put the model's address
        // into the address slot.
        detectObject.stickers = buildStickers(photoModel.timestamp, photoModel.userName, photoModel.address);
        detectObject.needBeauty = photoModel.needBeauty;
        detectObject.cameraDevice = 1;
        // 拍照
        detectObject.mode = 0;

        // The timestamp is stored before registering and launching, so a result that arrives
        // quickly can still be matched.
        mToDoTakePhotoStartTimestamp = SystemClock.elapsedRealtime();
        detectObject.startTimestamp = mToDoTakePhotoStartTimestamp;
        mTodoTakePhotoModel = photoModel;
        // Registering does nothing when the receiver already exists.
        registerFaceDetectedBroadcastReceiver();
        FaceBoxInterface.getInterfaceImpl().detectFace(activity, detectObject);
    }

    /**
     * 生成水印信息
     *
     * @param bleCheckFaceModel
     * @return
     */
    public DetectObject.Stickers buildStickers(BleCheckFaceModel bleCheckFaceModel) {
        if (bleCheckFaceModel == null) {
            return null;
        }

        // The string timestamp is parsed to a long, and deviceName fills the sticker address.
        return buildStickers(LongParser.parse(bleCheckFaceModel.timestamp), bleCheckFaceModel.userName, bleCheckFaceModel.deviceName);
    }

    private DetectObject.Stickers buildStickers(long timestamp, String userName, String deviceName) {
        DetectObject.Stickers stickers = new DetectObject.Stickers();
        // A timestamp of 0 or less leaves time and date unset, so only username and address are
        // filled. Formatting uses the default locale and time zone, giving values such as "08:05"
        // and a yyyy.MM.dd date.
        if (timestamp > 0) {
            final Date date = new Date(timestamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            SimpleDateFormat dateFormatTimeStamp = new SimpleDateFormat("yyyy.MM.dd");
            stickers.time = dateFormat.format(date);
            stickers.dateWeather = dateFormatTimeStamp.format(date);
        }
        stickers.username = userName;
        stickers.address = deviceName;
        return stickers;
    }

    /**
     * 消失提醒弹框
     */
    public void dismissTopRemindPopupWindow() {
        // Each popup is dismissed at once and its reference cleared. A popup that exists but is
        // not showing keeps its reference.
        if (mNotifyPopupWindow != null && mNotifyPopupWindow.isShowing()) {
            mNotifyPopupWindow.dismiss();
            mNotifyPopupWindow = null;
        }
        if (mPunchEventNotifyPopupWindow != null && mPunchEventNotifyPopupWindow.isShowing()) {
            mPunchEventNotifyPopupWindow.dismiss();
            mPunchEventNotifyPopupWindow = null;
        }
    }

    /**
     * 消失提醒弹框(过渡动画)
     */
    public void dismissTopRemindPopupWindowWithAlphaAnim() {
        // The reference is cleared as soon as the fade animation starts, so a later check of
        // isShowing no longer sees this popup.
        if (mNotifyPopupWindow != null && mNotifyPopupWindow.isShowing()) {
            mNotifyPopupWindow.playDismissAnim();
            mNotifyPopupWindow = null;
        }
        if (mPunchEventNotifyPopupWindow != null && mPunchEventNotifyPopupWindow.isShowing()) {
            mPunchEventNotifyPopupWindow.playDismissAnim();
            mPunchEventNotifyPopupWindow = null;
        }
    }

    /**
     * 处理回调返回事件
     *
     * @param bleCheckNotifyObject
     */
    private void dealReturnCase(BleCheckNotifyObject bleCheckNotifyObject, EnumBlePhotoStatus enumBlePhotoStatus) {
        // A callback is sent only for objects whose intent action is action_ble_face_detected. The
        // broadcast carries the given failure status and a null url.
        String intentAction = bleCheckNotifyObject.getIntentAction();
        if (TextUtils.isEmpty(intentAction)) {
            return;
        }

        if ("action_ble_face_detected".equals(intentAction)) {
            sendBroadcast(null, bleCheckNotifyObject.getCallbackId(), enumBlePhotoStatus.getValue());
        }
    }

    /**
     * 处理回调返回事件
     *
     * @param bleCheckFaceModel
     */
    private void dealReturnCase(final BleCheckFaceModel bleCheckFaceModel, final EnumBlePhotoStatus enumBlePhotoStatus) {
        // This always broadcasts, with no intent-action check, even when callbackId is empty.
        sendBroadcast(null, bleCheckFaceModel.callbackId, enumBlePhotoStatus.getValue());
    }

    private Activity getTopActivity() {
        Activity activity = MiniAppTaskManager.getInstance().getTopActivity();

        if (activity != null) {
            // The default of 1 means enabled, which applies when the meta-data is missing or the
            // lookup throws.
            int notificationEnabled = 1;
            try {
                ActivityInfo actInfo = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
                if (actInfo != null && actInfo.metaData != null) {
                    // A page that declares any value other than 1 for this key suppresses every
                    // popup and face flow started through getTopActivity.
                    notificationEnabled = actInfo.metaData.getInt("com.alibaba-inc.ding.notification.enabled", 1);
                    RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] getTopActivity notification.enabled:" + notificationEnabled);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // 当前页面是否禁止使用通知弹框
            if (1 != notificationEnabled) {
                return null;
            }
            // 未获取到有效的 openId
            if (AuthService.getInstance().getOpenId() <= 0) {
                // Without a positive open id, no popup is shown.
                RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] getTopActivity getOpenId <= 0");
                return null;
            }
            // 当前是否为横屏状态
            if (activity.getResources() != null
                && activity.getResources().getConfiguration() != null
                && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] getTopActivity ORIENTATION_LANDSCAPE");
                return null;
            }
            return activity;
        }

        return null;
    }

    /**
     * 打点
     *
     * @param source
     * @param checkWay
     * @param windowType
     */
    private void showBleCheckWindowStatistic(String source, String checkWay, String windowType) {
        // This is only reached from the show path when an extension map is present.
        BleCheckPopupWindowStatistic.commitPopupWindowShow(source, checkWay, windowType);
    }

    /**
     * 打开表情认证页面
     */
    public void dealFacePose(Activity activity, BleCheckFaceModel bleCheckFaceModel, DetectObject.Stickers stickers, long startTimestamp, boolean useCallback) {
        // A null activity or null model returns silently, with no callback broadcast.
        if (activity == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] dealFacePose activity == null");
            return;
        }
        if (bleCheckFaceModel == null) {
            RuntimeTrace.trace("Beacon", TAG, "[Beacon] [Popup] dealFacePose bleCheckFaceModel == null");
            return;
        }

        DetectObject detectObject = new DetectObject();
        detectObject.userId = bleCheckFaceModel.userId;
        detectObject.corpId = bleCheckFaceModel.corpId;
        detectObject.stickers = stickers;
        detectObject.groupId = bleCheckFaceModel.groupId;
        detectObject.needBeauty = bleCheckFaceModel.needBeauty;
        // The settings are copied from the face model. The pose-verification mode is chosen below.
        detectObject.cameraDevice = 1;
        // 表情认证
        detectObject.mode = 1;
        detectObject.startTimestamp = startTimestamp;
        // The callbackId is copied only on request. The internal call from showFaceRecognizeWindow
        // passes false, so that flow relies on the start timestamp instead.
        if (useCallback) {
            detectObject.callbackId = bleCheckFaceModel.callbackId;
        }

        // The result comes back asynchronously as the FaceBox broadcast that the receiver handles.
        FaceBoxInterface.getInterfaceImpl().nav2FacePoseActivity(activity, detectObject);
    }


    /**
     * 注册广播接收器
     */
    private void registerFaceDetectedBroadcastReceiver() {
        // Registration happens once, and later calls reuse the existing receiver.
        if (mBroadcastReceiver != null) return;
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent resultIntent) {
                if (resultIntent == null) return;
                // 接下来的逻辑只处理自己发出的请求
                long startTimestamp = resultIntent.getLongExtra("intent_key_face_box_face_pose_start_timestamp", -1);
                // The face-pose flow is checked first. If both stored timestamps equal the echoed
                // value, the face-pose result wins and the photo branch is skipped by the return.
                boolean dealFacePoseResult = mToDoFacePoseStartTimestamp == startTimestamp;

                if (dealFacePoseResult && mTodoFacePoseFaceModel != null) {
                    dealOnReceiveFacePoseBroadcast(resultIntent, mTodoFacePoseFaceModel);
                    // 清空数据
                    mTodoFacePoseFaceModel = null;
                    return;
                }

                boolean dealTakePhotoResult = mToDoTakePhotoStartTimestamp == startTimestamp;
                if (dealTakePhotoResult && mTodoTakePhotoModel != null) {
                    dealOnReceiveTakePhotoBroadcast(resultIntent, mTodoTakePhotoModel);
                    // 清空数据
                    mTodoTakePhotoModel = null;
                }
            }

        };
        try {
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app. If registration
            // throws, the exception is only traced and mBroadcastReceiver stays set, so later
            // calls do not try again.
            ServiceRegistry.getInstance().getContext().registerReceiver(mBroadcastReceiver, getFacePoseIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            RuntimeTrace.trace("lightapp", TAG, CommonUtils.getAppendString("[Beacon] [Popup] registerFaceDetectedBroadcastReceiver exception:", CommonUtils.getStackMsg(e)));
        }
    }

    public IntentFilter getFacePoseIntentFilter() {
        if (mIntentFilter == null) {
            // The filter action matches the one checked in both result handlers.
            mIntentFilter = new IntentFilter("action_face_box_face_detected");
        }
        return mIntentFilter;
    }

    /**
     * 处理人脸认证回调
     *
     * @param resultIntent
     * @param bleCheckFaceModel
     */
    public void dealOnReceiveFacePoseBroadcast(Intent resultIntent, BleCheckFaceModel bleCheckFaceModel) {
        // This public handler can be called directly, so it checks the action itself as well as
        // the receiver filter.
        if (resultIntent == null || bleCheckFaceModel == null) return;
        if (!"action_face_box_face_detected".equals(resultIntent.getAction()))
            return;

        Serializable detectResultObject = resultIntent.getSerializableExtra("intent_key_face_box_face_detect_result");
        String errorCode = resultIntent.getStringExtra("intent_key_face_box_face_pose_error_code");

        // A payload that is not a DetectResult is treated as a failure, using the error-code
        // extra, which may be null.
        if (detectResultObject instanceof DetectResult) {
            DetectResult result = (DetectResult) detectResultObject;
            /*
             * 状态 1 和 3 在这里都算作是成功的拍照，但是本次打卡结果需要依据服务端返回来看
             */
            if (result.photoStatus == 1
                || result.photoStatus == 3) {

                // 来自打卡事件时走 confirmPunch
                if (!bleCheckFaceModel.isFromPunchEvent) {
                    // The non-punch-event path builds a Bluetooth check confirm request, with
                    // deviceUid and timestamp parsed from strings to long.
                    BleCheckConfirmRequest checkConfirmRequest = new BleCheckConfirmRequest();
                    checkConfirmRequest.corpId = bleCheckFaceModel.corpId;
                    checkConfirmRequest.userId = bleCheckFaceModel.userId;
                    checkConfirmRequest.deviceUid = LongParser.parse(bleCheckFaceModel.deviceUid);
                    checkConfirmRequest.checkTime = LongParser.parse(bleCheckFaceModel.timestamp);
                    checkConfirmRequest.bluetoothToken = bleCheckFaceModel.bluetoothToken;
                    dealFacePoseSuccess(checkConfirmRequest, bleCheckFaceModel, result.url);
                } else {
                    PunchEventConfirmRequest punchEventRequest = new PunchEventConfirmRequest();
                    punchEventRequest.outerId = bleCheckFaceModel.outerId;
                    punchEventRequest.bizCode = bleCheckFaceModel.bizCode;
                    punchEventRequest.corpId = bleCheckFaceModel.corpId;
                    punchEventRequest.bizContext = bleCheckFaceModel.bizContext;
                    punchEventRequest.ppContext = bleCheckFaceModel.ppContext;
                    // The punch-event path bypasses dealFacePoseSuccess, so it commits no
                    // performance statistic and sends no callback broadcast.
                    BleCheckRemoteHelper.getInstance().confirmPunch(punchEventRequest, result.url);
                }
            } else {
                // Any other photo status is reported with the fixed error code "10001".
                dealFacePoseFail(bleCheckFaceModel, "10001");
            }
        } else {
            dealFacePoseFail(bleCheckFaceModel, errorCode);
        }
    }

    /**
     * 处理打开拍照页面回调
     *
     * @param resultIntent
     * @param photoModel
     */
    public void dealOnReceiveTakePhotoBroadcast(Intent resultIntent, PunchEventModel photoModel) {
        if (resultIntent == null || photoModel == null) return;
        if (!"action_face_box_face_detected".equals(resultIntent.getAction()))
            return;

        Serializable detectResultObject = resultIntent.getSerializableExtra("intent_key_face_box_face_detect_result");
        // Here a payload that is not a DetectResult is ignored silently, with no failure popup.
        if (!(detectResultObject instanceof DetectResult)) return;

        DetectResult result = (DetectResult) detectResultObject;
        // 注意下面这个值和上面的例子不一样，这个状态为0
        if (result.photoStatus == 0) {
            // Only status 0 confirms the punch. Every other status does nothing.
            PunchEventConfirmRequest punchEventRequest = new PunchEventConfirmRequest();
            punchEventRequest.outerId = photoModel.outerId;
            punchEventRequest.bizCode = photoModel.bizCode;
            punchEventRequest.corpId = photoModel.corpId;
            punchEventRequest.bizContext = photoModel.bizContext;
            punchEventRequest.ppContext = photoModel.ppContext;

            BleCheckRemoteHelper.getInstance().confirmPunch(punchEventRequest, result.url);
        }
    }


    /**
     * 处理表情识别成功操作
     *
     * @param bleCheckConfirmRequest
     * @param bleCheckFaceModel
     * @param url
     */
    private void dealFacePoseSuccess(BleCheckConfirmRequest bleCheckConfirmRequest, BleCheckFaceModel bleCheckFaceModel, String url) {
        String callbackId = bleCheckFaceModel.callbackId;
        // Mock models skip the performance statistics but otherwise follow the same path.
        if (!bleCheckFaceModel.isMock) {
            RuntimeStatistics.doCommitBleFacePerformanceSuccess(true, bleCheckFaceModel.startFaceTime, bleCheckFaceModel.getRetryCount());
        }
        // With no callbackId, the helper confirms with the server directly. Otherwise it
        // broadcasts success with the photo url, so whoever owns the callbackId can complete the
        // confirm.
        if (TextUtils.isEmpty(callbackId)) {
            BleCheckRemoteHelper.getInstance().bluetoothCheckConfirm(bleCheckConfirmRequest, url);
        } else {
            sendBroadcast(url, bleCheckFaceModel.callbackId, EnumBlePhotoStatus.FACE_POSE_SUCCESS.getValue());
        }
    }

    private void dealFacePoseFail(BleCheckFaceModel bleCheckFaceModel, String errorCode) {
        // Mock models skip the failure statistic, but the failure popup is still shown.
        if (!bleCheckFaceModel.isMock) {
            RuntimeStatistics.doCommitBleFacePerformanceFailed(true, errorCode);
        }
        // The popup goes through the public show path, so the top-activity checks still apply. A
        // timeout of 0 means no auto-dismiss, and "4" is passed as the statistics source.
        showBleCheckPopupWindow(buildFacePoseFailResultNotifyObject(bleCheckFaceModel), 0L, "4");
    }

    private BleCheckNotifyObject buildFacePoseFailResultNotifyObject(final BleCheckFaceModel bleCheckFaceModel) {
        BleCheckNotifyObject bleCheckNotifyObject = new BleCheckNotifyObject();

        // Priority 1 keeps a NORMAL reminder from replacing this popup while it is showing.
        bleCheckNotifyObject.setPriority(PRIORITY_CONFIRM_FACE_RECOGNIZE);
        bleCheckNotifyObject.setIconResId(R.string.icon_warn_fill);
        bleCheckNotifyObject.setIconColorResId(R.color.ui_common_red1_color);
        bleCheckNotifyObject.setSpaceTitle(bleCheckFaceModel.spaceTitle);
        bleCheckNotifyObject.setTitle(ResourceUtil.getString(R.string.dt_face_pose_fail_title));
        bleCheckNotifyObject.setContent(ResourceUtil.getString(R.string.dt_face_pose_fail_msg));
        bleCheckNotifyObject.setLeftButton(ResourceUtil.getString(R.string.dt_common_i_know));
        bleCheckNotifyObject.setRightButton(ResourceUtil.getString(R.string.dt_device_bluetooth_attendance_retry_now));
        // The retry button reruns the whole face flow with the same model, including the device
        // check and registration.
        bleCheckNotifyObject.setRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFaceRecognizeWindow(bleCheckFaceModel);
            }
        });
        // Whenever this popup's dismiss listener fires, the owner of the callbackId receives
        // FACE_POSE_FAIL.
        bleCheckNotifyObject.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                sendBroadcast(null, bleCheckFaceModel.callbackId, EnumBlePhotoStatus.FACE_POSE_FAIL.getValue());
            }
        });
        // Setting this action lets dealReturnCase send a failure broadcast when the popup cannot
        // be shown because of an invalid activity or low priority.
        bleCheckNotifyObject.setIntentAction("action_ble_face_detected");
        bleCheckNotifyObject.setCallbackId(bleCheckFaceModel.callbackId);
        return bleCheckNotifyObject;
    }

    /**
     * 发送广播事件
     *
     * @param url        回调的url，这里可能为空
     * @param callbackId 回调的id
     * @param status     人脸识别事件对应的状态码
     */
    public void sendBroadcast(String url, String callbackId, int status) {
        // This action differs from the FaceBox action in the receiver's filter, so the helper's
        // own receiver never gets these broadcasts.
        Intent intent = new Intent("action_ble_face_detected");
        DetectResult detectResult = new DetectResult();
        detectResult.photoStatus = status;
        detectResult.url = url;
        detectResult.callbackId = callbackId;

        // The status is wrapped in a DetectResult under the same extra key that FaceBox uses, so
        // listeners can read both broadcasts the same way.
        intent.putExtra("intent_key_face_box_face_detect_result", detectResult);
        // The broadcast is sent through the context obtained from ServiceRegistry, with no package
        // or permission set on the intent.
        ServiceRegistry.getInstance().getContext().sendBroadcast(intent);
    }
}
