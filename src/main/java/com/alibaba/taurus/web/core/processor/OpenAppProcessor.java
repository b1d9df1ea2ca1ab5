/*
 * One shared instance serves both as URL processor and as scheme processor. process returns true
 * only after it has handed a non-empty app id to the registered UrlHandler.
 */
package com.alibaba.taurus.web.core.processor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import taurus.ActionRouter;
import taurus.OpenSchemeProcessor;
import taurus.OpenUrlProcessor;
import taurus.ServiceLocator;
import taurus.UrlHandler;

/**
 * Opens the mini app of an "…/action/open_tiny_app?appId=…" link.
 */
public final class OpenAppProcessor implements OpenUrlProcessor, OpenSchemeProcessor {
    public static final OpenAppProcessor INSTANCE = new OpenAppProcessor();

    private OpenAppProcessor() {
    }

    @Override
    public boolean process(Context context, String link) {
        UrlHandler handler = ServiceLocator.get(UrlHandler.class);
        // Returns false when no UrlHandler is registered or when the router cannot route the link.
        if (handler == null || !ActionRouter.INSTANCE.canRoute(link)) {
            return false;
        }
        // For "…/action/open_tiny_app?appId=42" this gives "42". A missing or empty appId returns
        // false.
        String appId = Uri.parse(link).getQueryParameter("appId");
        if (TextUtils.isEmpty(appId)) {
            return false;
        }
        handler.openApp(appId);
        return true;
    }
}
