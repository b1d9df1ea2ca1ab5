/*
 * Keeps the signed-in user id and tenant id in a private SharedPreferences file and reads them
 * back on every call, so the values survive restarts. login stores both ids, then sends a
 * broadcast to the app's own package.
 */
package taurus;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * The signed-in user and tenant, kept across starts; empty when no one is signed in.
 */
public final class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final String PREFS = "taurus_login";

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * The preferences are fetched from the application context on each call, so AppContext must
     * already hold the application.
     */
    private SharedPreferences prefs() {
        return AppContext.getApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getUserId() {
        return prefs().getString("userId", null);
    }

    public String getTenantId() {
        return prefs().getString("tenantId", null);
    }

    public boolean isLogin() {
        // A null or empty user id counts as signed out.
        return !TextUtils.isEmpty(getUserId());
    }

    /** Called when sign-in succeeds; the app hears "com.workapp.user.login". */
    public void login(String userId, String tenantId) {
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new values, so a getUserId right after this call sees them.
        prefs().edit().putString("userId", userId).putString("tenantId", tenantId).apply();
        announce("com.workapp.user.login");
    }

    private static void announce(String action) {
        Context app = AppContext.getApplication();
        // setPackage limits the broadcast to this app's own components.
        app.sendBroadcast(new android.content.Intent(action).setPackage(app.getPackageName()));
    }
}
