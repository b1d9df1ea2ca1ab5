// Stand-in for the tiny-app SDK's debug panel (vConsole) plugin: a page of the vConsole app that asks shouldShowConsoleBtn becomes the open debug panel and is told whether its package is ready; apps subclass it.
package com.alipay.mobile.tinyappcommon.h5plugin;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.tinyappcommon.storage.TinyAppStorage;

public class H5VConsolePlugin extends H5SimplePlugin {
    public static final String TAG = "H5VConsolePlugin";

    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("shouldShowConsoleBtn");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (event == null || !"shouldShowConsoleBtn".equals(event.getAction())) {
            return false;
        }
        H5Page page = event.getH5page();
        String appId = page == null || page.getParams() == null ? null : page.getParams().getString("appId");
        boolean vConsole = getVConsoleAppId().equals(appId);
        if (vConsole) {
            TinyAppStorage.getInstance().setDebugPanelH5Page(page);
        }
        JSONObject result = new JSONObject();
        result.put("show", vConsole && ensurePackageReady(page.getUrl()));
        context.sendBridgeResult(result);
        return true;
    }

    /** Whether the debug panel's package at the url can be shown. */
    public boolean ensurePackageReady(String url) {
        return url != null;
    }

    /** The app id of the debug panel app. */
    public String getVConsoleAppId() {
        return "";
    }
}
