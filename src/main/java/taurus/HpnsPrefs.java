/*
 * Stores the hpns token, status and connection settings. Each setter for the server or a port
 * first copies the current value into a matching last_* key, so exactly one previous setting is
 * kept. Calling a setter twice with the same value makes the previous value equal to the current
 * one.
 */
package taurus;

public final class HpnsPrefs extends PrefsBase {

    public static String getHpnsToken() {
        return store.getString("hpns_token_key");
    }

    public static void setUploadedHpnsToken(String token) {
        store.putString("hpns_uploaded_token_key", token);
    }

    public static void setHpnsStatus(final int status) {
        store.putInt("hpns_status_key", status);
    }

    public static void setHpnsServer(String server) {
        String temp = store.getString("hpns_server");
        store.putString("last_hpns_server", temp);
        store.putString("hpns_server", server);
    }

    public static String getHpnsServer(){
        return store.getString("hpns_server");
    }

    /**
     * Example: with hpns_port holding 8000, setHpnsPort(9000) leaves last_hpns_port at 8000 and
     * hpns_port at 9000.
     */
    public static void setHpnsPort(final int p) {
        int temp = store.getInt("hpns_port");
        store.putInt("last_hpns_port", temp);
        store.putInt("hpns_port", p);
    }

    public static void setHpnsPortNumber(final int number) {
        int temp = store.getInt("hpns_port_number");
        store.putInt("last_hpns_port_number", temp);
        store.putInt("hpns_port_number", number);
    }

    public static void setHpnsTcpPort(int p) {
        int temp = store.getInt("hpns_tcp_port");
        store.putInt("last_hpns_tcp_port", temp);
        store.putInt("hpns_tcp_port", p);
    }
}
