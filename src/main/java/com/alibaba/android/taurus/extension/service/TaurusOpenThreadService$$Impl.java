package com.alibaba.android.taurus.extension.service;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The TaurusOpenThreadService the extension registry builds; it keeps the setting it was resolved from.
 */
public class TaurusOpenThreadService$$Impl extends TaurusOpenThreadService implements PluginImpl, RawConfigurable {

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
