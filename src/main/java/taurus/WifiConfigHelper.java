/*
 * Adds each server-sent network to the WifiManager and builds a JSON policy entry for each. The
 * policy is stored under the flow number after the loop.
 */
package taurus;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.response.info.DeviceConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Adds the server's Wi-Fi networks to the device and keeps them as the Wi-Fi policy.
 */
public final class WifiConfigHelper {

    private WifiConfigHelper() {
    }

    /** True when every network was added. */
    @SuppressWarnings("deprecation")
    public static boolean addWifiList(Context context, String flowNum, ArrayList<DeviceConfig.Wifi> list) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        JSONArray policy = new JSONArray();
        boolean allAdded = true;
        for (DeviceConfig.Wifi wifi : list) {
            WifiConfiguration config = new WifiConfiguration();
            // Quotes mark the SSID and key as plain text, as WifiConfiguration expects.
            config.SSID = "\"" + wifi.SSID + "\"";
            // hide 1 marks a hidden network; any other value does not.
            config.hiddenSSID = wifi.hide == 1;
            // An empty or null password gives an open network; otherwise WPA-PSK with that key.
            if (TextUtils.isEmpty(wifi.pass)) {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            } else {
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                config.preSharedKey = "\"" + wifi.pass + "\"";
            }
            // addNetwork returns -1 when the network is refused; that makes the result false.
            int networkId = wifiManager.addNetwork(config);
            if (networkId == -1) {
                allAdded = false;
            } else if (wifi.auto == 1) {
                // Networks with auto 1 are enabled; false leaves the other networks enabled.
                wifiManager.enableNetwork(networkId, false);
            }
            try {
                // Refused networks are recorded too, with networkId -1.
                policy.put(new JSONObject().put("SSID", wifi.SSID).put("auto", wifi.auto).put("networkId", networkId));
            } catch (JSONException e) {
                Logger2.error("WifiConfigHelper", "addWifiList: " + e);
            }
        }
        // Saved whatever the outcome. An empty list saves "[]" and returns true.
        PolicyStore.saveWifiPolicy(context, flowNum, policy.toString());
        return allAdded;
    }
}
