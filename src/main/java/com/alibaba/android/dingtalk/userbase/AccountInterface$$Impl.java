package com.alibaba.android.dingtalk.userbase;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The AccountInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class AccountInterface$$Impl extends AccountInterface implements PluginImpl, RawConfigurable {

    private SettingDescriptor mRawConfig;

    @Override
    public SettingDescriptor getRawConfig() {
      return mRawConfig;
    }

    @Override
    public void setRawConfig(SettingDescriptor config) {
      mRawConfig = config;
    }
}
