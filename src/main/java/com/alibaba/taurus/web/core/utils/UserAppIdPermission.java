package com.alibaba.taurus.web.core.utils;

/** One device permission a user granted (or not) to an app. */
public class UserAppIdPermission {
    public String permission;
    public boolean granted;
}
