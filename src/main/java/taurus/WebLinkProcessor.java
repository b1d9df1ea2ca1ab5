/*
 * Opens taurus-scheme and route-scheme links through the located UrlHandler, leaving links
 * ActionRouter can route to it.
 */
package taurus;

import android.content.Context;
import android.os.Bundle;

/** Opens the app's own page and route links. */
public final class WebLinkProcessor implements OpenUrlProcessor, OpenSchemeProcessor {
    public static final WebLinkProcessor INSTANCE = new WebLinkProcessor();

    private WebLinkProcessor() {
    }

    @Override
    public boolean process(Context context, String link) {
        UrlHandler handler = ServiceLocator.get(UrlHandler.class);
        // Declines when there is no UrlHandler, when ActionRouter can route the link, or when the
        // link has neither scheme.
        if (handler == null || ActionRouter.INSTANCE.canRoute(link)
                || !(SchemaUtils.isTaurusSchema(link) || SchemaUtils.isRouteSchema(link))) {
            return false;
        }
        // Starts the schema with an empty Bundle.
        handler.startSchema(link, new Bundle());
        return true;
    }
}
