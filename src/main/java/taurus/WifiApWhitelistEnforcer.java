package taurus;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.util.List;

/**
 * Keeps the device on whitelisted Wi-Fi hotspots: when a whitelist is stored and the connected
 * network's SSID is not on it, Wi-Fi disconnects.
 */
public final class WifiApWhitelistEnforcer {

    private WifiApWhitelistEnforcer() {
    }

    @SuppressWarnings("deprecation")
    public static void enforce() {
        Context context = ContextHolder.getContext();
        List<String> whitelist = JsonUtils.fromJson(PolicyStore.getConfig(PolicyStore.WIFI_AP_WHITELIST), List.class);
        String ssid = DeviceInfoUtil.getCurrentWifiSsid(context);
        if (whitelist == null || whitelist.isEmpty() || TextUtils.isEmpty(ssid) || whitelist.contains(ssid)) {
            return;
        }
        Logger2.info("WifiApWhitelistEnforcer", "not on the whitelist, disconnecting: " + ssid);
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiManager.disconnect();
    }
}
