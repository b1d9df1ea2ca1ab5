// Stand-in for the IM SDK's parameter sync handler: receives the pushes of one business type on the parameter channel, decoded into its model class.
package com.alibaba.wukong.sync;

public abstract class SyncParaDataHandler<T> extends SyncDataHandler<T> {
    protected SyncParaDataHandler(int bizType, Class<T> modelClass) {
        super(SyncType.SYNC_PARA, bizType, modelClass);
    }
}
