package taurus;

/**
 * The signed-in user's id as a number (0 when nobody is signed in); see {@link LoginManager}.
 */
public final class UserSessionManager {
    private static final UserSessionManager INSTANCE = new UserSessionManager();

    private UserSessionManager() {
    }

    public static UserSessionManager get() {
        return INSTANCE;
    }

    public long getUserId() {
        return AccountManager.getInstance().getUserId();
    }
}
