package taurus;

/**
 * The signed-in user, under the name some callers use.
 */
public final class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    private UserSession() {
    }

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public long getUserId() {
        return AccountManager.getInstance().getUserId();
    }
}
