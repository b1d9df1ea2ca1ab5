package com.alibaba.android.rimet.exclusive;

import com.alibaba.taurus.config.ConfigService;

import taurus.ServiceLocator;

/**
 * The exclusive-edition module: whether this build carries an exclusive edition, as the
 * "exclusive"/"has_impl" setting says (none unless set).
 */
public class ExclusiveInterface {
    private static final ExclusiveInterface INSTANCE = new ExclusiveInterface();

    public static ExclusiveInterface getInterfaceImpl() {
        return INSTANCE;
    }

    public boolean hasImpl() {
        ConfigService config = ServiceLocator.getService(ConfigService.class);
        return config != null && config.getBoolean("exclusive", "has_impl", false);
    }
}
