// Stand-in for the web container's system-info plugin: answers getSystemInfo with the page's window height and the screen; apps subclass it.
package com.alipay.mobile.tinyappcommon.h5plugin;

import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;

public class H5SystemInfoPlugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter filter) {
        filter.addAction("getSystemInfo");
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (!"getSystemInfo".equals(event.getAction()) || event.getActivity() == null) {
            return false;
        }
        DisplayMetrics display = event.getActivity().getResources().getDisplayMetrics();
        // Only these four fields are sent in this stub, while the public plugin's answer also
        // carries windowWidth, model, platform, system and version, among others.
        JSONObject result = new JSONObject();
        result.put("pixelRatio", display.density);
        result.put("windowHeight", getHeight(event.getH5page(), display.density, display));
        result.put("screenWidth", Math.round(display.widthPixels / display.density));
        result.put("screenHeight", Math.round(display.heightPixels / display.density));
        context.sendBridgeResult(result);
        return true;
    }

    /** The page's height in dp. */
    public int getHeight(H5Page page, float scale, DisplayMetrics display) {
        return page == null ? 0 : Math.round(page.getContentView().getHeight() / scale);
    }
}
