package com.obvivex.emmsdk.api;

import taurus.PreferenceStore;

/**
 * The module's feature switches, as the server sets them.
 */
public final class EmmInternal {

    private EmmInternal() {
    }

    /** Whether app policies (black and white lists) are in use. */
    public static boolean isAppPolicyEnabled() {
        return PreferenceStore.getBoolean("emm_app_policy_enabled", Boolean.TRUE);
    }

    /** Whether switching between the device space and the work profile is forbidden. */
    public static boolean isSwitchForbidden() {
        return PreferenceStore.getBoolean("emm_switch_forbidden");
    }
}
