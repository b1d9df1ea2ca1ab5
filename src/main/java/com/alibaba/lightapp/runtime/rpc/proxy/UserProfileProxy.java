package com.alibaba.lightapp.runtime.rpc.proxy;

import android.text.TextUtils;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.UserIdentityObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.lightapp.runtime.rpc.ProxyCallback2;
import com.alibaba.wukong.user.UserService;

import java.util.ArrayList;
import java.util.List;

import taurus.DataCallback;

/**
 * Users' profiles by uid, and the user behind a mobile number; answers come off the caller's
 * thread.
 */
public class UserProfileProxy {

    /** The profiles of the known uids, in order; unknown ones are left out. */
    public void getUserProfileList(final List<Long> uids, final ProxyCallback2<List<UserProfileObject>> callback) {
        ThreadPool.execute(() -> {
            List<UserProfileObject> profiles = new ArrayList<>();
            for (Long uid : uids) {
                UserProfileObject profile = uid == null ? null : ContactInterface.getInterfaceImpl().getUserProfile(uid);
                if (profile != null) {
                    profiles.add(profile);
                }
            }
            callback.onSuccess(profiles);
        });
    }

    /** The user registered under the mobile number; the server registers one for a new number. */
    public void createUserByMobile(final String mobile, final DataCallback<UserIdentityObject> callback) {
        ThreadPool.execute(() -> {
            if (TextUtils.isEmpty(mobile)) {
                callback.onFailure("400", "mobile is empty");
                return;
            }
            callback.onSuccess(UserIdentityObject.getUserIdentityObject(UserService.getInstance().getOrCreateByMobile(mobile)));
        });
    }
}
