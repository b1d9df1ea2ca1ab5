package com.obvivex.emmsdk.base.model;

import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;

import java.util.Arrays;

/**
 * The "aps" part of a push: an app list (a strategy's number, type 1 black / 2 white, name and its
 * apps) and a lock password.
 */
public class PushApsModel {
    private String appListId;
    private int appListType;
    private String appListName;
    private String pwd;
    private AppInfo[] appList;

    public PushApsModel(String appListId, int appListType, String appListName, String pwd, AppInfo[] appList) {
        this.appListId = appListId;
        this.appListType = appListType;
        this.appListName = appListName;
        this.pwd = pwd;
        this.appList = appList;
    }

    public String getAppListId() {
        return appListId;
    }

    /** The strategy number, the app list id read as a number (0 when it is none). */
    public int getStraNo() {
        return !TextUtils.isEmpty(appListId) && TextUtils.isDigitsOnly(appListId) ? Integer.parseInt(appListId) : 0;
    }

    public int getStraType() {
        return appListType;
    }

    public String getStraName() {
        return appListName;
    }

    public String getPwd() {
        return pwd;
    }

    public AppInfo[] getAppList() {
        return appList;
    }

    @Override
    public String toString() {
        return "PushApsModel{appListId=" + appListId + ", type=" + appListType + ", name=" + appListName
                + ", appList=" + Arrays.toString(appList) + "}";
    }
}
