package com.alibaba.android.dingtalk.extension.slot;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The ExtensionJSBridgeContainer the extension registry builds; it keeps the setting it was resolved from.
 */
public class ExtensionJSBridgeContainer$$Impl extends ExtensionJSBridgeContainer implements PluginImpl, RawConfigurable {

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
