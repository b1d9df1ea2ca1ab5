/*
 * Placeholder LogService: every debug, info, warning and error overload discards its tag, message
 * and throwable. isEmpty returns true so callers can tell that no real logger is bound. The only
 * state is the SettingDescriptor passed to setRawConfig.
 */
package com.alibaba.android.dingtalk.extension.service;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

public class LogService$$Impl extends LogService implements PluginImpl, RawConfigurable {

    private SettingDescriptor mRawConfig;

    @Override
    public SettingDescriptor getRawConfig() {
      return mRawConfig;
    }

    @Override
    public void setRawConfig(SettingDescriptor config) {
      mRawConfig = config;
    }

    @Override
    public void debug(String tag, String msg) {}

    @Override
    public void error(String tag, String msg) {}

    @Override
    public void error(String tag, String msg, Throwable e) {}

    @Override
    public void info(String tag, String msg) {}

    @Override
    public void init() {}

    @Override
    public boolean isEmpty() {
      return true;
    }

    @Override
    public void warning(String tag, String msg) {}

    @Override
    public void warning(String tag, String msg, Throwable e) {}
}
