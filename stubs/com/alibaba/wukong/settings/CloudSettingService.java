// Stand-in for the IM SDK's cloud settings: the values the server synced, by module and key, kept in memory.
package com.alibaba.wukong.settings;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CloudSettingService {
    private static final CloudSettingService INSTANCE = new CloudSettingService();

    private final Map<String, String> values = new ConcurrentHashMap<>();

    public static CloudSettingService getInstance() {
        return INSTANCE;
    }

    /** The setting, or null when the server has not set it. */
    public CloudSetting getSetting(String module, String key) {
        String value = values.get(module + "/" + key);
        return value == null ? null : new CloudSetting(module, key, value);
    }

    /** Holds a value the server synced. */
    public void putSetting(String module, String key, String value) {
        values.put(module + "/" + key, value);
    }
}
