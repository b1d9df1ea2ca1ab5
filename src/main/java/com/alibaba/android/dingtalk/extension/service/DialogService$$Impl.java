/*
 * Placeholder DialogService whose isEmpty returns true: both dialog factories return null, and
 * safeShow and safeHide do nothing. The only state is the raw SettingDescriptor, stored by
 * setRawConfig and returned unchanged by getRawConfig.
 */
package com.alibaba.android.dingtalk.extension.service;

import android.app.Activity;
import android.app.Dialog;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

public class DialogService$$Impl extends DialogService implements PluginImpl, RawConfigurable {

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
     * Callers receive null here, so they must check isEmpty or the result before building or
     * showing anything.
     */
    @Override
    public DialogService.Builder createDialogBuilder(Activity activity) {
      return null;
    }

    @Override
    public Dialog createProgressDialog(Activity activity, boolean cancelable, String message) {
      return null;
    }

    @Override
    public void init() {}

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public void safeHide(Activity activity, Dialog dialog) {}

    @Override
    public void safeShow(Activity activity, Dialog dialog) {}
}
