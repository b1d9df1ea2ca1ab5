package com.alibaba.taurus.web.core.exclusive;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The ExternalWebServiceImpl the extension registry builds; it keeps the setting it was resolved from.
 */
public class ExternalWebServiceImpl$$Impl extends ExternalWebServiceImpl implements PluginImpl, RawConfigurable {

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
