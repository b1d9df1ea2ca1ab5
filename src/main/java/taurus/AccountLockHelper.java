package taurus;

/**
 * Keeps which user accounts the server has locked (its "lockUser" text).
 */
public final class AccountLockHelper {

    private AccountLockHelper() {
    }

    public static void setLockUser(String lockUser) {
        PreferenceStore.put("lock_user", lockUser);
    }
}
