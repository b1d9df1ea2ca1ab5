package com.alibaba.taurus.im.open;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The IMOpenServiceImpl the extension registry builds; it keeps the setting it was resolved from.
 */
public class IMOpenServiceImpl$$Impl extends IMOpenServiceImpl implements PluginImpl, RawConfigurable {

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
