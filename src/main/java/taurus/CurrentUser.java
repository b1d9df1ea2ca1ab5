package taurus;

/**
 * The signed-in user, under the name some callers use.
 */
public final class CurrentUser {
    private static final CurrentUser INSTANCE = new CurrentUser();

    private CurrentUser() {
    }

    public static CurrentUser get() {
        return INSTANCE;
    }

    public long getUid() {
        return AccountManager.getInstance().getUserId();
    }
}
