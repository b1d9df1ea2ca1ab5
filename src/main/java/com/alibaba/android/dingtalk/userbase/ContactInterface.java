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
}
