package com.alibaba.dingtalk.telebase;

import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.server.TeleConfServer;

import taurus.DataCallback;

/**
 * The tele-conference module: the signed-in user's biz-number state, from the conference server;
 * the answer comes to the callback off the caller's thread.
 */
public class TelConfInterface {
    private static final TelConfInterface INSTANCE = new TelConfInterface();

    public static TelConfInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** The user's biz-number info; null when the user has no biz number. */
    public void getBizNumberInfo(final DataCallback<TelBizNumInfo> callback) {
        ThreadPool.execute(() -> {
            Boolean valid = TeleConfServer.getInstance().getBizNumber(MainModuleInterface.getInterfaceImpl().getUid());
            TelBizNumInfo info = null;
            if (valid != null) {
                info = new TelBizNumInfo();
                info.mBeValid = valid;
            }
            callback.onSuccess(info);
        });
    }
}
