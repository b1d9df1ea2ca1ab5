/*
 * Handles attendance push notices: each NoticeModel in a NoticeListModel carries a numeric type
 * and a byte payload, which convertBytes2Object decodes into a model chosen by that type. The
 * handlers then branch on the model's source (automatic check-in, beacon or DING_ATM) and run a
 * subset of these steps: finishing the pending plan in AutoAttendanceDataManager or FCDataManager,
 * dispatching a CheckInNotifyObject, showing a BleCheckPopupWindowHelper popup, playing a sound
 * and committing RuntimeStatistics. State is shared through singletons; BleCheckCacheHelper
 * decides whether a confirm popup may be shown again. Sounds and popups are posted to the main
 * thread, and some branches call ThreadManager.sleep for 1500 ms first.
 */
package com.alibaba.lightapp.runtime.push;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.smartwork.SmartWorkInterface;
import com.alibaba.android.dingtalk.smartwork.idl.model.PunchEventNotifyPushModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.dingtalk.oabase.OAInterface;
import com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.Priority;
import com.alibaba.doraemon.threadpool.Thread;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.BleVoiceManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinStatistic;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.PunchEventVoiceUtil;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckCacheHelper;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckNotifyObject;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.notify.BleCheckPopupWindowHelper;
import com.alibaba.lightapp.runtime.fastcheckin.FCTrace;
import com.alibaba.lightapp.runtime.fastcheckin.core.FCDataManager;
import com.alibaba.lightapp.runtime.idl.model.OACheckInConfirmPushModel;
import com.alibaba.lightapp.runtime.idl.model.OACheckInResultPushModel;
import com.alibaba.lightapp.runtime.idl.model.OANotifyPushModel;
import com.alibaba.lightapp.runtime.idl.object.OACheckInPushObject;
import com.alibaba.lightapp.runtime.idl.object.OAHostPushObject;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceDataManager;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceModule;
import com.alibaba.lightapp.runtime.location.auto.CheckInNotifyObject;
import com.alibaba.lightapp.runtime.monitor.RuntimeStatistics;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.util.SoundPoolUtil;
import com.laiwang.idl.client.push.ReceiverMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import taurus.ServiceRegistry;
import taurus.ThreadManager;
import taurus.LongParser;
import taurus.PrefStore;
import taurus.MessageBuilder;
import taurus.MainThreadHandler;
import taurus.ObjectDecoder;
import taurus.ProtocolReader;
import taurus.LengthLimitedStream;

public class OANotifyPushHandler extends ReceiverMessageHandler<NoticeListModel> {
    private static final String TAG = OANotifyPushHandler.class.getSimpleName();
    /**
     * Values of NoticeModel.type that onReceived switches on; a notice with any other type is
     * skipped without any effect.
     */
    private static final int NOTIFY_SUCCESS_TYPE = 1;
    private static final int NOTIFY_FAILURE_TYPE = 2;
    private static final int NOTIFY_CONFIRM_TYPE = 3;
    private static final int NOTIFY_BLUETOOTH_CHECK_CONFIRM = 4;
    private static final int NOTIFY_BLUETOOTH_CHECK_FAIL = 5;
    private static final int NOTIFY_PUNCH_EVENT_RESULT_TYPE = 10; // 促识打卡结果提醒
    /**
     * Keys read from a push model's extension map; planId and workDate are parsed there to finish
     * a FCDataManager plan.
     */
    private static final String FIELD_SOURCE = "source";
    private static final String FIELD_PLAN_ID = "planId";
    private static final String FIELD_WORK_DATE = "workDate";

    /**
     * Values of audioModel or audioSwitch after LongParser.parseInt; call sites pass different
     * fallbacks, 1 or 2, so a missing value means closed in some branches and open in others.
     */
    private static final int AUDIOMODEL_OPEN = 2; // 开
    private static final int AUDIOMODEL_CLOSE = 1; // 关
    /**
     * Matched with String.contains against a push message, so a message such as "C0002" or
     * "C42002" matches, as does any substring of this joined text.
     */
    private static final String NOTIFY_FAILURE_CODES = "C0001|C0002|C42002";

    /**
     * The topic is handed to the base handler together with NoticeListModel.class, which is the
     * type onReceived receives.
     */
    public OANotifyPushHandler(String topic) {
        super(topic, NoticeListModel.class);
    }

