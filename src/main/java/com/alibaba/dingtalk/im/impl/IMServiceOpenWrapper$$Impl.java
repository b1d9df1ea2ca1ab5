package com.alibaba.dingtalk.im.impl;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The IMServiceOpenWrapper the extension registry builds; it keeps the setting it was resolved from.
 */
public class IMServiceOpenWrapper$$Impl extends IMServiceOpenWrapper implements PluginImpl, RawConfigurable {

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
