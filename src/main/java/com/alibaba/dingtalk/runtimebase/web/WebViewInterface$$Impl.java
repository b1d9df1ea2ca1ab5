package com.alibaba.dingtalk.runtimebase.web;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The WebViewInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class WebViewInterface$$Impl extends WebViewInterface implements PluginImpl, RawConfigurable {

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
