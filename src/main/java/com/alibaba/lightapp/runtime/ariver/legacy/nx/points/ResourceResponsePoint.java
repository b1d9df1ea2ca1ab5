package com.alibaba.lightapp.runtime.ariver.legacy.nx.points;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.lightapp.runtime.ariver.legacy.context.ResourceResponseInfo;

/**
 * Told of the response of a page's request.
 */
public interface ResourceResponsePoint extends Extension {
    void onResourceResponse(ResourceResponseInfo info);
}
