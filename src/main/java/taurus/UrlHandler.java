package taurus;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONObject;

/**
 * Opens web pages and mini apps, and talks to the pages that are open.
 */
public interface UrlHandler {
    void openApp(String appId);

    void openAppWithParams(String appId, Bundle params);

    void openUrl(String url);

    /** Opens the address with the given page parameters. */
    default void openUrl(String url, Bundle params) {
        openUrlWithParams(url, params);
    }

    void openUrlWithParams(String url, Bundle params);

    void openUrlDirect(String url, Bundle params);

    void startSchema(String schema, Bundle bundle);

    /** Opens a web address handed over by another screen. */
    default void handleUrl(String url) {
        openUrl(url);
    }

    void registerHandler(WebHandler handler);

    void sendEventToApps(String appId, String event, JSONObject params, EventCallback callback);

    void sendEventToPage(String appId, String event, JSONObject params, EventCallback callback);

    View createPageView(Activity activity, String url);

    View createPageViewWithLoading(Activity activity, String url, boolean loading);
}
