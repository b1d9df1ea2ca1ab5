package com.alibaba.android.dingtalk.userbase.model;

import java.io.Serializable;

/**
 * A chosen user as pickers hand it on: id, nick and avatar media id.
 */
public class UserIdentityObject implements Serializable {
    private static final long serialVersionUID = 1L;

    public long uid;
    public String nick;
    public String mediaId;

    /** The identity of a profile; null for no profile. */
    public static UserIdentityObject getUserIdentityObject(UserProfileObject profile) {
        if (profile == null) {
            return null;
        }
        UserIdentityObject identity = new UserIdentityObject();
        identity.uid = profile.uid;
        identity.nick = profile.nick;
        identity.mediaId = profile.avatarMediaId;
        return identity;
    }
}
