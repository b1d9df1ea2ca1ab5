// Stand-in for the web container's unpacked offline package: file path to bytes, with its version.
package com.alipay.mobile.nebulacore.appcenter.parse;

import java.util.HashMap;

public class H5ContentPackage extends HashMap<String, byte[]> {
    private final String mVersion;

    public H5ContentPackage(String version) {
        mVersion = version;
    }

    public String getVersion() {
        return mVersion;
    }
}
