/*
 * Stores each kind of policy as one JSON object holding flowNum, name and config under that kind's
 * key in PreferenceStore, so saving a kind replaces its earlier policy. getConfig reads the config
 * back out. The remove methods drop a kind's entry whatever flow number they are given.
 */
package taurus;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The device policies pushed by the server (Bluetooth whitelist, Wi-Fi hotspot whitelist, Wi-Fi
 * networks), one of each kind, kept with the flow number and name they came with.
 */
public final class PolicyStore {
    static final String BLUETOOTH = "policy_bluetooth";
    static final String WIFI_AP_WHITELIST = "policy_wifi_ap_whitelist";
    static final String WIFI = "policy_wifi";

    private PolicyStore() {
    }

    public static void saveBluetoothPolicy(Context context, String flowNum, String name, String config) {
        save(BLUETOOTH, flowNum, name, config);
    }

    public static void removeBluetoothPolicy(Context context, String flowNum) {
        PreferenceStore.remove(BLUETOOTH);
    }

    public static void saveWifiApWhitelistPolicy(Context context, String flowNum, String name, String config) {
        save(WIFI_AP_WHITELIST, flowNum, name, config);
    }

    public static void removeWifiApWhitelistPolicy(Context context, String flowNum) {
        PreferenceStore.remove(WIFI_AP_WHITELIST);
    }

    /**
     * Wi-Fi policies are saved with no name.
     */
    static void saveWifiPolicy(Context context, String flowNum, String config) {
        save(WIFI, flowNum, null, config);
    }

    public static void removeWifiPolicy(Context context, String flowNum) {
        PreferenceStore.remove(WIFI);
    }

    /** The config of the stored policy of that kind, or null. */
    static String getConfig(String kind) {
        String stored = PreferenceStore.getString(kind);
        if (stored == null) {
            return null;
        }
        try {
            // A missing config gives null rather than an empty string, and stored text that does
            // not parse also gives null.
            return new JSONObject(stored).optString("config", null);
        } catch (JSONException e) {
            return null;
        }
    }

    private static void save(String kind, String flowNum, String name, String config) {
        JSONObject policy = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a null name or config is
            // simply absent from the stored text.
            policy.put("flowNum", flowNum).put("name", name).put("config", config);
        } catch (JSONException e) {
            Logger2.error("PolicyStore", "save: " + e);
            // On a JSON error nothing is written, and the earlier policy of that kind stays.
            return;
        }
        PreferenceStore.putString(kind, policy.toString());
    }
}
