/*
 * Placeholder ToastService: all six show methods ignore their text and duration and display
 * nothing, and isEmpty returns true. The only state is the SettingDescriptor passed to
 * setRawConfig and returned by getRawConfig.
 */
package com.alibaba.android.dingtalk.extension.service;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

public class ToastService$$Impl extends ToastService implements PluginImpl, RawConfigurable {

    private SettingDescriptor mRawConfig;

    @Override
    public SettingDescriptor getRawConfig() {
      return mRawConfig;
    }

    @Override
    public void setRawConfig(SettingDescriptor config) {
      mRawConfig = config;
    }

    @Override
    public void init() {}

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public void showFailToast(String text) {}

    @Override
    public void showFailToast(String text, int duration) {}

    @Override
    public void showSuccessToast(String text) {}

    @Override
    public void showSuccessToast(String text, int duration) {}

    @Override
    public void showToast(String text) {}

    @Override
    public void showToast(String text, int duration) {}
}
