/*
 * Checks face-detection requests from a runtime plugin and passes face-detection broadcasts on to
 * listeners. detectFace and detectFaceFullScreen both call preCheck first. preCheck returns an
 * error response for bad arguments, for an app in the background or, when asked, for a caller who
 * is not the signed-in user. A null from preCheck lets the flow start a detect session, build a
 * BleCheckFaceModel stamped with its start time, and open a popup, a face-pose flow or a
 * full-screen activity; the result then arrives later. Adding the first listener registers one
 * shared receiver for two actions, removing the last unregisters it, and an atomic flag records
 * which state it is in.
 */
package com.alibaba.lightapp.runtime.device.face;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.config.base.ConfigInterface;
import com.alibaba.android.dingtalk.config.base.constant.ConfigKey;
import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface;
import com.alibaba.android.dingtalk.smartwork.idl.model.PhotoCheckModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.dingtalk.facebox.FaceBoxInterface;
import com.alibaba.dingtalk.facebox.model.DetectResult;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.ActionRequest;
import com.alibaba.lightapp.runtime.ActionResponse;
import com.alibaba.lightapp.runtime.Plugin;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckPopupWindowHelper;
import com.alibaba.lightapp.runtime.model.BleCheckFaceModel;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.nav.RuntimeNavigatorUtil;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import taurus.IntentExtras;
import taurus.LongParser;
import taurus.ServiceRegistry;
import taurus.ThreadManager;

public final class PluginFaceManager {
    private static final String TAG = "PluginFaceManager";

    /**
     * Error codes sent as strings, unlike the numeric codes 2 (invalid params) and 3 (unknown
     * error) that preCheck also uses.
     */
    private static final String ERROR_CODE_APP_IN_BACKGROUND = "10000";
    private static final String ERROR_CODE_NOT_CURRENT_USER = "10001";

