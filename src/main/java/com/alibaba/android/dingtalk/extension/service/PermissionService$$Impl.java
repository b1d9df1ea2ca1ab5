/*
 * Placeholder PermissionService: the four check-and-request methods return without calling their
 * PermissionCallback, and hasSelfPermissions answers false for any input, so every permission
 * looks missing. isEmpty returns true, and the raw SettingDescriptor is the only state kept.
 */
package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.content.Context;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

public class PermissionService$$Impl extends PermissionService implements PluginImpl, RawConfigurable {

    private SettingDescriptor mRawConfig;

    @Override
    public SettingDescriptor getRawConfig() {
      return mRawConfig;
    }

    @Override
    public void setRawConfig(SettingDescriptor config) {
      mRawConfig = config;
    }

    /**
     * No callback is ever made, so code that continues only inside the callback never proceeds;
     * check isEmpty before requesting.
     */
    @Override
    public void checkRequestDingtalkPermission(Activity activity, String permission,
            PermissionService.PermissionCallback callback) {}

    @Override
    public void checkRequestDingtalkPermissions(Activity activity, String[] permissions,
            PermissionService.PermissionCallback callback) {}

    @Override
    public void checkRequestPermissions(Activity activity, int requestCode, String permission,
            PermissionService.PermissionCallback callback) {}

    @Override
    public void checkRequestPermissions(Activity activity, int requestCode, String[] permissions,
            PermissionService.PermissionCallback callback) {}

    /**
     * False even for an empty permissions array.
     */
    @Override
    public boolean hasSelfPermissions(Context context, String[] permissions) {
      return false;
    }

    @Override
    public void init() {}

    @Override
    public boolean isEmpty() {
      return true;
    }
}
