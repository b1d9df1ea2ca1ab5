package com.alibaba.dingtalk.launcherbase;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The MainModuleInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class MainModuleInterface$$Impl extends MainModuleInterface implements PluginImpl, RawConfigurable {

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
