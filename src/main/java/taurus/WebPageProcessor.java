/*
 * Opens http and https addresses through the located UrlHandler; anything else is declined.
 */
package taurus;

import android.content.Context;

/** Opens http(s) addresses in the web screen. */
public final class WebPageProcessor implements OpenUrlProcessor, OpenSchemeProcessor {
    public static final WebPageProcessor INSTANCE = new WebPageProcessor();

    private WebPageProcessor() {
    }

    @Override
    public boolean process(Context context, String url) {
        UrlHandler handler = ServiceLocator.get(UrlHandler.class);
        if (handler == null || url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return false;
        }
        handler.openUrl(url);
        return true;
    }
}
