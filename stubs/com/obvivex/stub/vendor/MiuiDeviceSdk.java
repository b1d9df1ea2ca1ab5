// Stand-in for the MIUI (Xiaomi) vendor device-management SDK: keeps the restrictions it is given.
package com.obvivex.stub.vendor;

import java.util.HashMap;
import java.util.Map;

public final class MiuiDeviceSdk {
    private static final Map<String, Boolean> RESTRICTIONS = new HashMap<>();

    private MiuiDeviceSdk() {
    }

    public static synchronized void setRestriction(String name, boolean on) {
        RESTRICTIONS.put(name, on);
    }

    public static synchronized boolean isRestricted(String name) {
        return Boolean.TRUE.equals(RESTRICTIONS.get(name));
    }
}
