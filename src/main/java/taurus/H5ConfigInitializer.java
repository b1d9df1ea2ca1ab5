package taurus;

import android.webkit.WebView;

/**
 * Applies the web container's settings at start: page debugging in debug builds or when
 * "app_config/h5_debug" is on.
 */
public final class H5ConfigInitializer {
    private H5ConfigInitializer() {
    }

    public static void init() {
        boolean debug = AppContext.isDebug() || RemoteConfig.config().getBoolean("app_config", "h5_debug", false);
        WebView.setWebContentsDebuggingEnabled(debug);
    }
}
