// Stand-in for the web container's session implementation: a session with its key-value data.
package com.alipay.mobile.nebulacore.core;

import com.alipay.mobile.h5container.api.H5Data;
import com.alipay.mobile.h5container.api.H5Session;

public class H5SessionImpl extends H5Session {
    private final H5Data data = new H5Data();

    public H5SessionImpl(String id) {
        super(id);
    }

    public H5Data getData() {
        return data;
    }

    private android.os.Bundle params;

    /** The start parameters of the session's app. */
    public void setParams(android.os.Bundle params) {
        this.params = params;
    }

    public android.os.Bundle getParams() {
        return params;
    }
}
