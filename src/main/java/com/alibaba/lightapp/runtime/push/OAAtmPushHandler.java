/*
 * Handles pushes on the "biz/oa_atm" topic and dispatches each notice by its numeric type.
 * Bluetooth check results, device list refreshes and server timestamp sync go to KaoQinManager; a
 * GPS report goes to ActionReportGps. Payload bytes are decoded with
 * OACheckInPushHandler.convertBytes2Object and checked with instanceof, so null or mistyped
 * results are dropped. A GPS report is allowed only in the foreground, or in the background within
 * a configured window. The push is acknowledged positively after a full pass, and with the
 * empty-string negative form otherwise.
 */
package com.alibaba.lightapp.runtime.push;

import android.os.SystemClock;

import com.alibaba.android.dingtalk.smartwork.idl.model.BluetoothSyncTSModel;
import com.alibaba.android.dingtalk.smartwork.idl.model.OACheckReportGpsModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.lifecycle.LifecycleMonitor;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig;
import com.alibaba.lightapp.runtime.device.beacon.report.ActionReportGps;
import com.alibaba.lightapp.runtime.idl.model.AtmBluetoothCheckPushModel;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.laiwang.idl.client.push.ReceiverMessageHandler;

import org.json.JSONObject;

import taurus.LongParser;

/**
 * 考勤beacon推送过来的IDL processor
 *
 */
public class OAAtmPushHandler extends ReceiverMessageHandler<NoticeListModel> {

    private static final String TAG = "OAAtmPushHandler";

    public static final String TOPIC = "biz/oa_atm";

    /**
     * 蓝牙检查结果的推送消息
     */
    private static final int BLUETOOTH_CHECK_RESULT = 1;
    /**
     * 全量拉取蓝牙接口
     */
    private static final int SYNC_DING_ATM_INFO = 2;
    /**
     * 同步服务器时间
     */
    private static final int BLUETOOTH_SYNC_TIMESTAMP = 3;
    /**
     * 全量拉取蓝牙控制打点设备接口
     */
    private static final int SYNC_PUNCH_DING_ATM_INFO = 4;
    private static final int REPORT_GPS_INFO = 5;

    /**
     * Fallback passed to BeaconConfig for the background window: 20 seconds, in milliseconds.
     */
    private static final long DEFAULT_BACKGROUND_TIME = 20 * 1000L;


    public OAAtmPushHandler(final String topic) {
        super(topic, NoticeListModel.class);
    }

    @Override
    public void onReceived(NoticeListModel data, ReceiverMessageHandler.a_2 acknowledgement) {
        // Traced on every push, before any validation.
        RuntimeTrace.trace("Beacon", TAG, "OAAtmPushHandler onReceived handle");
        if (data != null && data.noticeModels != null) {
            try {
                for (NoticeModel noticeModel : data.noticeModels) {
                    // Content is required even for types 2 and 4, which never read it, so such
                    // notices without content are skipped. Unknown types are ignored and still
                    // acknowledged as success.
                    if (noticeModel != null && noticeModel.type != null && noticeModel.content != null) {
                        switch (noticeModel.type) {
                            case BLUETOOTH_CHECK_RESULT:
                                onBluetoothCheckReceived( noticeModel);
                                break;
                            case SYNC_DING_ATM_INFO:
                                onReceivedPullAll();
                                break;
                            case BLUETOOTH_SYNC_TIMESTAMP:
                                onBluetoothSyncTimestamp(noticeModel);
                                break;
                            case SYNC_PUNCH_DING_ATM_INFO:
                                onReceivedPullAllPunchDevices();
                                break;
                            case REPORT_GPS_INFO:
                                onReceivedReportGpsInfo(noticeModel);
                                break;
                        }
                    }
                }
                acknowledgement.a();
                return;
            } catch (Throwable e) {
                RuntimeTrace.trace("Beacon", TAG, CommonUtils.getStackMsg(e));
            }
        }

        RuntimeTrace.trace("Beacon", TAG, "onReceived handle failed!");
        acknowledgement.a("");
    }

