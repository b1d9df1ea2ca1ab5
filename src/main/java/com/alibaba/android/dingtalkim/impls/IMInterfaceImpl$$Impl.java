package com.alibaba.android.dingtalkim.impls;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The IMInterfaceImpl the extension registry builds; it keeps the setting it was resolved from.
 */
public class IMInterfaceImpl$$Impl extends IMInterfaceImpl implements PluginImpl, RawConfigurable {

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
