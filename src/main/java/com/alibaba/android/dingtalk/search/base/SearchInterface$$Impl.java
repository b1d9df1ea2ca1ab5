package com.alibaba.android.dingtalk.search.base;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The SearchInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class SearchInterface$$Impl extends SearchInterface implements PluginImpl, RawConfigurable {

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