    /**
     * Volatile is what makes the double-checked locking in getInstance sound: without it a thread
     * could see a reference to a partly built instance.
     */
    private static volatile PluginFaceManager mInstance = null;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from each creating an instance.
     */
    public static PluginFaceManager getInstance() {
        if (mInstance == null) {
            synchronized (PluginFaceManager.class) {
                if (mInstance == null) {
                    mInstance = new PluginFaceManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Copy-on-write, so the receiver and the failure loop can iterate over a snapshot while
     * listeners are added or removed on other threads, with no ConcurrentModificationException.
     */
    private final List<onReceiveFaceResultListener> mListeners;
    /**
     * Records whether mFaceResultReceiver is currently registered, so that repeated register and
     * unregister calls are skipped.
     */
    private final AtomicBoolean mIsReceiverRegistered;
    private final BroadcastReceiver mFaceResultReceiver;
    private final IntentFilter mFilter;

    private PluginFaceManager() {
        mListeners = new CopyOnWriteArrayList<onReceiveFaceResultListener>();
        mIsReceiverRegistered = new AtomicBoolean(false);
        // One receiver serves both actions in mFilter. Android runs it on the main thread because
        // it is registered without a handler, so listener callbacks run there too.
        mFaceResultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    RuntimeTrace.trace(
                            "Beacon",
                            TAG,
                            "[Beacon] [PFM] onReceive null intent"
                    );
                    return;
                }
                // The result travels as a Serializable extra. A missing extra or any other type
                // fails the instanceof check and is only traced.
                final Serializable faceDetectResult
                        = IntentExtras.getSerializable(intent, "intent_key_face_box_face_detect_result");
                if (faceDetectResult instanceof DetectResult) {
                    final DetectResult result = (DetectResult)faceDetectResult;
                    // Each listener gets the action as well, so it can tell which of the two
                    // filtered actions delivered the result.
                    for(onReceiveFaceResultListener listener : mListeners) {
                        if (listener == null) {
                            continue;
                        }
                        listener.onHandle(intent.getAction(), result.callbackId, result.photoStatus, result.url);
                    }
                } else {
                    RuntimeTrace.trace(
                            "Beacon",
                            TAG,
                            "[Beacon] [PFM] onReceive invalid detectResult type"
                    );
                }
            }
        };
        // Both actions must carry the same detect-result extra, because onReceive reads it the
        // same way for either action.
        mFilter = new IntentFilter("action_ble_face_detected");
        mFilter.addAction("action_face_box_face_detected");
    }

    /**
     * Registering the same listener twice adds it twice. It then gets each result twice and must
     * be unregistered twice before the receiver is released, because remove drops only the first
     * match.
     */
    public void registerFaceResultListener(final onReceiveFaceResultListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.add(listener);
        tryRegisterBroadcast();
    }

    /**
     * After removing one occurrence, the receiver is unregistered only if the list is now empty.
     */
    public void unregisterFaceResultListener(final onReceiveFaceResultListener listener) {
        if (listener == null) {
            return;
        }
        mListeners.remove(listener);
        tryUnRegisterBroadcast();
    }

    private void tryRegisterBroadcast() {
        try {
            if (!mListeners.isEmpty() && !mIsReceiverRegistered.get()) {
                // The flag is set before the call so that, if registration throws, the catch block
                // can clear it again.
                mIsReceiverRegistered.set(true);
                final Context appContext = ServiceRegistry.getInstance().getContext();
                // The RECEIVER_NOT_EXPORTED flag exists from API 33. It keeps broadcasts from
                // other apps away from this receiver; older versions use the two-argument call.
                if (Build.VERSION.SDK_INT >= 33) {
                    appContext.registerReceiver(mFaceResultReceiver, mFilter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    appContext.registerReceiver(mFaceResultReceiver, mFilter);
                }
            }
        } catch (Exception e) {
            RuntimeTrace.trace(
                    "Beacon",
                    TAG,
                    CommonUtils.getAppendString("[Beacon] [PFM] tryRegisterBroadcast err=", CommonUtils.getStackMsg(e))
            );
            // Clearing the flag lets the next registerFaceResultListener call retry. Every current
            // listener is told through onRegisterFail, not only the one just added.
            mIsReceiverRegistered.set(false);
            for (onReceiveFaceResultListener listener : mListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onRegisterFail();
            }
        }
    }

    private void tryUnRegisterBroadcast() {
        try {
            // The flag is cleared before unregisterReceiver runs. If that call throws, for example
            // because the receiver was not registered, the error is only traced and the flag stays
            // false.
            if (mListeners.isEmpty() && mIsReceiverRegistered.get()) {
                mIsReceiverRegistered.set(false);
                ServiceRegistry.getInstance().getContext().unregisterReceiver(mFaceResultReceiver);
            }
        } catch (Exception e) {
            RuntimeTrace.trace(
                    "Beacon",
                    TAG,
                    CommonUtils.getAppendString("[Beacon] [PFM] tryUnRegisterBroadcast err=", CommonUtils.getStackMsg(e))
            );
        }
    }

    /**
     * After preCheck passes, starts a session for bizType, stamps the model with the start time
     * and shows the popup recognition window. It returns a further-response marker because the
     * face result arrives later through the broadcast.
     */
    public ActionResponse detectFace(final ActionRequest request, final Context context, final String bizType,
                                     final boolean checkViewer) {
        final ActionResponse preCheckResponse = preCheck(request, context, checkViewer);
        if (preCheckResponse != null) {
            return preCheckResponse;
        }
        SmartWorkInterface.getInterfaceImpl().startDetectFace(bizType);
        final BleCheckFaceModel bleCheckFaceModel = new BleCheckFaceModel(request.args, request.callbackId);
        bleCheckFaceModel.startFaceTime = ThreadManager.now();
        BleCheckPopupWindowHelper.getInstance().showFaceRecognizeWindow(bleCheckFaceModel);
        return ActionResponse.furtherResponse();
    }

    public ActionResponse detectFaceFullScreen(final ActionRequest request, final Context context, final String scene,
                                               final boolean checkViewer) {
        final ActionResponse preCheckResponse = preCheck(request, context, checkViewer);
        if (preCheckResponse != null) {
            return preCheckResponse;
        }
        SmartWorkInterface.getInterfaceImpl().startDetectFace(scene);
        final BleCheckFaceModel bleCheckFaceModel = new BleCheckFaceModel(request.args, request.callbackId);
        bleCheckFaceModel.startFaceTime = ThreadManager.now();
        // Replaces the model's needFacePose with whatever FaceBoxInterface returns when given the
        // current value.
        bleCheckFaceModel.needFacePose = FaceBoxInterface.getInterfaceImpl().isNeedFacePoseVerify(
                bleCheckFaceModel.needFacePose);
        // The face-pose flow runs in place only when all four hold: hasFace reads true (defaulting
        // to false), a pose is needed, the config switch is off, and the context is an Activity.
        // With hasFace true and pose needed but an application context, control falls through to
        // the full-screen activity instead.
        if (LongParser.getBooleanOrDefault(bleCheckFaceModel.hasFace, false)
                && bleCheckFaceModel.needFacePose
                && !ConfigInterface.getInterfaceImpl().getLemonBooleanValue(
                ConfigKey.SWORK_FACE_POSE_ENABLE_USE_BLINKED_STATUS, false)) {
            if (context instanceof Activity) {
                BleCheckPopupWindowHelper.getInstance().dealFacePose(
                        (Activity) context, bleCheckFaceModel,
                        BleCheckPopupWindowHelper.getInstance().buildStickers(bleCheckFaceModel), 0L, true);
                return ActionResponse.furtherResponse();
            }
        }
        RuntimeNavigatorUtil.nav2FaceRecognitionFullScreenActivity(context, bleCheckFaceModel);
        return ActionResponse.furtherResponse();
    }

    /**
     * Returns null to mean "go on", otherwise an error response. Checks run in order: null
     * arguments (code 3), background app (10000), then, only when needCheckUser is true, missing
     * params (2) and wrong user (10001).
     */
    private ActionResponse preCheck(ActionRequest request, final Context context, boolean needCheckUser) {
        if ((request == null) || (request.args == null) || (context == null)) {
            RuntimeTrace.trace(
                    "Beacon",
                    TAG,
                    "[Beacon] [PFM] preCheck return for null request or context"
            );
            return new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(3, "unknown error"));
        }
        if (!ThreadManager.isAppForeground(context)) {
            RuntimeTrace.trace(
                    "Beacon",
                    TAG,
                    "[Beacon] [PFM] preCheck, app is not foreground"
            );
            return new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(ERROR_CODE_APP_IN_BACKGROUND, "app is not foreground"));
        }
        if (!needCheckUser) {
            return null;
        }
        final String corpId = request.args.optString("corpId");
        final String userId = request.args.optString("userId");
        // hasFace must be present as a key even though its value is not read here. A missing or
        // empty corpId or userId also fails.
        if ((!request.args.has("hasFace")) || TextUtils.isEmpty(corpId) || TextUtils.isEmpty(userId)) {
            RuntimeTrace.trace(
                    "Beacon",
                    TAG,
                    "[Beacon] [PFM] preCheck, invalid params"
            );
            return new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(2, "invalid params"));
        }
        if (!isCurrentUser(corpId, userId)) {
            RuntimeTrace.trace(
                    "Beacon",
                    TAG,
                    "[Beacon] [PFM] preCheck, is not current user"
            );
            return new ActionResponse(ActionResponse.Status.ERROR,
                    Plugin.buildErrorResult(ERROR_CODE_NOT_CURRENT_USER, "is not current user"));
        }
        return null;
    }

    /**
     * Compares staffId with the current user's staff id for that corp. The earlier empty check
     * means a null lookup result gives false.
     */
    private boolean isCurrentUser(final String corpId, final String staffId) {
        if (TextUtils.isEmpty(corpId) || TextUtils.isEmpty(staffId)) {
            return false;
        }
        return TextUtils.equals(staffId, ContactInterface.getInterfaceImpl().getCurrentUserStaffId(corpId));
    }

    /**
     * Wraps photoUrl in a PhotoCheckModel of type "face" and hands it to SmartWorkInterface for
     * the scene and corp. photoUrl is not checked here.
     */
    public void addFaceSession(final String scene, final String corpId, final String photoUrl) {
        final PhotoCheckModel checkModel = new PhotoCheckModel();
        checkModel.photoType = "face";
        checkModel.photoUrl = photoUrl;
        SmartWorkInterface.getInterfaceImpl().addFaceSession(scene, corpId, checkModel);
    }

    /**
     * onHandle is called once per received result for each registered listener. onRegisterFail is
     * called when registering the receiver throws.
     */
    public interface onReceiveFaceResultListener {
        void onHandle(final String action, final String callbackId, final int photoStatus, final String url);
        void onRegisterFail();
    }
}
