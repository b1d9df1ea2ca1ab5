// Stand-in for the web container's app-record provider: the record of each app, asked once of the app-info server with the request the app's H5BaseAppProvider fills.
package com.alipay.mobile.nebulacore.appcenter.center;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.nebula.appcenter.model.AppInfo;
import com.alipay.mobile.nebula.appcenter.model.AppReq;
import com.alipay.mobile.nebula.baseprovider.H5BaseAppProvider;
import com.alipay.mobile.nebula.provider.H5AppProvider;
import com.alipay.mobile.nebula.util.H5Utils;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class H5AppProviderImpl implements H5AppProvider {
    private final Map<String, AppInfo> apps = new ConcurrentHashMap<>();

    @Override
    public AppInfo getAppInfo(String appId) {
        return appId == null ? null : apps.get(appId);
    }

    /** Asks the app-info server in the background; the record is kept when the server has one. */
    @Override
    public void getAppFromServerWhenAppIsEmpty(String appId) {
        Object base = H5Utils.getProvider(H5BaseAppProvider.class.getName());
        if (appId == null || apps.containsKey(appId) || !(base instanceof H5BaseAppProvider)) {
            return;
        }
        AppReq req = ((H5BaseAppProvider) base).setReq(new AppReq());
        H5Utils.getExecutor("IO").execute(() -> {
            try (InputStream in = new URL(req.httpReqUrl + "?appId=" + URLEncoder.encode(appId, "UTF-8")
                    + "&bundleid=" + req.bundleid + "&env=" + req.env).openStream()) {
                com.alibaba.fastjson.JSONObject info = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONObject("data");
                if (info != null) {
                    apps.put(appId, info.toJavaObject(AppInfo.class));
                }
            } catch (Exception e) {
                // no record: the app is asked for again on its next page
            }
        });
    }
}
