package com.alibaba.dingtalk.globaltag.base;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The GlobalTagInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class GlobalTagInterface$$Impl extends GlobalTagInterface implements PluginImpl, RawConfigurable {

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
