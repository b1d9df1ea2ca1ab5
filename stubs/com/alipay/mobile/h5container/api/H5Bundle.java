// Stand-in for the web container's page parameters.
package com.alipay.mobile.h5container.api;

import android.os.Bundle;

public class H5Bundle {
    private Bundle params = new Bundle();

    public void setParams(Bundle params) {
        this.params = params != null ? params : new Bundle();
    }

    public Bundle getParams() {
        return params;
    }

    private final java.util.List<H5Listener> listeners = new java.util.ArrayList<>();

    /** Told when the page made from this bundle (and its session) is created. */
    public void addListener(H5Listener listener) {
        listeners.add(listener);
    }

    public java.util.List<H5Listener> getListeners() {
        return listeners;
    }
}
