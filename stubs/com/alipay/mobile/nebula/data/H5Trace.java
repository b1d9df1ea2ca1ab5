// Stand-in for the web container's trace: logs a traced event with its key/value pairs.
package com.alipay.mobile.nebula.data;

import com.alipay.mobile.nebula.util.H5Log;

public final class H5Trace {
    private H5Trace() {
    }

    public static void event(String name, String viewId, String... keyValues) {
        H5Log.d("H5Trace", name + " " + viewId + " " + java.util.Arrays.toString(keyValues));
    }
}
