package com.alibaba.lightapp.runtime.rpc.proxy;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.server.TeleConfServer;

import taurus.DataCallback;

/**
 * The conference server's per-corp settings; answers come off the caller's thread.
 */
public class TeleConfDataProxy {

    /** Whether the corp opened biz calls. */
    public void isOpenBizCall(final String corpId, final DataCallback<Boolean> callback) {
        ThreadPool.execute(() -> callback.onSuccess(TeleConfServer.getInstance().isOpenBizCall(corpId)));
    }
}
