package com.alibaba.lightapp.runtime.ariver.legacy.nx.points;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Told of a page error (errorCode, type, url, networkType).
 */
public interface ReceivedErrorPoint extends Extension {
    void onReceivedError(com.alibaba.fastjson.JSONObject param);
}
