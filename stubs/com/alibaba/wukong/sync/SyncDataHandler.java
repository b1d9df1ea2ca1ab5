// Stand-in for the IM SDK's sync data handler: receives the pushes of one channel and business type, decoded into its model class.
package com.alibaba.wukong.sync;

import java.util.List;

public abstract class SyncDataHandler<T> {
    private final SyncType type;
    private final int bizType;
    private final Class<T> modelClass;

    protected SyncDataHandler(SyncType type, int bizType, Class<T> modelClass) {
        this.type = type;
        this.bizType = bizType;
        this.modelClass = modelClass;
        SyncService.getInstance().registerHandler(this);
    }

    public SyncType getType() {
        return type;
    }

    public int getBizType() {
        return bizType;
    }

    public Class<T> getModelClass() {
        return modelClass;
    }

    public abstract void onReceived(List<T> data, SyncAck ack);
}
