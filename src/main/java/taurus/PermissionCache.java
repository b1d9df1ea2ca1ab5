/*
 * Keeps a map from app id to its permission list as one JSON string under a single key in private
 * shared preferences. getAll parses that string back, and add or update puts one entry into a map
 * the caller holds and rewrites the whole map.
 */
package taurus;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taurus.web.core.utils.UserAppIdPermission;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device permissions of each app as last fetched, kept across starts.
 */
public final class PermissionCache {
    private static final String PREFS = "app_device_permissions";
    private static final String KEY = "all";

    private PermissionCache() {
    }

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static HashMap<String, ArrayList<UserAppIdPermission>> getAll() {
        // When nothing is stored yet, or the text parses to null, callers get an empty map they
        // can put into.
        String json = prefs().getString(KEY, null);
        HashMap<String, ArrayList<UserAppIdPermission>> all = json == null ? null
                : JSON.parseObject(json, new TypeReference<HashMap<String, ArrayList<UserAppIdPermission>>>() { });
        return all != null ? all : new HashMap<>();
    }

    public static void add(String appId, ArrayList<UserAppIdPermission> list, HashMap<String, ArrayList<UserAppIdPermission>> all) {
        // The caller's map changes in place and is then written in full, so a map not read from
        // getAll replaces everything stored.
        all.put(appId, list);
        prefs().edit().putString(KEY, JSON.toJSONString(all)).apply();
    }

    public static void update(String appId, ArrayList<UserAppIdPermission> list, HashMap<String, ArrayList<UserAppIdPermission>> all) {
        // Same as add: the new list replaces any earlier list for that app.
        add(appId, list, all);
    }
}
