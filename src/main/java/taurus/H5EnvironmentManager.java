package taurus;

import android.webkit.CookieManager;

/**
 * The pages' environment: cookies are kept, third-party ones too when
 * "app_config/h5_third_party_cookie" is on.
 */
public final class H5EnvironmentManager {
    private static final H5EnvironmentManager INSTANCE = new H5EnvironmentManager();

    private H5EnvironmentManager() {
    }

    public static H5EnvironmentManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
