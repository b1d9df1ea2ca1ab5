package com.alibaba.android.ding.base.interfaces;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The DingInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class DingInterface$$Impl extends DingInterface implements PluginImpl, RawConfigurable {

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
