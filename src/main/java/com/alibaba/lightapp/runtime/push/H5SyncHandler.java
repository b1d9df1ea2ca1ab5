/*
 * Receives sync payloads of type 24000 as H5SyncEventModel lists. Each event is republished on the
 * runtime channel named by its namespace, with the event's JSON text parsed into an object.
 */
package com.alibaba.lightapp.runtime.push;

import com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.idl.model.H5SyncEventModel;
import com.alibaba.lightapp.runtime.miniapp.channel.IUniqueChannel;
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncParaDataHandler;

import java.util.List;

import taurus.JsonHelper;
import taurus.StringUtils;

/**
 * H5同步入口
 *
 */
public class H5SyncHandler extends SyncParaDataHandler<H5SyncEventModel> {

    private static final String TAG = "H5SyncHandler";

    private static final int H5_SYNC_TYPE = 24000;

    public H5SyncHandler() {
        super(H5_SYNC_TYPE, H5SyncEventModel.class);
    }

    @Override
    public void onReceived(List<H5SyncEventModel> eventModels, SyncAck syncAck) {
        // Success is acknowledged before any model is handled, so an exception thrown while
        // publishing does not change the acknowledgement.
        syncAck.success();
        if (eventModels == null || eventModels.isEmpty()) {
            RuntimeTrace.trace("lightapp", TAG, "h5 sync received and list is empty");
            return;
        }
        RuntimeTrace.trace("lightapp", TAG, StringUtils.concat(new String[]{"h5 sync received and list size  = ", String.valueOf(eventModels.size())}));
        // Events are published in list order, and null entries are skipped without ending the
        // loop.
        for (H5SyncEventModel eventModel : eventModels) {
            if (eventModel == null) {
                continue;
            }
            IUniqueChannel uniqueChannel = LightAppRuntimeReverseInterface.getInterfaceImpl().getUniqueChannel(eventModel.namespace);
            JSONObject data = JsonHelper.parseObject(eventModel.jsonData);
            uniqueChannel.publish(eventModel.eventName, false, data);
        }
    }
}
