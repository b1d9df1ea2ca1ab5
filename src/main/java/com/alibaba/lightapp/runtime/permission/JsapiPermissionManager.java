package com.alibaba.lightapp.runtime.permission;

/**
 * Decides whether an app may call a JS API action.
 */
public abstract class JsapiPermissionManager {
    public abstract boolean hasPermission(String appId, String action);

    /** The manager the runtime set at start. */
    public static JsapiPermissionManager getInstance() {
        return com.alibaba.lightapp.runtime.module.plugin.runtime.H5JsApiPermissionPlugin.getPlugin();
    }

    /**
     * The JS-API session the page at the url opened (its organisation); null when it opened none.
     * No page of this program opens one, so there is none for any url.
     */
    public Session getSessionInfo(String url) {
        return null;
    }

    /** A page's JS-API session: the organisation it was opened for. */
    public static class Session {
        private final String corpId;

        public Session(String corpId) {
            this.corpId = corpId;
        }

        public String getCorpId() {
            return corpId;
        }
    }
}
