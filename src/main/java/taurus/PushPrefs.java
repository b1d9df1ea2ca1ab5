/*
 * Push settings in the shared store, some under per-package and per-type keys built by string
 * concatenation.
 */
package taurus;

public final class PushPrefs extends PrefsBase {

    /**
     * The key is 'delapp' plus the package name, e.g. 'delappcom.example.app', so each package has
     * its own flag.
     */
    public static void setAppDeleted(String packageName, boolean delete) {
        store.putBoolean("delapp" + packageName, delete);
    }

    public static boolean isAppDeleted(String packageName) {
        return store.getBoolean("delapp" + packageName, Boolean.valueOf(false)).booleanValue();
    }

    public static void setPushType(int pusType) {
        store.putInt("push_type_key", pusType);
    }


    /**
     * The type is prefixed to the key: type 3 stores under '3latestTime_'.
     */
    public static void setLatestTime(int type, String time) {
        store.putString(type + "latestTime_", time);
    }

    public static String getLatestTime(int type) {
        return store.getString(type + "latestTime_");
    }


    /**
     * A stored -1 is reported as 0; any other value passes through unchanged.
     */
    public static int getAndroidPushType() {
        int andriod_push_type = store.getInt("andriod_push_type");
        if (andriod_push_type == -1) {
            andriod_push_type = 0;
        }
        return andriod_push_type;
    }


    public static void setAndroidPushType(int andriod_push_type) {
        store.putInt("andriod_push_type", andriod_push_type);
    }
}
