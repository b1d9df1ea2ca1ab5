/*
 * Handles pushes on the biz/oa_host topic that report the outcome of a check-in. Each type 1
 * notice is deserialized into OAHostPushModel; one with non-empty domain, name and value becomes
 * an OAHostPushObject. That object drives beacon statistics, completion of auto and fast check-in
 * plans, a beginner-guide preference and an optional GPS report. The raw domain, name and value
 * are then stored off-thread by saveData, which keeps a per-domain running character total in
 * preferences and broadcasts the change locally. A type 1 notice not rejected for empty fields
 * also schedules an analytics upload task, even when decoding failed.
 */
package com.alibaba.lightapp.runtime.push;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.aether.api.Aether;
import com.alibaba.android.dingtalk.guardinterface.DeviceModelBean;
import com.alibaba.android.dingtalk.smartwork.idl.model.DingAtmInfoModel;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.LightBeaconManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.BleUtils;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.device.beacon.report.ActionReportGps;
import com.alibaba.lightapp.runtime.fastcheckin.core.FCDataManager;
import com.alibaba.lightapp.runtime.fastcheckin.core.FCManager;
import com.alibaba.lightapp.runtime.fastcheckin.core.FCRemindManager;
import com.alibaba.lightapp.runtime.feature.RuntimeGrayReleaseManager;
import com.alibaba.lightapp.runtime.idl.model.OAHostPushModel;
import com.alibaba.lightapp.runtime.idl.object.OAHostPushObject;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceDataManager;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceModule;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.laiwang.idl.client.push.ReceiverMessageHandler;
import com.ut.mini.UTAnalytics;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import taurus.BoundedInputStream;
import taurus.DeviceStatus;
import taurus.LogUploader;
import taurus.ObjectDeserializer;
import taurus.PreferenceUtils;
import taurus.ServiceRegistry;
import taurus.StringUtils;
import taurus.ThreadManager;
import taurus.UTTracker;
import taurus.ValueReader;

public class OAHostPushHandler extends ReceiverMessageHandler<NoticeListModel> {

    private static final String TAG = "OAHostPushHandler";

    public static final String TOPIC = "biz/oa_host";

    private static final int OAHOST_CHECK_IN_TYPE = 1;
    // 默认后台允许发GPS上报的时间,20s
    private static final long DEFAULT_BACKGROUND_TIME = 20000;

    public OAHostPushHandler(String topic) {
        super(topic, NoticeListModel.class);
    }

    @Override
    public void onReceived(NoticeListModel pushModel, Callback callback) {
        // Failures carry distinct messages: "handle exception." when anything throws, and
        // "noticeModels == null." when there is no list. Notices of other types are ignored, not
        // counted as failures.
        if (pushModel != null && pushModel.noticeModels != null) {
            try {
                RuntimeTrace.trace("attendance",TAG, StringUtils.concat(new String[]{"OAHostPushHandler onReceived:", pushModel.noticeModels.toString()}));
                for (NoticeModel noticeModel : pushModel.noticeModels) {
                    if (noticeModel != null && noticeModel.type != null
                            && noticeModel.content != null) {

                        // Integer-to-int comparison by unboxing; the null check on type above is
                        // needed for it.
                        if (noticeModel.type == OAHOST_CHECK_IN_TYPE) {
                            handleOAHostPushModel(noticeModel);
                        }
                    }
                }
                callback.onSuccess();
                return;
            } catch (Throwable error) {
                RuntimeTrace.trace("attendance",TAG, CommonUtils.getStackMsg(error));
                callback.onFailure("handle exception.");
                return;
            }
        }
        RuntimeTrace.trace("attendance",TAG, "onCheckInReceived handle failed!");
        callback.onFailure("noticeModels == null.");
    }

