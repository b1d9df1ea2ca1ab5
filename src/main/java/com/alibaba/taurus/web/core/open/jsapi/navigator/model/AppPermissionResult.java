package com.alibaba.taurus.web.core.open.jsapi.navigator.model;

import com.alibaba.taurus.web.core.utils.UserAppIdPermission;

import java.util.ArrayList;

/** The server's answer: the device permissions of an app for this user. */
public class AppPermissionResult {
    private ArrayList<UserAppIdPermission> devicePermissionList;

    public ArrayList<UserAppIdPermission> getDevicePermissionList() {
        return devicePermissionList;
    }

    public void setDevicePermissionList(ArrayList<UserAppIdPermission> list) {
        devicePermissionList = list;
    }
}
