// Stand-in for the security sandbox SDK's native network hook; the JVM has no socket layer to hook.
package com.nq.sandbox.jni;

import taurus.CoralController;

public final class HookNetworkUtil {

    private static volatile boolean networkRestricted;

    private HookNetworkUtil() {
    }

    /** Reads the current policy, as the native hook does on every call. */
    public static void hookNetwork() {
        networkRestricted = CoralController.isRestrictNetwork();
    }
}
