/*
 * Carries one JS API call to native code: the target service and action, the callback id, the JSON
 * args, and context about the caller such as source type, auth type and app info. getCorpId
 * prefers the corp id of an "org" mini app and otherwise reads it from args. toString builds a
 * one-line log form that skips null parts.
 */
package com.alibaba.lightapp.runtime;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Page;

import org.json.JSONException;
import org.json.JSONObject;

import taurus.StringUtil;

public class ActionRequest {
    public String service;
    public String action;

    /**
     * The URL which is invoking this action
     */
    public String url;
    public String callbackId;
    public JSONObject args;
    /**
     * Defaults to true, so a request is asynchronous unless a caller sets this to false.
     */
    public boolean async = true;
    public String cookie;
    /**
     * Holds one of the FROM_TYPE_* values below; getCorpId only checks for FROM_TYPE_MINI.
     */
    public int fromType;
    /**
     *  The auth type
     */
    public int authType;
    public AppInfo appInfo;
    public MiniAppInfo miniAppInfo;
    public H5Page miniAppH5page;
    public String currentUrl;

    public static final int FROM_TYPE_H5 = 0;
    public static final int FROM_TYPE_WEEX = 1;
    public static final int FROM_TYPE_MINI = 2;
    public static final int FROM_TYPE_WML = 3;
    public static final int FROM_TYPE_PRELOAD_MOCK = 4;

    public String getCorpId() throws JSONException {
        return getCorpId("corpId");
    }
    /**
     * For a FROM_TYPE_MINI request whose miniAppInfo type is "org", returns miniAppInfo.corpId
     * even if it is null, and args is not read. In every other case the value comes from args, so
     * args must be non-null (otherwise NullPointerException), and a missing key throws
     * JSONException from getString.
     */
    public String getCorpId(String key) throws JSONException {
        if (fromType == FROM_TYPE_MINI) {
            if (miniAppInfo != null && TextUtils.equals("org", miniAppInfo.type)) {
                return miniAppInfo.corpId;
            }
        }


        return args.getString(key);
    }

    @Override
    public String toString() {
        String str = "";

        // Any exception while building the string is swallowed, and toString then returns the
        // empty string.
        try {
            str = StringUtil.concat(new String[]{"ActionRequest{",
                "service=", service,
                ", action=", action,
                ", url=", url,
                ", callbackId=", callbackId,
                ", args=", args != null ? args.toString() : "",
                ", fromType=", String.valueOf(fromType),
                ", authType=", String.valueOf(authType),
                ", appInfo=", appInfo != null ? appInfo.toString() : "",
                ", miniAppInfo=", miniAppInfo != null ? miniAppInfo.toString() : "",
                ", miniAppH5page=", miniAppH5page != null ? miniAppH5page.getUrl() : "",
                "}"});
        } catch (Exception e) {
            //ignore
        }

        return str;
    }

    public static class AppInfo {
        public String appId;
        public String agentId;
        public String corpId;

        @Override
        public String toString() {
            return StringUtil.concat(new String[]{"AppInfo{",
                "appId=", appId,
                ", agentId=", agentId,
                ", corpId=", corpId,
                "}"});
        }
    }

    public static class MiniAppInfo {
        public String miniAppId;
        public String type;
        public String corpId;
        public String micrpAppId;
        public String microAgentId;

        @Override
        public String toString() {
            return StringUtil.concat(new String[]{"MiniAppInfo{",
                "miniAppId=", miniAppId,
                ", type=", type,
                ", corpId=", corpId,
                ", micrpAppId=", micrpAppId,
                ", microAgentId=", microAgentId,
                "}"});
        }
    }
}
