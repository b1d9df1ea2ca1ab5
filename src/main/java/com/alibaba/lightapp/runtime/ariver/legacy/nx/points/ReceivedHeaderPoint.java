package com.alibaba.lightapp.runtime.ariver.legacy.nx.points;

import com.alibaba.ariver.kernel.api.extension.Extension;
import java.util.List;
import java.util.Map;

/**
 * Told of the response headers of a page's request.
 */
public interface ReceivedHeaderPoint extends Extension {
    void onReceivedResponseHeader(Map<String, List<String>> headers);
}
