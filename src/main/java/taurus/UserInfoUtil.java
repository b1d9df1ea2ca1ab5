package taurus;

/**
 * The enrolled user of this device.
 */
public final class UserInfoUtil {

    private UserInfoUtil() {
    }

    public static String getUserName() {
        return PreferenceStore.getString("user_name", "");
    }
}
