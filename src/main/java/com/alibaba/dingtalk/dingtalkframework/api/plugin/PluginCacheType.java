package com.alibaba.dingtalk.dingtalkframework.api.plugin;

/**
 * Whether a plugin registry keeps the first instance a factory builds (CACHE) or asks the factory
 * again on every lookup (NO_CACHE).
 */
public enum PluginCacheType {
    NO_CACHE,
    CACHE
}
