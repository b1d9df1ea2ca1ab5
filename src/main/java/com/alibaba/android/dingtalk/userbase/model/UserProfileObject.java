package com.alibaba.android.dingtalk.userbase.model;

/**
 * A user's profile; a service window (an official account) has its own settings page.
 */
public class UserProfileObject {
    public long uid;
    public String nick;
    public String realName;
    public String alias;
    /** The avatar picture's media id. */
    public String avatarMediaId;
    public boolean isServiceWindow;
    public String serviceSettingUrl;
    /** The organisations the user belongs to. */
    public java.util.List<OrgEmployeeExtensionObject> orgEmployees;
}
