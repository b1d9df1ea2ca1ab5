package com.alibaba.lightapp.runtime.ariver.legacy.nx.points;

import com.alibaba.ariver.kernel.api.extension.Extension;

/**
 * Told that the page is about to show an error page for the url.
 */
public interface LoadErrorPagePoint extends Extension {
    void onLoadErrorPage(String url, int errorCode);
}
