// Stand-in for the upgrade SDK's check service: only the callback type the app implements.
package com.alipay.mobile.upgrade.service.mpaas;

public interface MPaaSCheckVersionService {

    /** Receives the SDK's check result; the app's callback overrides nothing. */
    interface MPaaSCheckCallBack {
    }
}
