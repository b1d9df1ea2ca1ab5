/*
 * Receives attendance push batches, dispatches each notice by its integer type and reports one
 * success or failure for the whole batch through the callback. Type 1 notices are deserialized
 * from their byte content into OACheckInPushModel, filtered by expiry and date order, converted to
 * OACheckInPushObject and, if valid, handed to AutoAttendanceManager. Type 2 asks
 * LightBeaconManager for the monitored beacon list, and type 3 passes the raw content to
 * KaoQinManager.
 */
package com.alibaba.lightapp.runtime.push;

import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.device.beacon.LightBeaconManager;
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager;
import com.alibaba.lightapp.runtime.fastcheckin.FCUtils;
import com.alibaba.lightapp.runtime.fastcheckin.core.FCSwitchManager;
import com.alibaba.lightapp.runtime.idl.model.OACheckInPushModel;
import com.alibaba.lightapp.runtime.idl.object.OACheckInPushObject;
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.laiwang.idl.client.push.ReceiverMessageHandler;
import com.laiwang.protocol.android.LWP;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import taurus.BoundedInputStream;
import taurus.ObjectDeserializer;
import taurus.StringUtils;
import taurus.ValueReader;

public class OACheckInPushHandler extends ReceiverMessageHandler<NoticeListModel> {

    private static final String TAG = OACheckInPushHandler.class.getSimpleName();

    /**
     * Codes matched against NoticeModel.type in onReceived; a notice with any other type falls
     * through the switch and is ignored.
     */
    private static final int CHECK_IN_TYPE = 1;
    private static final int BEACON_UPLOAD_TYPE = 2;
    private static final int DEVICE_RECEIVE_TYPE = 3;

    public OACheckInPushHandler(String topic) {
        super(topic, NoticeListModel.class);
    }

    @Override
    public void onReceived(NoticeListModel pushModel, Callback callback) {
        // A null batch or list reports failure at the end. A throwable anywhere in the loop stops
        // the remaining notices and also ends in onFailure with an empty message, even if earlier
        // notices were already handled.
        if (pushModel != null && pushModel.noticeModels != null) {
            try {
                RuntimeTrace.trace("attendance", TAG, StringUtils.concat(new String[]{"OACheckInPushHandler onCheckInReceived ", pushModel.noticeModels.toString()}));
                for (NoticeModel noticeModel : pushModel.noticeModels) {
                    // Incomplete notices are skipped silently and do not make the batch fail.
                    if (noticeModel == null || noticeModel.type == null
                            || noticeModel.content == null) {
                        continue;
                    }
                    // type is unboxed here, so the null check above is what prevents a
                    // NullPointerException.
                    switch (noticeModel.type) {
                        case CHECK_IN_TYPE:
                            onCheckInReceived(noticeModel, callback);
                            break;
                        case BEACON_UPLOAD_TYPE:
                            LightBeaconManager.getInstance().getListMonitorBeacon();
                            break;
                        case DEVICE_RECEIVE_TYPE:
                            KaoQinManager.getInstance().onReceivePush(noticeModel.content);
                            break;
                    }
                }
                // Success is reported once, after every notice has been dispatched or skipped.
                callback.onSuccess();
                return;
            } catch (Throwable error) {
                RuntimeTrace.trace("attendance", TAG, CommonUtils.getStackMsg(error));
            }
        }
        RuntimeTrace.trace("attendance", TAG, "onCheckInReceived handle failed!");
        callback.onFailure("");
    }

    private void onCheckInReceived(NoticeModel noticeModel, Callback callback) {
        // While the fast check-in switch is open, type 1 pushes are ignored entirely and no
        // statistics event is recorded.
        if (FCSwitchManager.INSTANCE.isOpened()) {
            RuntimeTrace.trace("attendance", TAG, StringUtils.concat(new String[]{"OACheckInPushHandler.onCheckInReceived: New fast checkin is opened, return!"}));
            return;
        }

        FCUtils.statisticsAutoPunchPushEvent();

        Object model = convertBytes2Object(OACheckInPushModel.class, noticeModel.content);
        // The instanceof test also rejects the null returned when deserialization fails.
        if (model instanceof OACheckInPushModel){
            OACheckInPushModel checkInModel = (OACheckInPushModel) model;
            RuntimeTrace.trace("attendance", TAG, StringUtils.concat(new String[]{"corpId:", checkInModel.corpId, " planId:", String.valueOf(checkInModel.planId), " push type:", String.valueOf(CHECK_IN_TYPE)}));
            // 过滤过期的打卡
            if (checkInModel.endDate != null && checkInModel.endDate < LWP.currentServerTime()){
                RuntimeTrace.trace("attendance", TAG, StringUtils.concat(new String[]{"planId:", String.valueOf(checkInModel.planId), " push time expired"}));
                return;
            }

            // 打印Push的时机
            RuntimeTrace.trace("attendance", TAG, StringUtils.concat(new String[]{"startDate:",String.valueOf(checkInModel.startDate), ", endDate:", String.valueOf(checkInModel.endDate)}));

            // 过滤时间错误的数据
            if (checkInModel.endDate != null && checkInModel.startDate != null && checkInModel.endDate <= checkInModel.startDate){
                return;
            }

            OACheckInPushObject object = OACheckInPushObject.fromIDLModel(checkInModel);
            // A null or invalid object is traced with its planId and dropped.
            if (object != null && object.isValid()){
                // 记录下本次push的消息
                AutoAttendanceManager.getInstance().add(object);
            } else {
                RuntimeTrace.trace("attendance", TAG, StringUtils.concat(new String[]{"planId:", String.valueOf(checkInModel.planId), " push data invalid"}));
            }
        }
    }

    // 反序列化Push内容，失败时返回null
    public static Object convertBytes2Object(Class<?> classes, byte[] msgBytes) {
        // msgBytes must be non-null because the stream is built before the try. Every exception
        // inside is caught and printed, so a failure returns null instead of throwing. The bound
        // of msgBytes.length limits reading to the array, and the stream is closed in finally.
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
