// Stand-in for the mini-app engine's key-value store: one preference file, keys grouped by app id.
package com.alibaba.ariver.kernel.common.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefKVStorageProxy implements KVStorageProxy {
    private final SharedPreferences prefs;

    public PrefKVStorageProxy(Context context) {
        prefs = context.getSharedPreferences("rv_kv_storage", Context.MODE_PRIVATE);
    }

    @Override
    public String getString(String appId, String key) {
        return prefs.getString(appId + "/" + key, null);
    }

    @Override
    public void putString(String appId, String key, String value) {
        prefs.edit().putString(appId + "/" + key, value).apply();
    }
}
