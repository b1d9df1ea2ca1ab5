/*
 * Routes a page Uri either to a registered UrlHandler or to the Router, with the second overload
 * also attaching a Bundle of parameters to the route. A Uri whose path is empty and whose full
 * string UrlUtils accepts as a URL goes to the UrlHandler. Any other Uri is built into a Router
 * route and navigated from the given Context. Any exception in either branch is logged with the
 * Uri and swallowed.
 */
package taurus;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

public class AppNavigationService implements NavigationService {

    @Override
    public void navigate(Context from, Uri page) {
        try {
            // The UrlHandler branch returns before the Router in every case, so when no UrlHandler
            // is registered the Uri is dropped without any log.
            if (TextUtils.isEmpty(page.getPath()) && UrlUtils.isUrl(page.toString())) {
                UrlHandler urlHandler = ServiceLocator.get(UrlHandler.class);
                if (urlHandler != null) {
                    urlHandler.handleUrl(page.toString());
                }
                return;
            }
            Router.getInstance().build(page).navigation(from);
        } catch (Exception ignored) {
            // The caller is never told that navigation failed; the only trace is this error log
            // carrying the Uri string.
            LogUtil.e("BizBase", "AppNavigationService", "error uri:" + page.toString());
        }
    }

    @Override
    public void navigate(Context from, Uri page, Bundle parameters) {
        try {
            if (TextUtils.isEmpty(page.getPath()) && UrlUtils.isUrl(page.toString())) {
                UrlHandler urlHandler = ServiceLocator.get(UrlHandler.class);
                if (urlHandler != null) {
                    urlHandler.handleUrl(page.toString());
                }
                return;
            }
            Router.getInstance().build(page).with(parameters).navigation(from);
        } catch (Exception ignored) {
            LogUtil.e("BizBase", "AppNavigationService", "error uri:" + page.toString());
        }

    }

}
