package com.alibaba.android.dingtalk.extension.slot;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The ExtensionLifecycleContainer the extension registry builds; it keeps the setting it was resolved from.
 */
public class ExtensionLifecycleContainer$$Impl extends ExtensionLifecycleContainer implements PluginImpl, RawConfigurable {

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
