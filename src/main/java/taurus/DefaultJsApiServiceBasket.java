/*
 * Builds a one-element service list whose single service maps action names to handler lambdas.
 * Each handler reads its parameters from the call context and answers once through the callback,
 * with error code "2" when its required string is empty.
 */
package taurus;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web module's own JS API actions: "openLink" opens an address or app link, "toast" shows a
 * message, "getEnv" tells the page about the app.
 */
public class DefaultJsApiServiceBasket implements JsApiServiceBasket {

    @Override
    public List<JsApiService> getServices() {
        List<JsApiService> services = new ArrayList<>();
        // The lambda is the service itself, and each invocation builds a fresh handler map, so the
        // handlers keep no state between lookups.
        services.add(() -> {
            Map<String, JsApiHandler> handlers = new HashMap<>();
            handlers.put("openLink", (action, ctx, cb) -> {
                String url = ctx.getParams().getString("url");
                // Looked up before the emptiness check but used only once the url is non-empty; a
                // missing UrlHandler answers code "3".
                UrlHandler handler = ServiceLocator.get(UrlHandler.class);
                if (TextUtils.isEmpty(url)) {
                    cb.respondErrorCode("2");
                } else if (handler == null) {
                    cb.respondErrorCode("3");
                } else {
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        handler.openUrl(url);
                    } else {
                        handler.startSchema(url, null);
                    }
                    cb.respondSuccess(null);
                }
            });
            handlers.put("toast", (action, ctx, cb) -> {
                String text = ctx.getParams().getString("text");
                if (TextUtils.isEmpty(text)) {
                    cb.respondErrorCode("2");
                    return;
                }
                Activity activity = ctx.getActivity();
                // Falls back to the application context when the call carries no Activity, so the
                // toast always gets a Context.
                ToastUtil.show(activity != null ? activity : AppContext.getContext(), text);
                cb.respondSuccess(null);
            });
            handlers.put("getEnv", (action, ctx, cb) -> {
                JSONObject env = new JSONObject();
                env.put("platform", "android");
                env.put("version", AppInfo.getVersionName(AppContext.getContext()));
                env.put("appId", ctx.getAppId());
                cb.respondSuccess(env);
            });
            return handlers;
        });
        return services;
    }
}
