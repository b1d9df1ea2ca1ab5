/*
 * Handles pushes on the "biz/hpm" topic whose notices carry JSON bytes for an HPMUpdatePushModel.
 * onReceived deserializes each notice and acts on its type. Type 2 deletes locally stored apps
 * through HpmAccessor; type 3 gathers their stored info and hands it to AlarmManager for upload.
 * The acknowledgement is positive only when the whole list is walked without a throwable; null
 * data or any failure gives a trace and the empty-string negative form.
 */
package com.alibaba.lightapp.runtime.push;

import android.util.Log;

import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeListModel;
import com.alibaba.android.dingtalkbase.models.dos.idl.NoticeModel;
import com.alibaba.doraemon.performance.DDStringBuilder;
import com.alibaba.doraemon.performance.DDStringBuilderProxy;
import com.alibaba.doraemon.utils.CommonUtils;
import com.alibaba.lightapp.runtime.hpm.HpmAccessor;
import com.alibaba.lightapp.runtime.idl.model.HPMUpdatePushModel;
import com.alibaba.lightapp.runtime.monitor.AlarmManager;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.laiwang.idl.client.push.ReceiverMessageHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

import taurus.JsonParser;
import taurus.ObjectDeserializer;
import taurus.StreamInput;
import taurus.StringUtils;

/**
 * HPM监听推送
 *
 */
public class HpmPushHandler extends ReceiverMessageHandler<NoticeListModel> {

    private static final String TAG = HpmPushHandler.class.getSimpleName();

    public static final String TOPIC = "biz/hpm";

    private static final int HPM_DELETE_TYPE = 2;
    private static final int HPM_UPLOAD_TYPE = 3;

    public HpmPushHandler(final String topic) {
        super(topic, NoticeListModel.class);
    }

    @Override
    public void onReceived(NoticeListModel data, ReceiverMessageHandler.a_2 acknowledgement) {
        if (data != null && data.noticeModels != null) {
            try {
                RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{
                        "onHpmPushHandlerReceived ", data.noticeModels.toString()}));

                for (NoticeModel noticeModel : data.noticeModels) {
                    // Notices missing a type or content are skipped, as are content bytes that do
                    // not deserialize. Types other than 2 and 3 are ignored but still count toward
                    // a successful acknowledgement.
                    if (noticeModel != null && noticeModel.type != null && noticeModel.content != null) {
                        HPMUpdatePushModel obj = (HPMUpdatePushModel) convertBytes2Object(HPMUpdatePushModel.class,
                                noticeModel.content);
                        if (obj != null) {
                            switch (noticeModel.type) {
                                case HPM_DELETE_TYPE:
                                    deleteHpmApp(obj);
                                    break;
                                case HPM_UPLOAD_TYPE:
                                    uploadHpmAppInfo(obj);
                                    break;
                            }
                        }

                    }
                }
                // Reached only when every notice was handled without throwing; the return keeps
                // the failure acknowledgement below from also being sent.
                acknowledgement.a();
                return;
            } catch (Throwable e) {
                RuntimeTrace.trace("lightapp", TAG, CommonUtils.getStackMsg(e));
            }
        }

        RuntimeTrace.trace("lightapp", TAG, "onHpmPushHandlerReceived handle failed!");
        acknowledgement.a("");
    }

    /**
     * 处理删除消息
     *
     * @param model 删除消息对象
     */
    private void deleteHpmApp(HPMUpdatePushModel model) {
        if (model != null) {
            List<String> appIds = model.appIds;

            // The all flag wins over the id list, so a model with all set and ids listed clears
            // everything. With all unset and a null or empty list, nothing is removed, but the
            // trace still runs.
            if (model.all) {
                HpmAccessor.getInstance().removeAllLocalApp();
            } else {
                if (appIds != null && appIds.size() > 0) {
                    for (String appId : appIds) {
                        boolean result = HpmAccessor.getInstance().removeLocalApp(appId);
                        Log.e(TAG, "deleteHpmApp: " + result + ";appId===" + appId);
                    }
                }
            }

            RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"bizType:", String.valueOf(model.bizType), " all:", String.valueOf(model.all), " appIds:", appIds == null ? "" : appIds.toString()}));
        }
    }

    /**
     * 处理上传信息消息
     *
     * @param model 上传消息对象
     */
    private void uploadHpmAppInfo(HPMUpdatePushModel model) {
        if (model != null) {
            String hpmInfo = null;
            List<String> appIds = model.appIds;
            // Per-app results are appended back to back with no separator: ids ["a","b"] whose
            // queries return "x" and "y" upload "xy". With all unset and no ids, hpmInfo stays
            // null and null is passed to hpmUpload.
            if (model.all) {
                hpmInfo = HpmAccessor.getInstance().queryAllHpmInfo();
            } else {
                if (appIds != null && appIds.size() > 0) {
                    DDStringBuilder sb = DDStringBuilderProxy.getDDStringBuilder();
                    for (String appId : appIds) {
                        String result = HpmAccessor.getInstance().queryAppHpmInfo(appId);
                        sb.append(result);
                    }
                    hpmInfo = sb.toString();
                }
            }
            AlarmManager.getInstance().hpmUpload(hpmInfo);
        }
    }

    /**
     * byte转换对象
     *
     * @param cls 目标类型
     * @param bytes 原始数据
     * @return 转换结果，失败时为null
     */
    private Object convertBytes2Object(Class<?> cls, byte[] bytes) {
        // Any exception during parsing or deserialization is printed and swallowed, so the caller
        // sees null and skips the notice. The stream is closed in finally either way.
        ByteArrayInputStream baos = new ByteArrayInputStream(bytes);
        Object object = null;
        try {
            object = ObjectDeserializer.deserialize((Type) cls,
                    new JsonParser(new StreamInput(baos, bytes.length)).parse());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return object;
    }

}
