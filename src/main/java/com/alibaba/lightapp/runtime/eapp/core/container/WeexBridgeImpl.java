package com.alibaba.lightapp.runtime.eapp.core.container;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.h5container.api.H5Bridge;
import com.alipay.mobile.h5container.api.H5Page;

/**
 * The bridge of a page rendered natively rather than as a web page: native events reach it as
 * events of the page's document, as they do for web pages.
 */
public class WeexBridgeImpl extends H5Bridge {
    public WeexBridgeImpl(H5Page page) {
        super(page);
    }

    public void sendDataWarpToWeex(String event, JSONObject data, Object callback) {
        sendDataWarpToWeb(event, data, callback);
    }
}
