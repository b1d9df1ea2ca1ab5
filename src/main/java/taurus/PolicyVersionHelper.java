package taurus;

/**
 * The version of the policy format this client reads; the server may set another.
 */
public final class PolicyVersionHelper {

    private PolicyVersionHelper() {
    }

    public static String getVersion() {
        return PreferenceStore.getString("policy_version", "1");
    }
}
