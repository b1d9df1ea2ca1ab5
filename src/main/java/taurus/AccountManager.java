package taurus;

import android.text.TextUtils;

/**
 * The signed-in account: its user id, kept by {@link LoginManager} (0 when nobody is signed in).
 */
public final class AccountManager {
    private static final AccountManager INSTANCE = new AccountManager();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public long getUserId() {
        String id = LoginManager.getInstance().getUserId();
        if (TextUtils.isEmpty(id)) {
            return 0;
        }
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long getUid() {
        return getUserId();
    }

    /** The account id: the user id. */
    public long getId() {
        return getUserId();
    }
}
