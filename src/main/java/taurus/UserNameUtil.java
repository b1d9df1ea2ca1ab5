package taurus;

/**
 * The name a user is shown under in the IM screens.
 */
public final class UserNameUtil {
    private UserNameUtil() {
    }

    public static String getDisplayName(Object situation, String uid, String cid, String name, String memo) {
        return NameFormatter.format(situation, uid, cid, name, memo);
    }
}
