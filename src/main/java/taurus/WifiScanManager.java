/*
 * Reports whether Wi-Fi is switched on, using the context from ServiceRegistry.
 */
package taurus;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Whether Wi-Fi scanning can be used: the device's Wi-Fi is on.
 */
public final class WifiScanManager {
    private static final WifiScanManager INSTANCE = new WifiScanManager();

    private WifiScanManager() {
    }

    public static WifiScanManager getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        // A null context or a missing WifiManager gives false.
        Context context = ServiceRegistry.getInstance().getContext();
        WifiManager wifi = context == null ? null : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi != null && wifi.isWifiEnabled();
    }
}
