package com.alibaba.lightapp.runtime;

import android.os.Bundle;
import android.view.View;

/**
 * What a page's plugin manager offers its plugins about the page it serves.
 */
public interface IPluginManagerContext {
    Bundle getExtras();

    String getCurrentUrl();

    String getOriginalUrl(String currentUrl);

    View getParentView();

    void refreshWebView();

    void setInterceptBackButton(boolean intercept);

    /** The page's developer console. */
    interface IConsole {
        void log(String message);
    }
}
