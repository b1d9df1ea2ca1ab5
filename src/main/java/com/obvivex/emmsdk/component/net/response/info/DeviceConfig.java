package com.obvivex.emmsdk.component.net.response.info;

/**
 * Device settings the server pushes: Wi-Fi networks and the screen-lock password policy.
 */
public class DeviceConfig {

    /** One Wi-Fi network; auto 1 joins it, hide 1 is a hidden SSID. */
    public class Wifi {
        public String SSID;
        public String type;
        public String pass;
        public String eap;
        public String phase2;
        public String ident;
        public String anonIdent;
        public String caCertId;
        public String clientCertId;
        public String macAddress;
        public String allowWifiHotspot;
        public int auto;
        public int hide;

        @Override
        public String toString() {
            return "Wifi{SSID=" + SSID + ", type=" + type + ", auto=" + auto + ", hide=" + hide + "}";
        }
    }

    /** The screen-lock password policy; none (null) clears it. */
    public static class Password {
    }
}
