package com.alibaba.android.dingtalk.doc;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The WEDocInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class WEDocInterface$$Impl extends WEDocInterface implements PluginImpl, RawConfigurable {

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
