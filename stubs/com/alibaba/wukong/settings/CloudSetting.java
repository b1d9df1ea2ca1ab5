// Stand-in for the IM SDK's cloud setting: one value of a module's setting.
package com.alibaba.wukong.settings;

public class CloudSetting {
    private final String module;
    private final String key;
    private final String value;

    public CloudSetting(String module, String key, String value) {
        this.module = module;
        this.key = key;
        this.value = value;
    }

    public String getModule() {
        return module;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
