/*
 * Answers organisation questions about the signed-in user by joining the contact module's profile
 * with remote config values in the "oa" group, and opens OA pages in the light-app runtime's web
 * screen. One shared instance serves every caller and holds no state, so each call reads the
 * contact module and the config again. When the contact module, config service, profile or a match
 * is missing, the lookups return "", 0, null or an empty list.
 */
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
    /**
     * Created when the class loads; getInterfaceImpl hands out this one instance.
     */
    private static final OAInterface INSTANCE = new OAInterface();

    public static OAInterface getInterfaceImpl() {
        return INSTANCE;
    }

    /** The corp id of the user's organisation with the org id; "" when none. */
    public String getCorpIdByOid(long orgId) {
        // The profile is looked up by the signed-in user's id, parsed from its string form to a
        // long.
        ContactInterface contact = ContactInterface.getInterfaceImpl();
        UserProfileObject profile = contact == null ? null
                : contact.getUserProfile(LongParser.parse(LoginManager.getInstance().getUserId()));
        if (profile != null && profile.orgEmployees != null) {
            for (OrgEmployeeExtensionObject org : profile.orgEmployees) {
                // The first match in profile order wins; an entry with a null corp id is passed
                // over, so a later entry with the same org id can still answer.
                if (org != null && org.orgId == orgId && org.corpId != null) {
                    return org.corpId;
                }
            }
        }
        return "";
    }

    /** The user's organisation with the corp id; null when none. */
    public com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject getOrgInfoByCorpId(String corpId) {
        ContactInterface contact = ContactInterface.getInterfaceImpl();
        // 0 means no organisation: a null corp id, no contact module or an unknown corp all lead
        // to a null result.
        long orgId = contact == null || corpId == null ? 0 : contact.getOrgIdByCorpId(corpId);
        if (orgId == 0) {
            return null;
        }
        com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject org = new com.alibaba.dingtalk.oabase.models.OrgMicroAPPObject();
        org.orgId = orgId;
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class);
        // The name comes from the key "org_name_" plus the org id, so org 42 reads
        // "oa/org_name_42"; it stays null when unset.
        org.orgName = config == null ? null : config.getString("oa", "org_name_" + orgId, null);
        return org;
    }

    /** The user's main organisation's id; 0 when none. */
    public long getCurrentOrgId(android.content.Context context) {
        ContactInterface contact = ContactInterface.getInterfaceImpl();
        OrgEmployeeExtensionObject org = contact == null ? null : contact.getCurrentUserMainOrg();
        // The main organisation comes from the contact module itself, not from the profile's list.
        return org == null ? 0 : org.orgId;
    }

    /**
     * The user's organisations that have the mini app: those of the remote config value
     * "oa/mini_app_orgs_&lt;miniAppId&gt;" (org ids, comma separated).
     */
    public java.util.List<Long> getOrgListByMiniAppId(String miniAppId) {
        java.util.List<Long> orgs = new java.util.ArrayList<>();
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class);
        // listed stays null without a config service, without an app id, or when the key is unset,
        // and the list comes back empty.
        String listed = config == null || miniAppId == null ? null : config.getString("oa", "mini_app_orgs_" + miniAppId, null);
        ContactInterface contact = ContactInterface.getInterfaceImpl();
        UserProfileObject profile = contact == null ? null
                : contact.getUserProfile(LongParser.parse(LoginManager.getInstance().getUserId()));
        if (listed == null || profile == null || profile.orgEmployees == null) {
            return orgs;
        }
        // Splits on commas with any spaces around them, so "12, 34 ,56" gives "12", "34" and "56";
        // ids are compared as text, so "012" does not match org 12.
        java.util.List<String> ids = java.util.Arrays.asList(listed.split("\\s*,\\s*"));
        for (OrgEmployeeExtensionObject org : profile.orgEmployees) {
            // The result keeps profile order and holds only organisations found both in the
            // profile and in the config value.
            if (org != null && ids.contains(String.valueOf(org.orgId))) {
                orgs.add(org.orgId);
            }
        }
        return orgs;
    }

    /**
     * The organisation's micro app: its home page is the remote config value
     * "oa/micro_app_home_&lt;appId&gt;"; null when not configured.
     */
    public com.alibaba.dingtalk.oabase.models.MicroAPPObject getMicroAppByScene(long orgId, long appId, int scene) {
        com.alibaba.taurus.config.ConfigService config = taurus.ServiceLocator.get(com.alibaba.taurus.config.ConfigService.class);
        // The home page depends only on appId; orgId is copied into the result and scene is not
        // read.
        String home = config == null ? null : config.getString("oa", "micro_app_home_" + appId, null);
        // An empty value counts as not configured.
        if (home == null || home.isEmpty()) {
            return null;
        }
        com.alibaba.dingtalk.oabase.models.MicroAPPObject app = new com.alibaba.dingtalk.oabase.models.MicroAPPObject();
        app.appId = appId;
        app.orgId = orgId;
        app.rawHomepage = home;
        return app;
    }

    /** The url with its corp placeholders ($CORPID$, {corpId}) filled in. */
    public String replaceUrlHolder(String url, String corpId) {
        if (url == null) {
            return null;
        }
        // A null corp id removes the placeholders: "h?c=$CORPID$" becomes "h?c=".
        String c = corpId == null ? "" : corpId;
        // Each occurrence of either form is replaced: "a/$CORPID$/{corpId}" with "c1" gives
        // "a/c1/c1".
        return url.replace("$CORPID$", c).replace("{corpId}", c);
    }

    /** Opens the OA page in the app's web screen. */
    public void navigator2OaPage(android.app.Activity activity, String url, android.os.Bundle extras, Object unused) {
        if (activity == null || url == null) {
            return;
        }
        // The extras are copied, so adding "url" leaves the caller's Bundle unchanged.
        android.os.Bundle bundle = extras == null ? new android.os.Bundle() : new android.os.Bundle(extras);
        bundle.putString("url", url);
        com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface runtime =
                com.alibaba.dingtalk.runtimebase.LightAppRuntimeReverseInterface.getInterfaceImpl();
        // Without a runtime implementation the page is not opened.
        if (runtime != null) {
            runtime.navToCommonWebView(activity, bundle);
        }
    }
}
