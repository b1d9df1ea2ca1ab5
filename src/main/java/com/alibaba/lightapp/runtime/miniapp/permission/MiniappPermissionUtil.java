package com.alibaba.lightapp.runtime.miniapp.permission;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebula.dev.H5DevConfig;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads an app's API permission file (JSON) into its permission info: an array becomes the list
 * of its key, an object the list of its keys plus, under "key_subkey", each of its entries.
 */
public final class MiniappPermissionUtil {
    private static final String TAG = "MiniappPermissionUtil";
    private static final String OPEN_APP_LIST = "OpenApp_List";

    private MiniappPermissionUtil() {
    }

    public static MiniappApiPermissionInfo jsonToInfo(String appId, JSONObject apis) {
        MiniappApiPermissionInfo info = new MiniappApiPermissionInfo(appId);
        if (apis == null) {
            return info;
        }
        info.setHasPermissionFile(true);
        for (String key : apis.keySet()) {
            Object value = apis.get(key);
            if (OPEN_APP_LIST.equals(key) && value instanceof JSONArray) {
                JSONArray apps = (JSONArray) value;
                for (int i = 0; i < apps.size(); i++) {
                    info.getOpenAppList().add(apps.getJSONObject(i));
                }
            } else {
                put(info, key, value);
            }
        }
        return info;
    }

    /** The info of the file's bytes (UTF-8 JSON); null when they are no JSON object. */
    public static MiniappApiPermissionInfo byteToInfo(String appId, byte[] apis) {
        if (apis == null) {
            return null;
        }
        try {
            return jsonToInfo(appId, JSON.parseObject(new String(apis, StandardCharsets.UTF_8)));
        } catch (RuntimeException e) {
            H5Log.e(TAG, e);
            return null;
        }
    }

    /** In debug builds, the developer setting that lets every JS API call through. */
    public static boolean isApiDebugSwitchOn() {
        return H5Utils.isDebuggable(H5Utils.getContext()) && H5DevConfig.getBooleanConfig("h5_api_debug", false);
    }

    private static void put(MiniappApiPermissionInfo info, String key, Object value) {
        if (value instanceof JSONArray) {
            List<String> list = new ArrayList<>();
            for (Object item : (JSONArray) value) {
                list.add(String.valueOf(item));
            }
            info.putList(key, list);
        } else if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            info.putList(key, new ArrayList<>(object.keySet()));
            for (String sub : object.keySet()) {
                put(info, key + "_" + sub, object.get(sub));
            }
        } else if (value != null) {
            info.putValue(key, String.valueOf(value));
        }
    }
}
