package taurus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Routes a page path ("/module/page.html", or a Uri whose path is one) to the screen that
 * registered it. The Uri's query parameters and the given Bundle go to the screen as extras. An
 * http(s) address that no screen registered opens on the web screen of the registered {@link UrlHandler}.
 */
public final class Router {
    private static final Router INSTANCE = new Router();

    private final Map<String, Class<? extends Activity>> routes = new ConcurrentHashMap<>();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    public void register(String path, Class<? extends Activity> screen) {
        routes.put(path, screen);
    }

    public Navigation build(String path) {
        return new Navigation(Uri.parse(path));
    }

    public Navigation build(Uri uri) {
        return new Navigation(uri);
    }

    /** One navigation under way: where to and with what. */
    public final class Navigation {
        private final Uri uri;
        private final Bundle extras = new Bundle();

        Navigation(Uri uri) {
            this.uri = uri;
        }

        public Navigation with(Bundle bundle) {
            if (bundle != null) {
                extras.putAll(bundle);
            }
            return this;
        }

        public void navigation() {
            navigation(null);
        }

        /**
         * Starts the screen of the path; from the application when no context is given.
         *
         * @throws IllegalArgumentException when no screen has the path and it is no web address
         */
        public void navigation(Context from) {
            String path = uri.getPath();
            Class<? extends Activity> screen = path == null ? null : routes.get(path);
            UrlHandler web = ServiceLocator.get(UrlHandler.class);
            if (screen == null && web != null && ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                web.openUrl(uri.toString(), extras);
                return;
            }
            if (screen == null) {
                throw new IllegalArgumentException("no route for " + uri);
            }
            Context ctx = from != null ? from : AppContext.getContext();
            Intent intent = new Intent(ctx, screen);
            for (String name : uri.getQueryParameterNames()) {
                intent.putExtra(name, uri.getQueryParameter(name));
            }
            intent.putExtras(extras);
            if (!(ctx instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            ctx.startActivity(intent);
        }
    }
}
