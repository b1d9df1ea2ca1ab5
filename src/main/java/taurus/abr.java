package taurus;

/**
 * The signed-in user under the short name some callers use: a() is the instance, c() the user id.
 */
public final class abr {
    private static final abr INSTANCE = new abr();

    private abr() {
    }

    public static abr a() {
        return INSTANCE;
    }

    public long c() {
        return AccountManager.getInstance().getUserId();
    }
}
