// Stand-in for the web container's own web-core-ready callback: it marks the set-up as normal; the container ships no mini-app framework to preload.
package com.alipay.mobile.nebulauc.impl.serviceworker;

import com.alipay.mobile.h5container.api.H5Flag;
import com.alipay.mobile.nebula.provider.H5UcInitCallbackProvider;

public class H5UcInitCallbackProviderImpl implements H5UcInitCallbackProvider {
    @Override
    public void onInitUcSuccess() {
        H5Flag.initUcNormal = true;
    }

    @Override
    public void preLoadAppX() {
    }
}
