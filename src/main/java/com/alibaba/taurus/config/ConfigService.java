package com.alibaba.taurus.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.taurus.server.GatewayServer;

import java.util.Map;

import taurus.AppContext;

/**
 * The app's remote and tenant configuration: values by group and key, kept in the
 * "taurus_config" preferences, with the caller's default when a key is absent. The server
 * addresses (env) come from the same store; when none is set they point at this machine.
 */
public class ConfigService {
    public static final int URL_GATEWAY = 2;
    private static final String PREFS = "taurus_config";
    private static final String ENV_GROUP = "env";

    private final Env env = new Env();

    private static SharedPreferences prefs() {
        return AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key(String group, String key) {
        return group + "/" + key;
    }

    public String getConfig(String group, String key, String def) {
        return prefs().getString(key(group, key), def);
    }

    public String getValue(String group, String key, String def) {
        return getConfig(group, key, def);
    }

    public String getString(String group, String key, String def) {
        return getConfig(group, key, def);
    }

    public boolean getBoolean(String group, String key, boolean def) {
        String v = getConfig(group, key, null);
        return v == null || v.isEmpty() ? def : Boolean.parseBoolean(v.trim());
    }

    public long getLong(String group, String key, long def) {
        String v = getConfig(group, key, null);
        try {
            return v == null ? def : Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * A switch named by a string resource: the config value under the resource's name in
     * "app_config", else the resource's own value, else {@code def}.
     */
    public boolean getBoolean(int resId, boolean def) {
        String v = getResourceValue(resId);
        return v == null || v.isEmpty() ? def : Boolean.parseBoolean(v.trim());
    }

    /** The "app_config" value under the resource's entry name, else the resource's text. */
    public String getResourceValue(int resId) {
        try {
            Resources res = AppContext.getApplication().getResources();
            String v = getConfig("app_config", res.getResourceEntryName(resId), null);
            return v != null ? v : res.getString(resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Writes the values of a group, as a config push or the config server's answer does. */
    public void update(String group, Map<String, String> values) {
        SharedPreferences.Editor editor = prefs().edit();
        for (Map.Entry<String, String> e : values.entrySet()) {
            if (e.getValue() == null) {
                editor.remove(key(group, e.getKey()));
            } else {
                editor.putString(key(group, e.getKey()), e.getValue());
            }
        }
        editor.apply();
    }

    public void put(String group, String key, String value) {
        prefs().edit().putString(key(group, key), value).apply();
    }

    public Env getEnv() {
        return env;
    }

    public Env getEnvConfig() {
        return env;
    }

    /** The environment: server addresses by type and the env config values. */
    public static class Env {
        /** The server of this type as set in "env/url_<type>", else this machine's gateway. */
        public String getUrl(int type) {
            String set = prefs().getString(key(ENV_GROUP, "url_" + type), null);
            return set != null && !set.isEmpty() ? set : GatewayServer.getInstance().getBaseUrl();
        }

        public void setUrl(int type, String url) {
            prefs().edit().putString(key(ENV_GROUP, "url_" + type), url).apply();
        }

        public JSONObject getConfigJson() {
            JSONObject json = new JSONObject();
            String prefix = ENV_GROUP + "/";
            for (Map.Entry<String, ?> e : prefs().getAll().entrySet()) {
                if (e.getKey().startsWith(prefix) && !e.getKey().startsWith(prefix + "url_")) {
                    json.put(e.getKey().substring(prefix.length()), e.getValue());
                }
            }
            return json;
        }
    }
}
