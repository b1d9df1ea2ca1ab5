package taurus;

import java.io.Serializable;

/**
 * One Wi-Fi access point seen in a scan; connected is 1 for the one the phone is on.
 */
public class WifiEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    public String bssid;
    public int rssi;
    public String ssid;
    public long timestamp;
    public int connected;
}
