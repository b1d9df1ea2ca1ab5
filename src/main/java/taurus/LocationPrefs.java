/*
 * Shared-store accessors for location settings: GPS command, map view type, last coordinates,
 * address and time, and the location and fence intervals. Coordinates and the location interval
 * are kept as strings. The fence interval is kept both as an int and under a separate string key.
 * LocateIntervalUtil parses the location interval and supplies a default for the int fence
 * interval.
 */
package taurus;

public final class LocationPrefs extends PrefsBase {

    public static void setGpsCmd(int gps_cmd) {
        store.putInt("gps_cmd", gps_cmd);
    }

    public static int getGpsCmd() {
        return store.getInt("gps_cmd");
    }

    public static void setMapViewType(int mapViewType) {
        store.putInt("map_view_type_key", mapViewType);
    }

    public static int getMapViewType() {
        return store.getInt("map_view_type_key");
    }

    public static String getLongitude() {
        return store.getString("longitude_key");
    }

    public static String getLatitude() {
        return store.getString("latitude_key");
    }



    /**
     * Raw text under 'location_time_interval'; LocateIntervalUtil expects it to parse as an
     * integer and falls back to 30 otherwise.
     */
    public static String getLocationTimeInterval(){
        return store.getString("location_time_interval");
    }

    public static String getLocationTime(){
        return store.getString("location_time");
    }



    /**
     * getFenceIntervalOrDefault treats a stored value of zero or less as unset and uses 5.
     */
    public static void setFenceInterval(int v) {
        store.putInt("fence_interval", v);
    }

    public static int getFenceInterval() {
        return store.getInt("fence_interval");
    }

    /**
     * Stored under its own key, separate from the int 'fence_interval'; this class does not keep
     * the two in sync.
     */
    public static void setFenceTimeInterval(String v){
        store.putString("fence_time_interval", v);
    }

    public static String getFenceTimeInterval(){
        return store.getString("fence_time_interval");
    }


    public static String getLocationLastAddr(){
        return store.getString("location_last_addr");
    }

    /**
     * Read as a long, unlike the other values in this class.
     */
    public static long getLocationLastTime(){
        return store.getLong("location_last_time");
    }
}
