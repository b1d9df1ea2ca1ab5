// Stand-in for the tiny-app SDK's process storage: the debug panel (vConsole) page that is open.
package com.alipay.mobile.tinyappcommon.storage;

import com.alipay.mobile.h5container.api.H5Page;

public final class TinyAppStorage {
    private static final TinyAppStorage INSTANCE = new TinyAppStorage();

    private volatile H5Page debugPanelH5Page;

    public static TinyAppStorage getInstance() {
        return INSTANCE;
    }

    public H5Page getDebugPanelH5Page() {
        return debugPanelH5Page;
    }

    public void setDebugPanelH5Page(H5Page page) {
        debugPanelH5Page = page;
    }
}
