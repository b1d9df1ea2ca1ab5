// Stand-in for the web container's hand-over of page parameters fetched apart from the start intent, by index.
package com.alipay.mobile.nebulacore.data;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class H5ParamHolder {
    private static final Map<String, Bundle> PARAMS = new ConcurrentHashMap<>();
    private static final Map<String, Bundle> DELIVERED = new ConcurrentHashMap<>();

    public interface PageParamListener {
        void onPageParam(Bundle bundle);
    }

    private H5ParamHolder() {
    }

    /** Hands the parameters kept under the index (null when none) to the listener. */
    public static void retrievePageParam(String index, PageParamListener listener) {
        Bundle bundle = index == null ? null : PARAMS.remove(index);
        if (listener != null) {
            listener.onPageParam(bundle);
        }
    }

    /** Opens the index for a new delivery. */
    public static void addPageParam(String index) {
        if (index != null) {
            DELIVERED.remove(index);
        }
    }

    /** The parameters the page started under the index reads. */
    public static void deliveryPageParam(String index, Bundle bundle) {
        if (index != null && bundle != null) {
            DELIVERED.put(index, bundle);
        }
    }
}
