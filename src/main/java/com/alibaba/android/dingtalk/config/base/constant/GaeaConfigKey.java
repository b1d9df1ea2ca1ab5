/*
 * Fixed set of config-module switches, each a module and a key that
 * GaeaConfigInterface.getBooleanValue reads. The private constructor allows no other keys.
 */
package com.alibaba.android.dingtalk.config.base.constant;

/**
 * A switch of the config module: its module and key.
 */
public final class GaeaConfigKey {
    public static final GaeaConfigKey FIX_IS_LOCATION_SERVER_ENABLED = new GaeaConfigKey("lightapp", "fix_is_location_server_enabled");
    public static final GaeaConfigKey GET_USER_FACE_SUPPORT_ARIVER = new GaeaConfigKey("lightapp", "get_user_face_support_ariver");

    public final String module;
    public final String key;

    private GaeaConfigKey(String module, String key) {
        this.module = module;
        this.key = key;
    }
}
