package com.alibaba.lightapp.runtime.ariver.legacy.nx.points;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.lightapp.runtime.ariver.legacy.context.PageFinishedContext;

/**
 * Told that a page finished loading.
 */
public interface PageFinishedPoint extends Extension {
    void onPageFinish(PageFinishedContext context);
}
