package com.alibaba.lightapp.runtime.miniapp.permission;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An app's API permission file, flattened: each list by its type ("JSAPI_List", "EVENT_List",
 * "JSAPI_SP_Config_httpRequest_allowedDomain", ...), each switch by its name ("Enable_Proxy"),
 * and the apps it may open ("OpenApp_List").
 */
public class MiniappApiPermissionInfo {
    private final String appId;
    private final Map<String, List<String>> lists = new ConcurrentHashMap<>();
    private final Map<String, String> values = new ConcurrentHashMap<>();
    private final List<JSONObject> openAppList = new ArrayList<>();
    private boolean hasPermissionFile;

    public MiniappApiPermissionInfo(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    /** The list of the type, or null. */
    public List<String> getApiLevelList(String type) {
        return type == null ? null : lists.get(type);
    }

    /** The switch of the name, or null. */
    public String getApiLevelStr(String type) {
        return type == null ? null : values.get(type);
    }

    public List<JSONObject> getOpenAppList() {
        return openAppList;
    }

    public boolean isHasPermissionFile() {
        return hasPermissionFile;
    }

    void setHasPermissionFile(boolean hasPermissionFile) {
        this.hasPermissionFile = hasPermissionFile;
    }

    void putList(String type, List<String> list) {
        lists.put(type, list);
    }

    void putValue(String type, String value) {
        values.put(type, value);
    }

    public void clear() {
        lists.clear();
        values.clear();
        openAppList.clear();
        hasPermissionFile = false;
    }
}
