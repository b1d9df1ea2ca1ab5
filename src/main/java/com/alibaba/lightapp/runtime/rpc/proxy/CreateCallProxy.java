package com.alibaba.lightapp.runtime.rpc.proxy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.dingtalk.launcherbase.MainModuleInterface;
import com.alibaba.dingtalk.telebase.models.TelBizNumInfo;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.lightapp.runtime.R;
import com.alibaba.taurus.server.TeleConfServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taurus.ThreadManager;

/**
 * Places calls: free calls to users and biz calls to a number through the conference server, and
 * plain phone calls through the system dialer. A call that is refused is told by a toast.
 */
public class CreateCallProxy {
    /** Call types, as the quick-call menu offers them. */
    public static final int TYPE_FREE_CALL = 1;
    public static final int TYPE_SYSTEM_CALL = 2;
    public static final int TYPE_BIZ_CALL = 3;

    public void createACall(Context context, UserIdentityObject user) {
        createCall(context, Collections.singletonList(user));
    }

    /** A free call with the users: one is a single call, several a group call. */
    public void createCall(Context context, List<UserIdentityObject> users) {
        final List<Long> uids = new ArrayList<>();
        for (UserIdentityObject user : users) {
            uids.add(user.uid);
        }
        ThreadPool.execute(() -> createOnServer(TYPE_FREE_CALL, uids, null, false));
    }

    public void createSystemCall(Activity activity, String phoneNumber) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
    }

    /** A call to the number from the user's biz number; refused without a valid one. */
    public void createBizCall(Context context, String phoneNumber, TelBizNumInfo info) {
        if (info == null || !info.mBeValid) {
            ThreadManager.showToast(R.string.ding_call_fail_tip);
            return;
        }
        ThreadPool.execute(() -> createOnServer(TYPE_BIZ_CALL, null, phoneNumber, true));
    }

    /** The call's id; null (and a toast) when the server refused it. */
    static String createOnServer(int type, List<Long> uids, String phoneNumber, boolean biz) {
        try {
            return TeleConfServer.getInstance().createCall(type, MainModuleInterface.getInterfaceImpl().getUid(), uids, phoneNumber, biz);
        } catch (RuntimeException e) {
            ThreadManager.showToast(R.string.ding_call_fail_tip);
            return null;
        }
    }
}
