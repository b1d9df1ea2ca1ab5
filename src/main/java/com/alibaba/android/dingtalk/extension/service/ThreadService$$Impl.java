/*
 * Placeholder ThreadService: each run method drops its Runnable without running it on any
 * executor, and isEmpty returns true. Only the raw SettingDescriptor set through setRawConfig is
 * kept.
 */
package com.alibaba.android.dingtalk.extension.service;

import taurus.PluginImpl;
import taurus.RawConfigurable;
import taurus.SettingDescriptor;

public class ThreadService$$Impl extends ThreadService implements PluginImpl, RawConfigurable {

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
    public void init() {}

    @Override
    public boolean isEmpty() {
      return true;
    }

    /**
     * Work posted here never runs, so check isEmpty first when a task must happen.
     */
    @Override
    public void runInComputeExecutor(Runnable runnable) {}

    @Override
    public void runInIOExecutor(Runnable runnable) {}

    @Override
    public void runInSingleExecutor(String name, Runnable runnable) {}

    @Override
    public void runInUIExecutor(Runnable runnable) {}
}