    @Override
    public void onReceived(NoticeListModel noticeListModel, ReceiverMessageHandler.ResultCallback callback) {
        RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("OANotifyPushHandler onReceived"));
        // A missing model or list reports failure with an empty message and handles nothing; an
        // empty list still reaches onSuccess below.
        if (noticeListModel == null || noticeListModel.noticeModels == null) {
            callback.onFailure("");
            return;
        }
        RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("OANotifyPushHandler noticeModels size=", Integer.toString(noticeListModel.noticeModels.size())));

        for (NoticeModel noticeModel : noticeListModel.noticeModels) {
            // Entries without a type or content are skipped; this also keeps the switch below from
            // unboxing a null Integer and convertBytes2Object from wrapping a null array.
            if (noticeModel == null || noticeModel.type == null || noticeModel.content == null) {
                continue;
            }
            switch (noticeModel.type) {
                case NOTIFY_SUCCESS_TYPE:
                    handleOANotifyPushModel(noticeModel);
                    // Sent for every type-1 notice after its handler returns, whatever its source
                    // or whether decoding succeeded.
                    LocalBroadcastManager.getInstance(ServiceRegistry.getInstance().getContext()).sendBroadcast(new Intent("auto_check_in"));
                    break;
                case NOTIFY_FAILURE_TYPE:
                    handleOACheckInResultPushModel(noticeModel);
                    break;
                case NOTIFY_CONFIRM_TYPE:
                    handleOACheckInConfirm(noticeModel);
                    break;
                case NOTIFY_BLUETOOTH_CHECK_CONFIRM: // 蓝牙打卡待确认提醒
                    handleAtmNotifyPushModel(noticeModel);
                    break;
                case NOTIFY_BLUETOOTH_CHECK_FAIL: // 蓝牙打卡失败提醒
                    handleAtmNotifyFailPushModel(noticeModel);
                    break;
                case NOTIFY_PUNCH_EVENT_RESULT_TYPE:
                    handlePunchEventPushModel(noticeModel);
                    break;
                default:
                    break;
            }
        }
        // Success is reported once the loop ends, even if single notices were skipped or failed to
        // decode, since the handlers return nothing and much of their work is posted or queued.
        callback.onSuccess();
    }

    /**
     * Handles a check-in success notice. AUTO_CHECK with isFromPunchEvent set finishes the
     * FCDataManager plan, shows a popup and may play voice; plain AUTO_CHECK finishes the
     * AutoAttendance plan and commits timing statistics; BEACON plays a sound and commits beacon
     * statistics; DING_ATM plays voice and shows a popup on the main thread. A payload that fails
     * to decode does nothing.
     */
    private void handleOANotifyPushModel(NoticeModel noticeModel) {
        Object object = convertBytes2Object(OANotifyPushModel.class, noticeModel.content);
        if (object != null) {
            final OANotifyPushModel pushModel = (OANotifyPushModel) object;

            RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("id:", pushModel.notifyId, " pushModel.audio:",
                    Integer.toString(pushModel.audio.intValue())));
            // Sources are compared with the enum value as the receiver, so a null source matches
            // no branch and the notice has no effect.
            if (OAHostPushObject.SourceType.AUTO_CHECK.getValue().equals(pushModel.source)) { // 自动打卡

                // LongParser.parseBoolean falls back to false here, so a missing or unparsable
                // isFromPunchEvent key takes the plain auto check-in branch.
                if (pushModel.extension != null && LongParser.parseBoolean(pushModel.extension.get("isFromPunchEvent"), false)) {

                    handleOnReceivePunchEventSuccessNotify(pushModel.extension);

                    FCTrace.trace(TAG, "handleNotifySuccess, punch event", FIELD_PLAN_ID, pushModel.planId, "corpId", pushModel.corpId, FIELD_WORK_DATE,
                            pushModel.workDate);
                    // Finishing by corpId, workDate and planId happens before any popup or sound
                    // is scheduled.
                    FCDataManager.INSTANCE.finish(pushModel.corpId, pushModel.workDate, pushModel.planId);

                    BleCheckNotifyObject object1 = BleCheckNotifyObject.fromOANotifyPushModel(pushModel);
                    if (object1 != null) {
                        object1.setPriority(2);
                        // The interval is scaled by 1000 before it is passed, so an interval of
                        // "5" becomes 5000; an unparsable interval gives 0.
                        BleCheckPopupWindowHelper.getInstance().showBleCheckPopupWindow(object1, LongParser.parseInt(pushModel.interval, 0) * 1000, "10");
                    } else {
                        RuntimeTrace.trace("attendance", TAG, "ding atm checkin fail, object null");
                    }

                    final Map<String, String> extension = pushModel.extension;
                    // With fallback 1 a missing audioModel counts as closed in this branch, so no
                    // voice or sound is played.
                    if (LongParser.parseInt(pushModel.audioModel, 1) == AUDIOMODEL_OPEN) {
                        PunchEventVoiceUtil.tryBroadcastAtmVoice(pushModel.extension);

                        // The voice broadcast is started first, then ThreadManager.sleep is called
                        // with 1500 ms before the sound is posted to the main thread.
                        ThreadManager.sleep(ServiceRegistry.getInstance().getContext(), 1500L);
                        MainThreadHandler.getInstance().post(new Runnable() {

                            @Override
                            public void run() {
                                // When merged voice is enabled the sound goes through
                                // playBleSound; otherwise the SoundPool sound is played directly
                                // and any Throwable is swallowed.
                                if (BeaconConfig.isEnableUseSettingMergeVoice()) {
                                    playBleSound(extension, pushModel.corpId, pushModel.audio);
                                } else {
                                    try {
                                        SoundPoolUtil.getInstance().playSound(LongParser.parseInt(pushModel.audio));
                                    } catch (Throwable t) {
                                    }
                                }
                            }
                        });
                    }

                    // Reported whether or not audio was played.
                    commitSuccessPopupWindowShown(extension);
                } else {
                    RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("handleOACheckInSuccess, remove planId:",
                            String.valueOf(pushModel.planId), " corpId:", pushModel.corpId));
                    // finish returns the stored push object for the plan, which may be null;
                    // doFastCommitSuccess then commits nothing.
                    OACheckInPushObject pushObject = AutoAttendanceDataManager.getInstance().finish(pushModel.planId);
                    AutoAttendanceModule.dispatchMessageAsync(CheckInNotifyObject.fromOANotifyPushModel(6, pushModel));
                    // The start time is removed as it is read; the elapsed time is now minus
                    // start, for example 4500 minus 1000 gives 3500; a missing start time is
                    // reported as 0.
                    Long startTime = AutoAttendanceManager.getInstance().removePlanIdStartTime(pushModel.planId);
                    if (startTime != null) {
                        doFastCommitSuccess(pushObject, System.currentTimeMillis() - startTime);
                    } else {
                        doFastCommitSuccess(pushObject, 0);
                    }
                    // Unlike the punch event branch, the sound here does not depend on audioModel;
                    // it is posted after the 1500 ms sleep call in every plain auto check-in
                    // success.
                    ThreadManager.sleep(ServiceRegistry.getInstance().getContext(), 1500L);
                    MainThreadHandler.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                SoundPoolUtil.getInstance().playSound(LongParser.parseInt(pushModel.audio));
                            } catch (Throwable t) {
                            }
                        }
                    });
                }

            } else if (OAHostPushObject.SourceType.BEACON.getValue().equals(pushModel.source)) { // beacon打卡

                // Beacon success plays the sound after the same 1500 ms sleep call, then commits
                // beacon statistics on the calling thread.
                ThreadManager.sleep(ServiceRegistry.getInstance().getContext(), 1500L);
                MainThreadHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            SoundPoolUtil.getInstance().playSound(LongParser.parseInt(pushModel.audio));
                        } catch (Throwable t) {
                        }
                    }
                });

                doBeaconCommitSuccess(pushModel);
            } else if (OAHostPushObject.SourceType.DING_ATM.getValue().equals(pushModel.source)) {

                // Stores -1 under this preference key whenever a DING_ATM success arrives.
                PrefStore.putLong("pref_key_ble_check_beginner_guide_v2", -1L);
                RuntimeTrace.trace("attendance", TAG, "ding atm checkin success");
                // Fallback 2 means a missing audioModel counts as open in this branch, the reverse
                // of the punch event auto branch.
                final boolean audioOpen = LongParser.parseInt(pushModel.audioModel, 2) == AUDIOMODEL_OPEN; // 默认是开

                if (audioOpen) {
                    PunchEventVoiceUtil.tryBroadcastAtmVoice(pushModel.extension);
                    ThreadManager.sleep(ServiceRegistry.getInstance().getContext(), 1500L);
                }

                // Sound, punch event notification and popup all run in one main-thread task, so
                // the popup is built after the sound is started.
                MainThreadHandler.getInstance().post(new Runnable() {

                    @Override
                    public void run() {
                        if (audioOpen) {
                            playBleSound(pushModel.extension, pushModel.corpId, pushModel.audio);
                        }

                        handleOnReceivePunchEventSuccessNotify(pushModel.extension);
                        RuntimeTrace.trace("attendance", TAG, "ding atm checkin success new popup window");
                        BleCheckNotifyObject object1 = BleCheckNotifyObject.fromOANotifyPushModel(pushModel);
                        if (object1 != null) {
                            object1.setPriority(2);
                            BleCheckPopupWindowHelper.getInstance().showBleCheckPopupWindow(object1, LongParser.parseInt(pushModel.interval, 0) * 1000, "0");
                        } else {
                            RuntimeTrace.trace("attendance", TAG, "ding atm checkin fail, object null");
                        }
                    }
                });

                // Called on the handler's thread, so it may run before the posted popup has
                // appeared.
                commitSuccessPopupWindowShown(pushModel.extension);
            }
        }

    }

    /**
     * Handles a check-in failure notice. For AUTO_CHECK it finishes the plan, may dispatch a
     * failure notify object on a worker thread and commits failure timing; for BEACON it only
     * traces and commits beacon failure statistics.
     */
    private void handleOACheckInResultPushModel(NoticeModel noticeModel) {
        Object object = convertBytes2Object(OACheckInResultPushModel.class, noticeModel.content);

        // The instanceof test also rejects a null result from a failed decode.
        if (object instanceof OACheckInResultPushModel) {
            final OACheckInResultPushModel pushModel = (OACheckInResultPushModel) object;

            if (OAHostPushObject.SourceType.AUTO_CHECK.getValue().equals(pushModel.source)) {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("handleOACheckInFailure, remove planId:",
                        String.valueOf(pushModel.planId), " corpId:", pushModel.corpId, " code:", Integer.toString(pushModel.code.intValue())));
                AutoAttendanceDataManager.getInstance().finish(pushModel.planId);
                // && binds tighter than ||, so dispatch is considered when the message matches a
                // listed code, or when the model carries a non-empty actions list regardless of
                // the message.
                if (!TextUtils.isEmpty(pushModel.message) && NOTIFY_FAILURE_CODES.contains(pushModel.message)
                        || (pushModel.actions != null && !pushModel.actions.isEmpty())) {
                    // The corp check and dispatch run on the TAG thread group built by
                    // createThread rather than on the push thread.
                    createThread().start(new Runnable() {

                        @Override
                        public void run() {
                            if (ifNeedtoSend(pushModel)) {
                                AutoAttendanceModule.dispatchMessageAsync(CheckInNotifyObject.fromOANotifyPushModel(2,
                                        pushModel));
                            }
                        }
                    });
                }

                // Looked up after finish was called for the same planId; if it returns null no
                // failure statistics are committed and the stored start time is left in place.
                final OACheckInPushObject pushObject = AutoAttendanceDataManager.getInstance().getOACheckInPushObject(pushModel.planId);
                if (pushObject != null) {
                    Long startTime = AutoAttendanceManager.getInstance().removePlanIdStartTime(pushObject.mPlanId);
                    if (startTime != null) {
                        doFastCommitFailed(pushObject, pushModel, System.currentTimeMillis() - startTime);
                    } else {
                        doFastCommitFailed(pushObject, pushModel, 0);
                    }
                }

            } else if (OAHostPushObject.SourceType.BEACON.getValue().equals(pushModel.source)) {
                // Beacon failures only trace and commit statistics; no plan is finished and
                // nothing is dispatched.
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("handleOACheckInFailure code:",
                        Integer.toString(pushModel.code.intValue()), ", message:", pushModel.message));
                doBeaconCommitFailed(pushModel);
            }
        }
    }

    /**
     * Handles a check-in confirm notice; only AUTO_CHECK sources act, by finishing the plan,
     * dispatching a confirm notify object on the worker group and dropping the stored start time
     * without committing statistics.
     */
    private void handleOACheckInConfirm(NoticeModel noticeModel) {
        Object object = convertBytes2Object(OACheckInConfirmPushModel.class, noticeModel.content);

        if (object instanceof OACheckInConfirmPushModel) {
            final OACheckInConfirmPushModel pushModel = (OACheckInConfirmPushModel) object;

            if (OAHostPushObject.SourceType.AUTO_CHECK.getValue().equals(pushModel.source)) {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("handleOACheckInConfirm, remove planId:",
                        String.valueOf(pushModel.planId), " corpId:", pushModel.corpId, ", recordId:", String.valueOf(pushModel.recordId)));
                // Finishing happens on the calling thread before the dispatch task is queued.
                AutoAttendanceDataManager.getInstance().finish(pushModel.planId);
                createThread().start(new Runnable() {

                    @Override
                    public void run() {
                        AutoAttendanceModule.dispatchMessageAsync(CheckInNotifyObject.fromOANotifyPushModel(8,
                                pushModel));
                    }
                });
                // The start time is discarded unused, so a later notice for the same planId
                // reports 0 elapsed time.
                AutoAttendanceManager.getInstance().removePlanIdStartTime(pushModel.planId);
            } else {
                RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("handleOACheckInConfirm source:", String.valueOf(pushModel.source)));
            }

        }
    }

    /**
     * Shows a confirm popup for a DING_ATM check-in; buildAtmNotifyObject runs on the calling
     * thread and decides whether a popup is allowed, while the popup itself is shown on the main
     * thread.
     */
    private void handleAtmNotifyPushModel(final NoticeModel noticeModel) {
        // Confirm and failure notices for DING_ATM share the OACheckInResultPushModel layout.
        Object object = convertBytes2Object(OACheckInResultPushModel.class, noticeModel.content);
        if (object != null) {
            final OACheckInResultPushModel pushModel = (OACheckInResultPushModel) object;
            // A null result means the cache refused a repeat popup or the model was null; the
            // posted task then only traces.
            final BleCheckNotifyObject object1 = buildAtmNotifyObject(pushModel);
            MainThreadHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    if (object1 != null) {
                        BleCheckPopupWindowHelper.getInstance().showBleCheckPopupWindow(object1, LongParser.parseInt(pushModel.interval, 0) * 1000, "3");
                    } else {
                        RuntimeTrace.trace("attendance", TAG, "ding atm checkin fail, object null");
                    }
                }
            });

        }
    }

    /**
     * Same flow as handleAtmNotifyPushModel, except the popup is given priority 2 and type "1"
     * instead of type "3".
     */
    private void handleAtmNotifyFailPushModel(final NoticeModel noticeModel) {
        Object object = convertBytes2Object(OACheckInResultPushModel.class, noticeModel.content);
        if (object != null) {
            final OACheckInResultPushModel pushModel = (OACheckInResultPushModel) object;
            final BleCheckNotifyObject object1 = buildAtmNotifyObject(pushModel);
            MainThreadHandler.getInstance().post(new Runnable() {

                @Override
                public void run() {
                    if (object1 != null) {
                        object1.setPriority(2);
                        BleCheckPopupWindowHelper.getInstance().showBleCheckPopupWindow(object1, LongParser.parseInt(pushModel.interval, 0) * 1000, "1");
                    } else {
                        RuntimeTrace.trace("attendance", TAG, "ding atm checkin fail, object null");
                    }
                }
            });

        }
    }

    /**
     * Handles a punch event result notice. Its source comes from the extension map, and its
     * resultType (confirm, fail or success) picks the popup type string; sounds and success
     * reports follow the rules of each source. A source other than empty, DING_ATM or AUTO_CHECK
     * has no effect.
     */
    private void handlePunchEventPushModel(NoticeModel noticeModel) {
        Object object = convertBytes2Object(PunchEventNotifyPushModel.class, noticeModel.content);
        if (object instanceof PunchEventNotifyPushModel) {
            final PunchEventNotifyPushModel pushModel = (PunchEventNotifyPushModel) object;
            RuntimeTrace.trace("punch_event", TAG, CommonUtils.getAppendString("[Notify] onReceived notify push, outerId=", pushModel.outerId, "; bizCode=",
                    pushModel.bizCode, "; corpId=", pushModel.corpId, "; audio=", pushModel.audio, "; audioSwitch=", pushModel.audioSwitch));
            Map<String, String> extension = pushModel.extension;
            final Map<String, String> finalExtension = extension;
            String source;
            // A null extension is treated as a DING_ATM source, and so is an extension without a
            // source key, since the empty test below catches it.
            if (extension == null) {
                source = OAHostPushObject.SourceType.DING_ATM.getValue();
            } else {
                source = finalExtension.get(FIELD_SOURCE);
            }
            // An unrecognised resultType leaves "-1", and the popup is still shown with that type.
            String type = "-1";

            // DING_ATM path: only a success plays sound, and only a confirm is checked against the
            // repeat cache.
            if (TextUtils.isEmpty(source) || TextUtils.equals(source, OAHostPushObject.SourceType.DING_ATM.getValue())) {
                PrefStore.putLong("pref_key_ble_check_beginner_guide_v2", -1L);
                RuntimeTrace.trace("punch_event", TAG, "[Notify] ding atm checkin success");
                String resultType = pushModel.resultType;
                if ("confirm".equals(resultType)) { // 待确认
                    String bizCode = CommonUtils.getAppendString(pushModel.outerId, "_", pushModel.bizCode);
                    String deviceKey = pushModel.punchWay;

                    // The repeat check keys on corpId, outerId joined to bizCode with "_", and
                    // punchWay; a refusal returns before any popup is shown.
                    if (!BleCheckCacheHelper.getInstance().isEnableConfirmPopupWindowShow(pushModel.corpId, bizCode, deviceKey)) {
                        RuntimeTrace.trace("punch_event", TAG, MessageBuilder.join("[Notify] ding atm checkin twice or fail check "
                                + "return, canceled today"));
                        return;
                    }
                    type = "7";
                } else if ("fail".equals(resultType)) {
                    type = "8";
                } else if ("success".equals(resultType)) {
                    // Fallback 2 makes sound the default here; the sleep call and the posted sound
                    // happen before the popup is requested below.
                    if (LongParser.parseInt(pushModel.audioSwitch, 2) == AUDIOMODEL_OPEN) { // 默认打开
                        ThreadManager.sleep(ServiceRegistry.getInstance().getContext(), 1500L);
                        MainThreadHandler.getInstance().post(new Runnable() {

                            @Override
                            public void run() {
                                playBleSound(finalExtension, pushModel.corpId, pushModel.audio);

                            }
                        });
                    }
                    commitSuccessPopupWindowShown(pushModel.outerId, pushModel.bizCode);
                    type = "6";
                }
                // Unlike the calls in handleOANotifyPushModel, interval is parsed without an
                // explicit fallback before being scaled by 1000.
                BleCheckPopupWindowHelper.getInstance().showBleCheckPopupWindow(BleCheckNotifyObject.fromPunchEventPushModel(pushModel),
                        LongParser.parseInt(pushModel.interval) * 1000, type);
            } else if (TextUtils.equals(source, OAHostPushObject.SourceType.AUTO_CHECK.getValue())) { // 自动打卡
                RuntimeTrace.trace("punch_event", TAG, "[Notify] auto checkin success");
                handleOnReceivePunchEventSuccessNotify(finalExtension);

                if (finalExtension != null && !finalExtension.isEmpty()) {
                    // planId is parsed with fallback 0, and finishing needs planId above 0 and a
                    // non-empty workDate; for example planId "0" or a missing date skips it.
                    long planId = LongParser.parseLong((String) finalExtension.get(FIELD_PLAN_ID), 0);
                    String date = finalExtension.get(FIELD_WORK_DATE);
                    if (planId > 0 && !TextUtils.isEmpty(date)) {
                        FCDataManager.INSTANCE.finish(pushModel.corpId, date, planId);
                    }
                }

                String resultType = pushModel.resultType;
                // The same repeat check as the DING_ATM path, which returns before sound or popup.
                if ("confirm".equals(resultType)) { // 待确认

                    String bizCode = CommonUtils.getAppendString(pushModel.outerId, "_", pushModel.bizCode);
                    String deviceKey = pushModel.punchWay;

                    if (!BleCheckCacheHelper.getInstance().isEnableConfirmPopupWindowShow(pushModel.corpId, bizCode, deviceKey)) {
                        RuntimeTrace.trace("punch_event", TAG, MessageBuilder.join("[Notify] ding atm checkin twice or fail check "
                                + "return, canceled today"));
                        return;
                    }
                    type = "11";
                } else if ("fail".equals(resultType)) {
                    type = "12";
                } else if ("success".equals(resultType)) {
                    commitSuccessPopupWindowShown(pushModel.outerId, pushModel.bizCode);
                    type = "10";
                }

                // Fallback 1 makes silence the default here, and when the switch is open the sound
                // plays for confirm and fail results as well as success.
                if (LongParser.parseInt(pushModel.audioSwitch, 1) == AUDIOMODEL_OPEN) {

                    ThreadManager.sleep(ServiceRegistry.getInstance().getContext(), 1500L);
                    MainThreadHandler.getInstance().post(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                SoundPoolUtil.getInstance().playSound(LongParser.parseInt(pushModel.audio));
                            } catch (Throwable t) {
                            }
                        }
                    });
                }
                // Popup types "10", "11" and "12" are used on this path, in place of "6", "7" and
                // "8" on the DING_ATM path.
                BleCheckPopupWindowHelper.getInstance().showBleCheckPopupWindow(BleCheckNotifyObject.fromPunchEventPushModel(pushModel),
                        LongParser.parseInt(pushModel.interval) * 1000, type);
            }

        }
    }

    /**
     * Plays the check-in sound by one of three routes: merged punch event voice, a custom BLE
     * voice with a SoundPool fallback, or the SoundPool sound alone. Any Throwable is caught and
     * traced, so callers never see a failure.
     */
    private void playBleSound(final Map<String, String> extension, final String corpId, Integer audio) {
        try {
            // When merged voice is enabled it replaces both other routes.
            if (BeaconConfig.isEnableUseSettingMergeVoice()) {
                PunchEventVoiceUtil.playPunchEventVoice(extension, corpId, audio);
                return;
            }

            // A null extension or a missing or unparsable bleVoiceEnable key means no custom
            // voice.
            boolean bleVoiceEnable = extension != null ? LongParser.parseBoolean(extension.get("bleVoiceEnable"), false) : false;
            if (bleVoiceEnable
                    && audio != null
                    && (audio.intValue() == 1 || audio.intValue() == 2)
                    && BeaconConfig.isEnableCustomBleVoice()) {

                // The custom voice is only attempted for audio values 1 or 2; bleVoiceEnable being
                // true guarantees extension is non-null for the read below.
                int defBleVoicePlayTime = BeaconConfig.getBleVoicePlayTime(3000);
                // The extension's bleVoiceTimeout wins when it parses; otherwise the configured
                // time is used, and that lookup itself falls back to 3000.
                int bleVoicePlayTime = LongParser.parseInt(extension.get("bleVoiceTimeout"), defBleVoicePlayTime);
                final long startPlay = SystemClock.elapsedRealtime();

                BleVoiceManager.getInstance().playVoice(corpId, audio, bleVoicePlayTime, new BleVoiceManager.PlayVoiceCallback() {

                    @Override
                    public void onPlaySuccess() {
                        long ut = SystemClock.elapsedRealtime() - startPlay;
                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.join("ding atm play custom sound，ut=", ut));
                        KaoQinStatistic.bleCustomVoiceSuccess(ut);
                    }

                    @Override
                    public void onPlayFail(String code, String msg) {
                        long ut = SystemClock.elapsedRealtime() - startPlay;
                        RuntimeTrace.trace("attendance", TAG,
                                MessageBuilder.join("ding atm play custom sound fail, code=", code, "; msg=", msg, "; ut=", ut));
                        KaoQinStatistic.bleCustomVoiceFail(code, ut);
                        // Any failure other than play_timeout falls back to the SoundPool sound,
                        // so a timeout ends with no sound at all.
                        if (!"play_timeout".equals(code)) {
                            SoundPoolUtil.getInstance().playSound(LongParser.parseInt(audio));
                        }
                    }
                });
            } else {
                SoundPoolUtil.getInstance().playSound(LongParser.parseInt(audio));
            }
        } catch (Throwable e) {
            RuntimeTrace.trace("attendance", TAG, MessageBuilder.join("ding atm play sound error,", CommonUtils.getStackMsg(e)));
        }
    }

    /**
     * Decides whether a DING_ATM result may show a popup and builds its notify object. Punch event
     * results also notify SmartWork and are deduplicated by outerId and bizCode; other results are
     * deduplicated by planId. Returns null when the cache refuses or the model is null.
     */
    private BleCheckNotifyObject buildAtmNotifyObject(OACheckInResultPushModel pushModel) {
        if (pushModel == null) {
            return null;
        }
        String checkWay = "";
        String isFromPunchEvent = "";
        String outerId = "";
        String bizCode = "";
        // The empty-string defaults only hold when extension is null; a present map with a missing
        // key yields null for that key.
        if (pushModel.extension != null) {
            checkWay = pushModel.extension.get("checkWay");
            isFromPunchEvent = pushModel.extension.get("isFromPunchEvent");
            outerId = pushModel.extension.get("outerId");
            bizCode = pushModel.extension.get("bizCode");
        }

        boolean canShowPopupWindow;
        RuntimeTrace.trace("attendance", TAG, MessageBuilder
                .join("ding atm checkin twice check planId:", String.valueOf(pushModel.planId)));

        // A missing isFromPunchEvent value falls back to false, so the planId check below applies.
        if (LongParser.parseBoolean(isFromPunchEvent, false)) {
            SmartWorkInterface.getInterfaceImpl().onReceiveEventResultPush(outerId, bizCode);
            // This overload takes outerId and bizCode separately, whereas
            // handlePunchEventPushModel passes them joined with "_" to the three-argument form.
            canShowPopupWindow = BleCheckCacheHelper.getInstance().isEnableConfirmPopupWindowShow(pushModel.corpId, outerId, bizCode, checkWay);
        } else {
            // planId is turned into text with String.valueOf, so a null planId becomes "null" as
            // the key.
            canShowPopupWindow = BleCheckCacheHelper.getInstance().isEnableConfirmPopupWindowShow(pushModel.corpId, String.valueOf(pushModel.planId),
                    checkWay);
        }

        if (!canShowPopupWindow) {
            RuntimeTrace.trace("attendance", TAG, MessageBuilder
                    .join("ding atm checkin twice or fail check return, canceled today"));
            return null;
        }

        return BleCheckNotifyObject.fromOACheckInResultPushModel(pushModel);
    }

    /**
     * Decodes a payload into the requested class, returning null on any exception; the caller must
     * pass a non-null array, which onReceived ensures by skipping null content.
     */
    private Object convertBytes2Object(Class<?> class1, byte[] data) {
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(data);
        Object object = null;
        try {
            // The reader is bounded by the array's own length, so it cannot read past the payload.
            ProtocolReader reader = new ProtocolReader(new LengthLimitedStream(arrayInputStream, data.length));
            // decode is given the class as a reflective Type; a result of another type is only
            // filtered by the callers that use instanceof.
            object = ObjectDecoder.decode((Type) class1, reader.read());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                arrayInputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null here means decoding failed; the stack trace was printed and the stream closed in
        // the finally block.
        return object;
    }

    /**
     * Returns true only when the push's corpId equals the corpId of the current user's main
     * organisation; no main org means false.
     */
    private boolean ifNeedtoSend(OACheckInResultPushModel pushModel) {
        OrgEmployeeExtensionObject directOrgObject = ContactInterface.getInterfaceImpl().getCurrentUserMainOrg();
        if (directOrgObject == null) {
            return false;
        }
        OAInterface oaInterface = OAInterface.getInterfaceImpl();
        String userMainOrgCorpId = oaInterface.getCorpIdByOid(directOrgObject.orgId);
        String pushCorpId = pushModel.corpId;
        // TextUtils.equals treats two nulls as equal, so a null corpId on both sides also passes.
        if (!TextUtils.equals(userMainOrgCorpId, pushCorpId)) {
            return false;
        }
        return true;
    }

    /**
     * Each call fetches the THREAD artifact and puts it in the TAG group with concurrency 1 and
     * normal priority before the caller starts a task on it.
     */
    private Thread createThread() {
        Thread thread = (Thread) Doraemon.getArtifact("THREAD");
        thread.addThread2Group(TAG);
        thread.setGroupConcurrents(1);
        thread.setPriority(Priority.NORMAL);
        return thread;
    }

    /**
     * Commits auto check-in success timing; a null push object commits nothing, and an unknown
     * corp reports orgId 0.
     */
    private void doFastCommitSuccess(OACheckInPushObject pushObject, long ut) {
        if (pushObject != null) {
            OAInterface oaInterface = OAInterface.getInterfaceImpl();
            OrgMicroAPPObject orgObject = oaInterface.getOrgInfoByCorpId(pushObject.mCorpId);
            // Elapsed time, check count, minimum distance and match flags all come from the stored
            // push object, not from the notice.
            RuntimeStatistics.doCommitFastPerformanceSuccess(ut, orgObject == null ? 0 : orgObject.orgId, pushObject.mCheckTimes, pushObject.mMiniDistance,
                    pushObject.mFuzzyMatch, pushObject.mHasMatched, pushObject.mPlanId);
        }
    }

    /**
     * Commits auto check-in failure timing under event code "108"; the notice's code is included
     * when a push model is given.
     */
    private void doFastCommitFailed(OACheckInPushObject pushObject, OACheckInResultPushModel pushModel, long ut) {
        if (pushObject != null) {
            OAInterface oaInterface = OAInterface.getInterfaceImpl();
            OrgMicroAPPObject orgObject = oaInterface.getOrgInfoByCorpId(pushObject.mCorpId);
            long orgId = orgObject == null ? 0 : orgObject.orgId;
            // Only the overload without a result code is used when pushModel is null.
            if (pushModel != null) {
                RuntimeStatistics.doCommitFastPerformanceFailed("108", Integer.toString(pushModel.code.intValue()), ut, orgId, pushObject.mCheckTimes,
                        pushObject.mMiniDistance, pushObject.mFuzzyMatch, pushObject.mHasMatched, pushObject.mPlanId);
            } else {
                RuntimeStatistics.doCommitFastPerformanceFailed("108", ut, orgId, pushObject.mCheckTimes, pushObject.mMiniDistance, pushObject.mFuzzyMatch,
                        pushObject.mHasMatched, pushObject.mPlanId);
            }

        }
    }

    /**
     * Commits beacon success with elapsed time 0 and the org's id, or 0 when getOrgInfoByCorpId
     * finds no org.
     */
    private void doBeaconCommitSuccess(OANotifyPushModel pushModel) {
        if (pushModel != null) {
            OAInterface oaInterface = OAInterface.getInterfaceImpl();
            OrgMicroAPPObject orgObject = oaInterface.getOrgInfoByCorpId(pushModel.corpId);
            if (orgObject != null) {
                RuntimeStatistics.doCommitBeaconPerformanceSuccess(0, orgObject.orgId);
            } else {
                RuntimeStatistics.doCommitBeaconPerformanceSuccess(0, 0);
            }
        }
    }

    /**
     * Commits beacon failure under event code "124" with elapsed time 0, the notice's code, and
     * the org's id or 0 for an unknown corp.
     */
    private void doBeaconCommitFailed(OACheckInResultPushModel pushModel) {
        if (pushModel != null) {
            OAInterface oaInterface = OAInterface.getInterfaceImpl();
            OrgMicroAPPObject orgObject = oaInterface.getOrgInfoByCorpId(pushModel.corpId);
            if (orgObject != null) {
                if (pushModel != null) {
                    RuntimeStatistics.doCommitBeaconPerformanceFailed("124", Integer.toString(pushModel.code.intValue()), 0, orgObject.orgId);
                } else {
                    RuntimeStatistics.doCommitBeaconPerformanceFailed("124", 0, orgObject.orgId);
                }
            } else {
                if (pushModel != null) {
                    RuntimeStatistics.doCommitBeaconPerformanceFailed("124", Integer.toString(pushModel.code.intValue()), 0, 0);
                } else {
                    RuntimeStatistics.doCommitBeaconPerformanceFailed("124", 0, 0);
                }
            }
        }
    }

    /**
     * Forwards outerId and bizCode to SmartWork only for a non-empty extension whose
     * isFromPunchEvent parses as true; anything else is ignored.
     */
    private void handleOnReceivePunchEventSuccessNotify(Map<String, String> extension) {
        if (extension != null && !extension.isEmpty()) {
            if (!LongParser.parseBoolean(extension.get("isFromPunchEvent"), false)) { // 非促识能力，直接返回
                return;
            }

            String outerId = extension.get("outerId");
            String bizCode = extension.get("bizCode");
            SmartWorkInterface.getInterfaceImpl().onReceiveEventResultPush(outerId, bizCode);
        }
    }

    /**
     * Same gating as handleOnReceivePunchEventSuccessNotify, then reports the shown success popup
     * through the two-string overload.
     */
    private void commitSuccessPopupWindowShown(Map<String, String> extension) {
        if (extension != null && !extension.isEmpty()) {
            if (!LongParser.parseBoolean(extension.get("isFromPunchEvent"), false)) { // 非促识能力，直接返回
                return;
            }
            String outerId = extension.get("outerId");
            String bizCode = extension.get("bizCode");
            commitSuccessPopupWindowShown(outerId, bizCode);
        }
    }

    /**
     * Both overloads end here; missing keys reach SmartWork as null values.
     */
    private void commitSuccessPopupWindowShown(String outerId, String bizCode) {
        SmartWorkInterface.getInterfaceImpl().commitSuccessPopupWindowShown(outerId, bizCode);
    }

}
