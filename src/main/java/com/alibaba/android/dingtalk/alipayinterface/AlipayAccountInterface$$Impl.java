package com.alibaba.android.dingtalk.alipayinterface;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The AlipayAccountInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class AlipayAccountInterface$$Impl extends AlipayAccountInterface implements PluginImpl, RawConfigurable {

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
