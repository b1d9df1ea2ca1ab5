package com.alibaba.lightapp.runtime.ariver.legacy.nx.points;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Shows the engine's own error view in place of the built-in error page, when enabled.
 */
public interface PageLoadErrorPoint extends Extension {
    boolean isErrorPageEnabled();

    void onPageLoadError(String url, int statusCode, String errorMsg, String extra);
}
