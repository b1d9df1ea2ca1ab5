package com.alibaba.taurus.disk.core;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The ExternalDiskService the extension registry builds; it keeps the setting it was resolved from.
 */
public class ExternalDiskService$$Impl extends ExternalDiskService implements PluginImpl, RawConfigurable {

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
