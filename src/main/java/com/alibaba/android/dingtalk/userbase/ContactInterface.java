package com.alibaba.android.dingtalk.userbase;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import taurus.PluginRegistry;

/**
 * The contact module: users' profiles.
 */
public abstract class ContactInterface {
    /**
     * The contact module the extension registry provides; null before the start builds it.
     */
    public static ContactInterface getInterfaceImpl() {
        PluginRegistry registry = PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(ContactInterface.class);
    }

    public abstract UserProfileObject getUserProfile(long uid);

    /** The user's profile as far as it is known without a server call; null if unknown. */
    public UserProfileObject getUserProfileFromCache(long uid) {
        return getUserProfile(uid);
    }

    /** The device's description (JSON text) that pages may read. */
    /** The profiles of these users held on this device, in order; unknown users are left out. */
    public java.util.List<UserProfileObject> getUserProfileListLocal(java.util.List<Long> uids) {
        java.util.List<UserProfileObject> profiles = new java.util.ArrayList<>();
        for (Long uid : uids) {
            UserProfileObject profile = uid == null ? null : getUserProfile(uid);
            if (profile != null) {
                profiles.add(profile);
            }
        }
        return profiles;
    }

    /** As {@link #getUserProfileListLocal}, handed to the callback in one go. */
    public void getUserProfileListByOnce(java.util.List<Long> uids, boolean forceRemote,
            taurus.DataCallback<java.util.List<UserProfileObject>> callback) {
        callback.onDataReceived(getUserProfileListLocal(uids));
    }

    public abstract String getDeviceInfo();

    /** Opens the app's page in the app store, with the feedback page to go to after rating. */
    public abstract void nav2AppStore(android.content.Context context, String feedbackUrl);

    /** The signed-in user's main organisation (else the first); null when there is none. */
    public com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject getCurrentUserMainOrg() {
        UserProfileObject profile = getUserProfile(taurus.LongParser.parse(taurus.LoginManager.getInstance().getUserId()));
        if (profile == null || profile.orgEmployees == null || profile.orgEmployees.isEmpty()) {
            return null;
        }
        for (com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject org : profile.orgEmployees) {
            if (org != null && org.isMainOrg) {
                return org;
            }
        }
        return profile.orgEmployees.get(0);
    }

    /** The signed-in user's profile; null when it is not known. */
    public com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject getCurrentUserProfileExtentionObject() {
        UserProfileObject profile = getUserProfile(taurus.LongParser.parse(taurus.LoginManager.getInstance().getUserId()));
        if (profile == null) {
            return null;
        }
        com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject current =
                new com.alibaba.android.dingtalk.userbase.model.UserProfileExtensionObject();
        current.uid = profile.uid;
        current.nick = profile.nick;
        current.avatarMediaId = profile.avatarMediaId;
        current.isServiceWindow = profile.isServiceWindow;
        current.serviceSettingUrl = profile.serviceSettingUrl;
        current.orgEmployees = profile.orgEmployees;
        return current;
    }

    /** The org id of the signed-in user's organisation with the corp id; 0 when none. */
    public long getOrgIdByCorpId(String corpId) {
        UserProfileObject profile = getUserProfile(taurus.LongParser.parse(taurus.LoginManager.getInstance().getUserId()));
        if (profile != null && profile.orgEmployees != null && corpId != null) {
            for (com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject org : profile.orgEmployees) {
                if (org != null && corpId.equals(org.corpId)) {
                    return org.orgId;
                }
            }
        }
        return 0L;
    }

    /** The contact module's config switch; off when not set. */
    public boolean getConfigSwitch(String key) {
        return getConfigSwitch(key, false);
    }

    /** Whether the user is outside mainland China, judged from the device's region. */
    public boolean isCurrentUserOverseas(android.content.Context context) {
        return !"CN".equalsIgnoreCase(java.util.Locale.getDefault().getCountry());
    }

    /** The contact module's config switch (remote config "contact" group); def when not set. */
    public boolean getConfigSwitch(String key, boolean def) {
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class);
        return config == null ? def : config.getBoolean("contact", key, def);
    }

    /** The signed-in user's employee record in the organisation; null when not a member. */
    public com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject getCurrentOrgEmployeeExtension(long orgId) {
        UserProfileObject profile = getUserProfile(taurus.LongParser.parse(taurus.LoginManager.getInstance().getUserId()));
        if (profile != null && profile.orgEmployees != null) {
            for (com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject org : profile.orgEmployees) {
                if (org != null && org.orgId == orgId) {
                    return org;
                }
            }
        }
        return null;
    }

    /** The signed-in user's staff id in the corp; null when not a member. */
    public String getCurrentUserStaffId(String corpId) {
        com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject org = getCurrentOrgEmployeeExtension(getOrgIdByCorpId(corpId));
        return org == null ? null : org.staffId;
    }

    /** JSON text the contact module keeps by key (preferences "contact_json"); null when none. */
    public String getJsonContentByKey(String key) {
        return jsonStore().getString(key, null);
    }

    public void insertOrReplaceJson(String key, String json) {
        jsonStore().edit().putString(key, json).apply();
    }

    private static android.content.SharedPreferences jsonStore() {
        return taurus.ServiceRegistry.getInstance().getContext()
                .getSharedPreferences("contact_json", android.content.Context.MODE_PRIVATE);
    }
}
