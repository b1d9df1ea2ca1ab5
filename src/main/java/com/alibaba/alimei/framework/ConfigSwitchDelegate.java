/*
 * Lets the host decide feature switches by key, with overloads that take a default value or a
 * crc32 value, plus a lookup under a namespace.
 */
package com.alibaba.alimei.framework;

/**
 * Feature switches the host decides.
 */
public interface ConfigSwitchDelegate {

    boolean getConfigSwitch(String key, long crc32);

    boolean getConfigSwitch(String key);

    boolean getConfigSwitch(String key, boolean defVal);

    boolean isFeatureOpen(String key, boolean defVal);

    boolean getLemonBooleanValue(String namespace, String key, boolean defVal);
}
