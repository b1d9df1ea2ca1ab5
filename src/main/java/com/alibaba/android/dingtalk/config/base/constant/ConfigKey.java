/*
 * Fixed set of remote switches, each holding a group and a key. The private constructor keeps the
 * set closed, and ConfigInterface passes these two strings to the config service.
 */
package com.alibaba.android.dingtalk.config.base.constant;

/**
 * A remote ("lemon") switch: its group and key in the config.
 */
public final class ConfigKey {
    public static final ConfigKey JSAPI_MEDIA_ID_TO_URL_ENABLE = new ConfigKey("lightapp", "jsapi_media_id_to_url_enable");
    public static final ConfigKey LOCATION_FIX_NOT_MAIN_LOOPER = new ConfigKey("lightapp", "location_fix_not_main_looper");
    public static final ConfigKey SWORK_FACE_POSE_ENABLE_USE_BLINKED_STATUS = new ConfigKey("smartwork", "face_pose_enable_use_blinked_status");

    public final String group;
    public final String key;

    private ConfigKey(String group, String key) {
        this.group = group;
        this.key = key;
    }
}
