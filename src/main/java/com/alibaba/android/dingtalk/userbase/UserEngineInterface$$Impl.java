package com.alibaba.android.dingtalk.userbase;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The UserEngineInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class UserEngineInterface$$Impl extends UserEngineInterface implements PluginImpl, RawConfigurable {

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
