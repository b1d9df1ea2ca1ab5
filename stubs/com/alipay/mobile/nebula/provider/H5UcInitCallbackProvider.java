// Stand-in for the web container's callback on the web core being set up.
package com.alipay.mobile.nebula.provider;

public interface H5UcInitCallbackProvider {
    void onInitUcSuccess();

    void preLoadAppX();
}
