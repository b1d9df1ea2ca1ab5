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
}
