// Stand-in for the mini-app engine's page: the parameters it was started with.
package com.alibaba.ariver.app.api;

import android.os.Bundle;

public interface Page {
    Bundle getStartParams();

    /** The app the page belongs to, or null. */
    default App getApp() {
        return null;
    }

    /** The render the page is drawn in, or null. */
    default com.alibaba.ariver.engine.api.Render getRender() {
        return null;
    }

    /** The page's url. */
    default String getPageURI() {
        Bundle params = getStartParams();
        return params == null ? null : params.getString("url");
    }

    /** Whether the page is embedded in another page. */
    default EmbedType getEmbedType() {
        return EmbedType.NO;
    }

    /** Where the page is shown, or null. */
    default PageContext getPageContext() {
        return null;
    }
}
