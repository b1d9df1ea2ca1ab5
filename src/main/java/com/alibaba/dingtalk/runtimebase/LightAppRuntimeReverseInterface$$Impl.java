package com.alibaba.dingtalk.runtimebase;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The LightAppRuntimeReverseInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class LightAppRuntimeReverseInterface$$Impl extends LightAppRuntimeReverseInterface implements PluginImpl, RawConfigurable {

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
