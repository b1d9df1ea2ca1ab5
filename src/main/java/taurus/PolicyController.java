package taurus;

/**
 * Whether the device's policies are enforced; an administrator may switch enforcement off.
 */
public final class PolicyController {
    private static final PolicyController INSTANCE = new PolicyController();

    public static PolicyController getInstance() {
        return INSTANCE;
    }

    public boolean isPolicyDisabled() {
        return PreferenceStore.getBoolean("policy_disabled");
    }
}
