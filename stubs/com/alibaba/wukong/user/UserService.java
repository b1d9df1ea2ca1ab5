// Stand-in for the IM SDK's user service: user profiles held in memory.
package com.alibaba.wukong.user;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserService {
    private static final UserService INSTANCE = new UserService();

    private final Map<Long, UserProfileObject> profiles = new ConcurrentHashMap<>();

    public static UserService getInstance() {
        return INSTANCE;
    }

    public void putProfile(UserProfileObject profile) {
        profiles.put(profile.uid, profile);
    }

    public UserProfileObject getProfile(long uid) {
        return profiles.get(uid);
    }

    /** The uid of the corp's member with the staff id; null when there is none. */
    public Long findUid(String corpId, String staffId) {
        for (UserProfileObject profile : profiles.values()) {
            if (profile.orgEmployees == null) {
                continue;
            }
            for (com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject org : profile.orgEmployees) {
                if (org != null && corpId.equals(org.corpId) && staffId.equals(org.staffId)) {
                    return profile.uid;
                }
            }
        }
        return null;
    }

    private final Map<String, Long> mobiles = new ConcurrentHashMap<>();
    private final java.util.concurrent.atomic.AtomicLong nextUid = new java.util.concurrent.atomic.AtomicLong(900000000L);

    /** The user registered under the mobile number, registered (nick = the number) when new. */
    public synchronized UserProfileObject getOrCreateByMobile(String mobile) {
        Long uid = mobiles.get(mobile);
        if (uid == null) {
            UserProfileObject profile = new UserProfileObject();
            profile.uid = nextUid.incrementAndGet();
            profile.nick = mobile;
            putProfile(profile);
            mobiles.put(mobile, uid = profile.uid);
        }
        return profiles.get(uid);
    }
}
