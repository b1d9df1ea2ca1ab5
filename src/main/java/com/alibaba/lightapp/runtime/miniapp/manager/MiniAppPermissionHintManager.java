package com.alibaba.lightapp.runtime.miniapp.manager;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppUtil;
import com.alipay.mobile.h5container.api.H5Event;

/**
 * Tells a mini app page's title bar when the app starts or stops using a sensitive device (the
 * microphone), through the page event "permissionHintChange" {type, show}.
 */
public final class MiniAppPermissionHintManager {
    private static final MiniAppPermissionHintManager INSTANCE = new MiniAppPermissionHintManager();

    public enum PermissionType {
        RECORD
    }

    private MiniAppPermissionHintManager() {
    }

    public static MiniAppPermissionHintManager getInstance() {
        return INSTANCE;
    }

    public void showPermissionHintOnTitleBar(String appId, H5Event event, PermissionType type) {
        notify(event, type, true);
    }

    public void hidePermissionHintOnTitleBar(String appId, H5Event event, PermissionType type) {
        notify(event, type, false);
    }

    /** Shows the microphone hint when a ddExec call starts recording, hides it when it stops. */
    public void checkShowH5PluginHint(H5Event event, String service, String action) {
        if ("startRecord".equals(action)) {
            notify(event, PermissionType.RECORD, true);
        } else if ("stopRecord".equals(action)) {
            notify(event, PermissionType.RECORD, false);
        }
    }

    private static void notify(H5Event event, PermissionType type, boolean show) {
        JSONObject data = new JSONObject();
        data.put("type", type.name().toLowerCase());
        data.put("show", show);
        MiniAppUtil.callBackEvent(event, "permissionHintChange", data);
    }
}