    private void handleOAHostPushModel(NoticeModel noticeModel) {

        // model is null when deserialization fails; the trace then prints "null" and the decoding
        // branch below is skipped.
        Object model = convertBytes2Object(OAHostPushModel.class, noticeModel.content);

        RuntimeTrace.trace("attendance",TAG, StringUtils.concat(new String[]{"handleOAHostPushModel " + model}));
        if (model instanceof OAHostPushModel) {
            OAHostPushModel oaHostPushModel = (OAHostPushModel) model;
            // If any of the three fields is empty, the notice is traced and dropped with no
            // saveData and no upload task.
            if (TextUtils.isEmpty(oaHostPushModel.domain)
                || TextUtils.isEmpty(oaHostPushModel.name)
                || TextUtils.isEmpty(oaHostPushModel.value)) {
                RuntimeTrace.trace("attendance",TAG,StringUtils.concat(new String[]{"Server invalid data: domain:", oaHostPushModel.domain, "; name:", oaHostPushModel.name, "; value:", oaHostPushModel.value}));
                return;
            }

            OAHostPushObject object = OAHostPushObject.fromIDLModel(oaHostPushModel);
            // When fromIDLModel returns null, all the side effects below are skipped, but saveData
            // still runs with the raw model fields.
            if (object != null){

                // Beacon统计入口
                if (!TextUtils.isEmpty(object.corpId) && BeaconConfig.isEnableCheckInStatistics()) {
                    List<DeviceModelBean> deviceModelBeans = KaoQinManager.getInstance().findAllDevicesByCorpId(object.corpId);
                    List<DingAtmInfoModel> dingAtmInfoModels = KaoQinManager.getInstance().findRangeDevicesByModelBean(deviceModelBeans);

                    Map<String, String> properties = new HashMap<>();
                    properties.put("a1",object.corpId);
                    properties.put("a2",String.valueOf(object.planId));
                    properties.put("a3",String.valueOf(object.code));
                    properties.put("a4",object.source.getValue());
                    properties.put("b1", LightBeaconManager.checkAvailability() ? "Y" : "N");
                    properties.put("b2", BleUtils.isEnableBluetooth() ? "Y" : "N");
                    properties.put("b3", BleUtils.hasPermissions() ? "Y" : "N");
                    properties.put("b4", DeviceStatus.isEnabled() ? "Y" : "N");
                    properties.put("s1",String.valueOf(deviceModelBeans == null ? 0 : deviceModelBeans.size()));
                    properties.put("s2",String.valueOf(dingAtmInfoModels == null ? 0 : dingAtmInfoModels.size()));
                    properties.put("s3",String.valueOf(KaoQinManager.getInstance().getDeviceCount()));
                    properties.put("s4",String.valueOf(KaoQinManager.getInstance().getDeviceCountByCorpId(object.corpId)));
                    UTTracker.getInstance().ctrlClicked(null, "oa_cloud_attendance_host_push", properties);
                }

                // 打卡成功 & 非自动打卡，做一次Finish处理
                if (object.code == 200 && !OAHostPushObject.SourceType.AUTO_CHECK.getValue().equals(object.source.getValue())) {
                    RuntimeTrace.trace("attendance",TAG, StringUtils.concat(new String[]{"checkin success, remove auto checkin planId:", String.valueOf(object.planId), " corpId:", object.corpId}));
                    AutoAttendanceDataManager.getInstance().finish(object.planId);

                    if (FCDataManager.INSTANCE.finish(object.corpId, object.workDate, object.planId) != null) {
                        FCRemindManager.INSTANCE.onFinishPlan(object.planId);
                        FCManager.INSTANCE.start();
                    }

                    AutoAttendanceModule.dispatchMessageAsync(7, object.corpId, object.planId);
                }

                // 蓝牙考勤机打卡成功，写入新手引导偏好
                if (object.code == 200 && OAHostPushObject.SourceType.DING_ATM.getValue().equals(object.source.getValue())) {
                    // After a successful check-in whose source is DING_ATM, -1 is written under
                    // the beginner-guide key.
                    PreferenceUtils.putLong("pref_key_ble_check_beginner_guide_v2", -1L);
                }
                boolean needReportGps = false;
                if (object.reportGps){
                    RuntimeTrace.trace("attendance",TAG, "[Beacon][Push] need gps");
                    // In the foreground a report is always made. In the background it is allowed
                    // only within allowTime ms of the last background boot. With allowTime 20000
                    // and lastBootTime 100000, elapsed 115000 gives 15000 and reports, while
                    // 125000 gives 25000 and is skipped. A non-positive allowTime or lastBootTime
                    // lifts the limit.
                    if (((LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE")).isBackground()){
                        long lastBootTime= AutoAttendanceManager.getInstance().getLastBackgroundBootTime();
                        long allowTime = BeaconConfig.getBeaconReportGpsAllowBackgroundTime(DEFAULT_BACKGROUND_TIME);
                        if (allowTime <= 0 || lastBootTime <= 0 || SystemClock.elapsedRealtime() - lastBootTime <= allowTime){
                            needReportGps = true;
                        } else {
                            RuntimeTrace.trace("attendance",TAG, "[Beacon][Push] report gps fail, bg");
                        }

                    } else {
                        needReportGps = true;
                    }
                }
                if (needReportGps){
                    JSONObject locJSON = null;
                    // Unparseable location params fall back to an empty JSON object, so the GPS
                    // report still starts.
                    try{
                        locJSON = new JSONObject(object.locationParams);
                    } catch (Throwable tt){
                        RuntimeTrace.trace("attendance",TAG, "parse location params error");
                        locJSON = new JSONObject();
                    }
                    new ActionReportGps().start(object.corpId, locJSON, object.extData);
                }
            }

            // Stores the raw model fields rather than the converted object, so this also runs when
            // conversion returned null.
            saveData(oaHostPushModel.domain, oaHostPushModel.name, oaHostPushModel.value, oaHostPushModel.appIds);
        }

        // Runs on the "ut_upload" thread once per notice reaching here. The first block runs only
        // in release mode with open_ut_log on (default false); it uploads the current date's "ut"
        // log for the signed-in account and raises a robot alarm. The second block runs in any
        // mode except debug while ut_force_upload is on (default true) and flushes locally queued
        // UT hits.
        ThreadManager.get("ut_upload").start(new Runnable() {
            @Override
            public void run() {
                if (Doraemon.getRunningMode() == Doraemon.MODE_RELEASE && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("general", "open_ut_log", false)) {
                    RuntimeTrace.trace("ut", null, "ut log");
                    LogUploader.upload(new Date(System.currentTimeMillis()), 0, String.valueOf(ServiceRegistry.getInstance().getAccount().getId()), "ut");
                    Map<String, String> properties = new HashMap<>();
                    properties.put("UT", "UT CheckIn");
                    MainModuleInterface.getInterfaceImpl().robotAlarmByEncryptURL("+UZ6M0FS3mjWCABWsrVM2WQcLmHmCLnqQob+zshrjGnducqI1rF42QDzUCWoLDeFiOeLuUUJFLv5qSnTDU4iQlLCk7vuQTDXVYViQXg6982wPPHnEbj49gSKIfYJYZ2lMmsQhkQegyabLg0vtbsec9BkduOUh3WJs2rYA/pRNjs=", properties);
                }

                if (Doraemon.getRunningMode()!= Doraemon.MODE_DEBUG && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("general", "ut_force_upload", true)) {
                    UTAnalytics.getInstance().dispatchLocalHits();
                    RuntimeTrace.trace("ut", null, "ut force upload");
                }
            }
        });
    }

    private void saveData(final String host, final String key, final String value, final List<String> appIds) {
        // A one-element array lets the anonymous Runnable reassign the total. This pre-check reads
        // the stored domain total, and above 17500000 the whole save, broadcast included, is
        // skipped.
        final int[] domainSize = {PreferenceUtils.getInt(ServiceRegistry.getInstance().getContext(), host)};
        if (domainSize[0] > 17500000) {
            RuntimeTrace.trace("lightapp",TAG, "once can only store up to 1M value ");
            return;
        }
        Aether.getInstance().start(TAG, new Runnable() {
            @Override
            public void run() {
                String hostName = StringUtils.concat(new String[]{host, key});
                // The class-level lock serializes the read-modify-write of the domain total and
                // its JSON entry across concurrent saves from every instance. For example, total
                // 500, old entry length 120 and new value length 200 give 500 - 120 = 380, then
                // 580. The floor at 0 covers an old entry longer than the stored total.
                synchronized (OAHostPushHandler.class) {
                    domainSize[0] = PreferenceUtils.getInt(ServiceRegistry.getInstance().getContext(), host);
                    String oldDetailJson = ContactInterface.getInterfaceImpl().getJsonContentByKey(hostName);
                    if (!TextUtils.isEmpty(oldDetailJson)) {
                        domainSize[0] -= oldDetailJson.length();
                        domainSize[0] = domainSize[0] > 0 ? domainSize[0] : 0;
                    }
                    domainSize[0] += value.length();
                    PreferenceUtils.putInt(ServiceRegistry.getInstance().getContext(), host, domainSize[0]);
                    ContactInterface.getInterfaceImpl().insertOrReplaceJson(hostName, value);
                }
                // Broadcast locally after the lock is released. appIds is attached only while the
                // gray switch is open and the list is Serializable; a null list fails instanceof
                // and is omitted.
                Intent intent = new Intent("com.alibaba.lightapp.runtime.host_checkin_ACTION");
                intent.putExtra("domain", host);
                intent.putExtra("name", key);
                intent.putExtra("value", value);
                if (RuntimeGrayReleaseManager.getInstance().isGrayOpen("ga_5015x_check_in_android")) {
                    if (appIds instanceof Serializable) {
                        intent.putExtra("appIds", (Serializable)appIds);
                    }
                }
                LocalBroadcastManager.getInstance(ServiceRegistry.getInstance().getContext()).sendBroadcast(intent);
                RuntimeTrace.trace("attendance", TAG, "saveOACheckInPushObjectFromPush OAHostCheckInModel finish.");
            }
        });
    }

    // 反序列化Push内容，失败时返回null
    private Object convertBytes2Object(Class<?> classes, byte[] msgBytes) {
        // msgBytes must be non-null because the stream is created outside the try. Every exception
        // is caught and printed, so decoding failure yields null, which handleOAHostPushModel's
        // instanceof test filters out.
        Object object = null;
        ByteArrayInputStream bis = new ByteArrayInputStream(msgBytes);
        try {
            ValueReader reader = new ValueReader(new BoundedInputStream(bis, msgBytes.length));
            Object value = reader.read();
            object = ObjectDeserializer.deserialize(classes, value);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            try {
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }
}
