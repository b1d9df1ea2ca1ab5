package taurus;

import android.text.TextUtils;

/**
 * Refuses JS API calls that come from no page: they answer "illegal call" (4).
 */
public class DefaultJsApiInterceptor implements JsApiInterceptor {
    @Override
    public boolean intercept(String action, ApiContext apiContext, ApiCallback callback) {
        if (apiContext != null && TextUtils.isEmpty(apiContext.getUrl()) && TextUtils.isEmpty(apiContext.getAppId())) {
            callback.respondErrorCode("4");
            return true;
        }
        return false;
    }
}
