package taurus;

/**
 * The enrolled user of this device: the user signed in to the app.
 */
public final class UserInfoUtil {

    private UserInfoUtil() {
    }

    public static String getUserName() {
        String user = LoginManager.getInstance().getUserId();
        return user == null ? "" : user;
    }
}
