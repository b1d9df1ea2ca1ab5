package taurus;

/**
 * The text join under the name its callers use; see {@link StringUtils}.
 */
public final class aod {
    private aod() {
    }

    public static String a(String... parts) {
        return StringUtils.a(parts);
    }
}
