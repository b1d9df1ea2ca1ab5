package com.alibaba.android.dingtalkim.base;

import com.alibaba.taurus.config.ConfigService;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.ServiceLocator;
import taurus.SettingDescriptor;

/**
 * The IMInterface the extension registry builds; it keeps the setting it was resolved from.
 */
public class IMInterface$$Impl extends IMInterface implements PluginImpl, RawConfigurable {

    private SettingDescriptor mRawConfig;

    @Override
    public SettingDescriptor getRawConfig() {
      return mRawConfig;
    }

    @Override
    public void setRawConfig(SettingDescriptor config) {
      mRawConfig = config;
    }

    /**
     * On unless the configuration turns robot management off.
     */
    @Override
    public boolean needDisplayRobotOperation() {
      ConfigService config = ServiceLocator.getService(ConfigService.class);
      return config == null || config.getBoolean("im", "robot_operation", true);
    }
}
