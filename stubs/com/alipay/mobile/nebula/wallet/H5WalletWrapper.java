// Stand-in for the web container's wallet wrapper: container configuration values.
package com.alipay.mobile.nebula.wallet;

import com.alipay.mobile.nebulacore.env.H5Environment;

public final class H5WalletWrapper {
    private H5WalletWrapper() {
    }

    public static String getConfigWithProcessCache(String key) {
        return H5Environment.getConfigWithProcessCache(key);
    }
}
