/*
 * Keeps device registration data in the shared store: completion flag, user id, token, SD card
 * path and flag, device name, short id and a lost flag. The completion flag is cached in a static
 * field after its first read, so it must be changed only through setRegisterDeviceComplete. Some
 * setters guard their input: a null user id removes the key, and an empty device name or short id
 * is ignored, so the older value stays.
 */
package taurus;

import android.text.TextUtils;

public final class DeviceRegistrationPrefs extends PrefsBase {
    /**
     * Null until the flag is first read or set; after that it alone answers
     * isRegisterDeviceComplete.
     */
    private static Boolean cachedRegisterComplete;

    public static void setRegisterDeviceComplete(final boolean b) {
        store.putBoolean("register_divice_complete", b);
        cachedRegisterComplete = b;
    }

    public static void setDdUserId(String uid) {
        // Null removes the stored id instead of writing null, so a later getDdUserId gets whatever
        // the store returns for a missing key.
        if (uid == null) {
            store.remove("dd_user_id");
            return;
        }
        store.putString("dd_user_id", uid);
    }

    public static String getDdUserId() {
        return store.getString("dd_user_id");
    }

    /**
     * The first call loads 'register_divice_complete' with a false default and caches it; later
     * calls skip the store.
     */
    public static boolean isRegisterDeviceComplete() {
        Boolean b;
        if (cachedRegisterComplete != null) {
            b = cachedRegisterComplete;
        } else {
            cachedRegisterComplete = store.getBoolean("register_divice_complete", Boolean.valueOf(false));
            b = cachedRegisterComplete;
        }
        return b.booleanValue();
    }

    public static void setSdcardPath(String path) {
        store.putString("sdcard_path", path);
    }

    public static String getSdcardPath() {
        return store.getString("sdcard_path");
    }

    public static void setUserDeviceName(String name) {
        // Empty or null names are dropped, which keeps the previous name instead of erasing it.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        store.putString("user_device_name_key", name);
    }

    public static void setDisableSdcard(boolean disble){
        store.putBoolean("disable_sdcard_key", disble);
    }

    public static boolean isDisableSdcard(){
        return store.getBoolean("disable_sdcard_key", Boolean.valueOf(false)).booleanValue();
    }

    public static void setShortUdid(String udid) {
        // Same guard as setUserDeviceName: an empty or null id leaves the stored one in place.
        if (TextUtils.isEmpty(udid)) {
            return;
        }
        store.putString("ShortUdid", udid);
    }

    public static void setToken(String token) {
        store.putString("token", token);
    }

    public static String getToken() {
        return store.getString("token");
    }

    public static void setDeviceLost(boolean v) {
        store.putBoolean("device_lost", v);
    }

    public static boolean isDeviceLost() {
        return store.getBoolean("device_lost", Boolean.valueOf(false)).booleanValue();
    }
}
