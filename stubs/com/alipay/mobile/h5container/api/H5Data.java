// Stand-in for the web container's key-value data of a session.
package com.alipay.mobile.h5container.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5Data {
    private final Map<String, String> values = new ConcurrentHashMap<>();

    public void set(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }

    public String remove(String key) {
        return values.remove(key);
    }
}
