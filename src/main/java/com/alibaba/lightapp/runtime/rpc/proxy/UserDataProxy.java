package com.alibaba.lightapp.runtime.rpc.proxy;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.lightapp.runtime.rpc.ProxyCallback2;
import com.alibaba.wukong.user.UserService;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves organisation staff ids to user ids through the user service; answers come off the
 * caller's thread.
 */
public class UserDataProxy {

    /** The uids of the staff ids that the corp knows, in order; unknown ones are left out. */
    public void getUidListByCorpIdAndStaffId(final String corpId, final List<String> staffIds, final ProxyCallback2<List<Long>> callback) {
        ThreadPool.execute(() -> {
            List<Long> uids = new ArrayList<>();
            for (String staffId : staffIds) {
                Long uid = UserService.getInstance().findUid(corpId, staffId);
                if (uid != null) {
                    uids.add(uid);
                }
            }
            callback.onSuccess(uids);
        });
    }

    public void getUidByCorpIdAndStaffId(final String corpId, final String staffId, final ProxyCallback2<Long> callback) {
        ThreadPool.execute(() -> {
            Long uid = UserService.getInstance().findUid(corpId, staffId);
            if (uid == null) {
                callback.onException("404", "no such staff in the corp");
            } else {
                callback.onSuccess(uid);
            }
        });
    }
}
