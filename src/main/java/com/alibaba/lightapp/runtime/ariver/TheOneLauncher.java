package com.alibaba.lightapp.runtime.ariver;

import com.uc.webview.export.utility.SetupTask;

/**
 * The mini-app engine's launcher: it keeps which web core was set up for the pages it starts.
 */
public final class TheOneLauncher {
    private static final TheOneLauncher INSTANCE = new TheOneLauncher();

    private volatile String mUCCoreVersion;
    private volatile int mUCCoreType;

    private TheOneLauncher() {
    }

    public static TheOneLauncher getInstance() {
        return INSTANCE;
    }

    public void setUCCoreVersion(String version) {
        mUCCoreVersion = version;
    }

    public void setUCCoreType(int coreType, SetupTask setupTask) {
        mUCCoreType = coreType;
    }
}
