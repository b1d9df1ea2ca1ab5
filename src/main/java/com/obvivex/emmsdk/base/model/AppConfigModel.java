/*
 * Holds one app's pushed config, built by parse from JSON text. Each extParams entry that has a
 * key becomes one map entry, and ssoConfig is kept as text or null. ssoConfigChanged compares that
 * text between two models.
 */
package com.obvivex.emmsdk.base.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * An app's pushed config: {"extParams":[{"key":..,"value":..}, ...], "ssoConfig":..}.
 */
public class AppConfigModel {
    private final String appId;
    private final String pkgName;
    /**
     * getExtParamMap returns this map itself, so a change made by a caller changes the model.
     */
    private final HashMap<String, String> extParamMap = new HashMap<>();
    private String ssoConfig;

    public AppConfigModel(String appId, String pkgName) {
        this.appId = appId;
        this.pkgName = pkgName;
    }

    /** The config read from its JSON text; null when the text is no JSON object. */
    public static AppConfigModel parse(String appId, String pkgName, String config) {
        AppConfigModel model = new AppConfigModel(appId, pkgName);
        try {
            JSONObject json = new JSONObject(config);
            JSONArray extParams = json.optJSONArray("extParams");
            // Entries that are not objects or lack "key" are skipped. For a duplicate key the
            // later entry wins, and a missing value is stored as "".
            for (int i = 0; extParams != null && i < extParams.length(); i++) {
                JSONObject param = extParams.optJSONObject(i);
                if (param != null && param.has("key")) {
                    model.extParamMap.put(param.getString("key"), param.optString("value"));
                }
            }
            // isNull is true both for a missing key and for a JSON null, so {} and
            // {"ssoConfig":null} both give null.
            model.ssoConfig = json.isNull("ssoConfig") ? null : json.optString("ssoConfig");
        } catch (JSONException | NullPointerException e) {
            // Malformed JSON or a NullPointerException yields null rather than a partly filled
            // model.
            return null;
        }
        return model;
    }

    public String getAppId() {
        return appId;
    }

    public Map<String, String> getExtParamMap() {
        return extParamMap;
    }

    /** Whether the other config's SSO part differs from this one's. */
    public boolean ssoConfigChanged(AppConfigModel other) {
        // null vs null gives false, null vs "a" gives true, and "a" vs "a" gives false. other must
        // not be null.
        return ssoConfig == null ? other.ssoConfig != null : !ssoConfig.equals(other.ssoConfig);
    }
}
