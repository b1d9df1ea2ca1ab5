/*
 * Holds one shared AppBase whose Navigator hands URLs to whatever NavigationService is registered
 * in ServiceLocator.
 */
package taurus;

import android.app.Activity;
import android.net.Uri;

/**
 * The app's base services; here, its navigator.
 */
public final class AppBase {
    private static final AppBase INSTANCE = new AppBase();
    private final Navigator navigator = new Navigator();

    public static AppBase getInstance() {
        return INSTANCE;
    }

    public Navigator getNavigator() {
        return navigator;
    }

    /**
     * Opens URLs through the app's navigation service.
     */
    public static final class Navigator {
        public void openUrl(Activity activity, String url) {
            NavigationService navigation = ServiceLocator.getService(NavigationService.class);
            // With no navigation service registered, or with a null URL, the call does nothing and
            // the caller is not told.
            if (navigation != null && url != null) {
                navigation.navigate(activity, Uri.parse(url));
            }
        }
    }
}
