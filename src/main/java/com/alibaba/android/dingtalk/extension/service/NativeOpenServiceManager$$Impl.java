/*
 * Placeholder service manager: getService returns null for every bundle id and service class, and
 * isEmpty returns true. It keeps only the raw SettingDescriptor.
 */
package com.alibaba.android.dingtalk.extension.service;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

public class NativeOpenServiceManager$$Impl extends NativeOpenServiceManager implements PluginImpl, RawConfigurable {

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
     * Callers going through NativeOpenServiceManager.getInstance().getService get null here and
     * must handle it.
     */
    @Override
    public OpenService getService(String bundleId, Class<? extends OpenService> serviceClz) {
      return null;
    }

    @Override
    public boolean isEmpty() {
      return true;
    }
}
