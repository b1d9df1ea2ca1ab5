/*
 * No-op WebService implementation: startUrl does nothing and isEmpty always returns true, while
 * the SettingDescriptor passed to setRawConfig is only stored and returned by getRawConfig.
 */
package com.alibaba.android.dingtalk.openapi.web.service;

import taurus.EmptyAware;
import taurus.RawConfigHolder;
import taurus.SettingDescriptor;

public class WebService$$Impl implements WebService, RawConfigHolder, EmptyAware {
    @Override
    public void setRawConfig(SettingDescriptor config) {
        this.rawConfig = config;
    }

    @Override
    public SettingDescriptor getRawConfig() {
        return rawConfig;
    }

    private SettingDescriptor rawConfig;

    @Override
    public void startUrl(String url) {
    }

    @Override
    public boolean isEmpty() {
        return true;
    }
}
