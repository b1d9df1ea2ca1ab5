// Stand-in for the web container's single-sign-on flags: whether a login step is due, by name.
package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5SsoFlagHolder {
    private static final Map<String, Boolean> FLAGS = new ConcurrentHashMap<>();

    private H5SsoFlagHolder() {
    }

    public static void setFlag(String name, boolean value) {
        FLAGS.put(name, value);
    }
}
