package com.alibaba.android.rimet.extension.openapi.bridge;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

/**
 * The OpenApiNativeServiceImpl the extension registry builds; it keeps the setting it was resolved from.
 */
public class OpenApiNativeServiceImpl$$Impl extends OpenApiNativeServiceImpl implements PluginImpl, RawConfigurable {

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
