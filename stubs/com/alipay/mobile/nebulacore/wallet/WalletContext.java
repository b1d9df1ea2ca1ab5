// Stand-in for the web container's page-creation context in the host: the screen and its micro application.
package com.alipay.mobile.nebulacore.wallet;

import android.content.Context;

import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.h5container.api.H5Context;

public class WalletContext extends H5Context {
    private MicroApplication microApplication;

    public WalletContext(Context context) {
        super(context);
    }

    public MicroApplication getMicroApplication() {
        return microApplication;
    }

    public void setMicroApplication(MicroApplication microApplication) {
        this.microApplication = microApplication;
    }
}
