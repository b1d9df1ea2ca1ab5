// Stand-in for the web container's hand-over of page parameters fetched apart from the start intent, by index.
package com.alipay.mobile.nebulacore.data;

import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class H5ParamHolder {
    private static final Map<String, Bundle> PARAMS = new ConcurrentHashMap<>();
    private static final Map<String, Bundle> DELIVERED = new ConcurrentHashMap<>();
    private static final AtomicInteger NEXT_INDEX = new AtomicInteger();

    public interface PageParamListener {
        void onPageParam(Bundle bundle);
    }

    private H5ParamHolder() {
    }

    /** Keeps a launch's parameters under a new index, and gives the index. */
    public static String putPageParam(Bundle bundle) {
        String index = String.valueOf(NEXT_INDEX.incrementAndGet());
        PARAMS.put(index, bundle);
        return index;
    }

    /** The parameters delivered under the index, or null. */
    public static Bundle getDeliveredPageParam(String index) {
        return index == null ? null : DELIVERED.get(index);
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
