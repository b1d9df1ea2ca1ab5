package com.alibaba.android.dingtalk.userbase;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The FeatureSwitchInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class FeatureSwitchInterface$$Impl extends FeatureSwitchInterface implements PluginImpl, RawConfigurable {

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
