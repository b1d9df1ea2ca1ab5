/*
 * Receives attendance plan updates from the sync channel for type 20002 under SYNC_A and hands
 * them to AtManager, which stores them on its worker thread.
 */
package com.alibaba.lightapp.runtime.offlineattend.core.sync;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.offlineattend.core.AtManager;
import com.alibaba.lightapp.runtime.offlineattend.model.AtCheckModel;
import com.alibaba.wukong.sync.SyncAck;
import com.alibaba.wukong.sync.SyncDataHandler;
import com.alibaba.wukong.sync.SyncType;

import java.util.List;

public class AtPlanSyncHandler extends SyncDataHandler<AtCheckModel> {
    private static final String TAG = "AtPlanSyncHandler";

    // 签到计划更新的同步类型
    private static final int OFFLINE_ATTEND_TYPE = 20002;

    public AtPlanSyncHandler() {
        super(SyncType.SYNC_A, OFFLINE_ATTEND_TYPE, AtCheckModel.class);
        RuntimeTrace.trace("lightapp", TAG, "AtPlanSyncHandler init");
    }

    @Override
    public void onReceived(List<AtCheckModel> models, SyncAck ack) {
        // The ack is sent before the payload is checked, so empty batches are acknowledged too,
        // and before storage has finished, since storing is asynchronous.
        if (ack != null) {
            ack.success();
        }
        if (models == null || models.isEmpty()) {
            RuntimeTrace.trace("lightapp", TAG, "[SYNC] models empty");
            return;
        }
        RuntimeTrace.trace("lightapp", TAG, "onReceived AtCheckModel size:" + models.size());
        AtManager.getInstance().addOrUpdateData(models);
    }
}
