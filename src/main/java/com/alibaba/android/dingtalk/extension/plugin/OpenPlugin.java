/*
 * Deprecated plugin base that holds the BundleInfo it is attached to and reads its identifiers
 * from it.
 */
package com.alibaba.android.dingtalk.extension.plugin;

import taurus.BundleInfo;

@Deprecated
public abstract class OpenPlugin {
    private BundleInfo mBundle;

    public void setBundle(BundleInfo bundle) {
        mBundle = bundle;
    }

    public BundleInfo getBundle() {
        return mBundle;
    }

    @Deprecated
    public String getAppId() {
        if (mBundle != null) {
            return mBundle.getAppId();

        }
        return null;
    }

    /**
     * Delegates to getAppId, so it returns null until setBundle is given a non-null bundle.
     */
    public String getBundleId() {
        return getAppId();
    }
}