    private void onBluetoothCheckReceived(NoticeModel noticeModel) {
        Object object = OACheckInPushHandler.convertBytes2Object(AtmBluetoothCheckPushModel.class,
                noticeModel.content);
        if (object instanceof AtmBluetoothCheckPushModel) {
            AtmBluetoothCheckPushModel pushModel = (AtmBluetoothCheckPushModel) object;
            // 反向广播未启用且开启了合并语音设置时，暂不响应推送数据
            if (!LongParser.getBoolean(pushModel.reversBroadcastEnable, true) &&
                    BeaconConfig.isEnableUseSettingMergeVoice()) {
                RuntimeTrace.trace("Beacon", TAG, "onBluetoothCheckReceived return for open switch and disable field");
                return;
            }
            // Reached when the parsed reversBroadcastEnable flag is true or the merge-voice
            // setting is off.
            KaoQinManager.getInstance().receiveBluetoothCheck(pushModel);
        }
    }

    private void onReceivedPullAll() {
        KaoQinManager.getInstance().forceUpdateDeviceList();
    }

    private void onBluetoothSyncTimestamp(NoticeModel noticeModel) {
        Object object = OACheckInPushHandler.convertBytes2Object(BluetoothSyncTSModel.class,
                noticeModel.content);
        if (object instanceof BluetoothSyncTSModel) {
            KaoQinManager.getInstance().bluetoothSyncTimestamp((BluetoothSyncTSModel) object);
        }
    }

    private void onReceivedPullAllPunchDevices() {
        KaoQinManager.getInstance().forceUpdatePunchDeviceList(false);
    }

    private void onReceivedReportGpsInfo(NoticeModel noticeModel) {
        Object object = OACheckInPushHandler.convertBytes2Object(OACheckReportGpsModel.class,
                noticeModel.content);
        if (!(object instanceof OACheckReportGpsModel)) {
            return;
        }
        OACheckReportGpsModel gpsModel = (OACheckReportGpsModel) object;
        boolean allow = false;
        // A model with reportGps unset leaves allow false, so nothing is reported.
        if (gpsModel.reportGps) {
            // need gps
            RuntimeTrace.trace("attendance", TAG, "[Beacon][Push] need gps");
            // check background time
            LifecycleMonitor lifecycleMonitor = (LifecycleMonitor) Doraemon.getArtifact("LIFECYCLE");
            if (lifecycleMonitor.isBackground()) {
                long lastBackTime = AutoAttendanceManager.getInstance().getLastBackgroundBootTime();
                long allowBackgroundTime = BeaconConfig.getBeaconReportGpsAllowBackgroundTime(DEFAULT_BACKGROUND_TIME);
                // Refusal needs a positive window, a recorded background time and an elapsed time
                // beyond the window. With the 20000 ms default, 25000 ms in the background refuses
                // the report, while 10000 ms allows it. A window or recorded time of 0 or less
                // always allows.
                if (allowBackgroundTime > 0 && lastBackTime > 0 && (SystemClock.elapsedRealtime() - lastBackTime) > allowBackgroundTime) {
                    RuntimeTrace.trace("attendance", TAG, "[Beacon][Push] report gps fail, bg");
                } else {
                    allow = true;
                }
            } else {
                allow = true;
            }
        }
        if (allow) {
            JSONObject locationParams;
            try {
                // A null or malformed locationParams string falls back to an empty object, so the
                // report still starts with corpId and extData.
                locationParams = new JSONObject(gpsModel.locationParams);
            } catch (Throwable e) {
                RuntimeTrace.trace("attendance", TAG, "parse location params error");
                locationParams = new JSONObject();
            }
            new ActionReportGps().start(gpsModel.corpId, locationParams, gpsModel.extData);
        }
    }

}
