package com.alibaba.dingtalk.oabase;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.model.OrgEmployeeExtensionObject;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

import taurus.LoginManager;
import taurus.LongParser;

/**
 * The work (OA) module: corp ids of the signed-in user's organisations.
 */
public class OAInterface {
    private static final OAInterface INSTANCE = new OAInterface();

    public static OAInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** The corp id of the user's organisation with the org id; "" when none. */
    public String getCorpIdByOid(long orgId) {
        ContactInterface contact = ContactInterface.getInterfaceImpl();
        UserProfileObject profile = contact == null ? null
                : contact.getUserProfile(LongParser.parse(LoginManager.getInstance().getUserId()));
        if (profile != null && profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject org : profile.orgEmployees) {
                if (org != null && org.orgId == orgId && org.corpId != null) {
                    return org.corpId;
                }
            }
        }
        return "";
    }
}
