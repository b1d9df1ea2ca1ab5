package taurus;

/**
 * The signed-in user's numeric id; 0 when no one is signed in.
 */
public final class AccountUtils {
    private AccountUtils() {
    }

    public static long getCurrentUid() {
        return AccountManager.getInstance().getUserId();
    }
}
