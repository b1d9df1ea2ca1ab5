/*
 * Server connection values in the shared store: proxy IP, host id, tenant id, server IP, ids
 * server address, and app key and secret. Only the server IP is cached in a static field, so it
 * must be changed through setServerIp.
 */
package taurus;

public final class ServerPrefs extends PrefsBase {

    /**
     * Holds the last server IP set or read; while it is null, the store is consulted again.
     */
    private static String cachedServerIp;

    public static void setProxyIp(String ip) {
        store.putString("proxy_IP", ip);
    }

    public static String getProxyIp() {
        return store.getString("proxy_IP");
    }

    public static void setHostId(String hostId) {
        store.putString("hostId", hostId);
    }

    public static String getHostId(){
        return store.getString("hostId");
    }

    public static void setTenantId(String s2){
        store.putString("TenantID", s2);
    }

    public static String getTenantId(){
        return store.getString("TenantID");
    }

    public static void setServerIp(String nemo_server) {
        cachedServerIp = nemo_server;
        store.putString("server_ip", nemo_server);
    }

    /**
     * Returns the cache once it is non-null. If the store returns null, nothing is cached, and
     * each call reads the store again.
     */
    public static String getServerIp() {
        String b;
        if (cachedServerIp != null) {
            b = cachedServerIp;
        } else {
            cachedServerIp = store.getString("server_ip");
            b = cachedServerIp;
        }
        return b;
    }

    public static String getIdsServerAddress() {
        return store.getString("idsServerAddress");
    }

    public static String getAppKey() {
        return store.getString("app_key");
    }

    public static String getAppSecret() {
        return store.getString("app_secret");
    }
}
