// Stand-in for the open platform's mini-app server: answers metadata, development packages, plugin packages, app records, app permission checks, API permission configs and device permissions (none are written to it here) from the apps written to it.
package com.alibaba.taurus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

public final class MiniAppServer {
    public static final String META_DATA = "/r/Adaptor/MiniAppExtI/getMiniAppMetaData";
    public static final String DEV_PACKAGE = "/r/Adaptor/MiniAppExtI/getPackage";
    public static final String CHECK_PERMISSION = "/openplatform/app/checkAppPermission";
    public static final String DEVICE_PERMISSIONS = "/openplatform/app/devicePermissions";
    public static final String PLUGIN_INFO = "/r/Adaptor/MiniAppExtI/getPluginInfo";
    public static final String PLUGIN_PACKAGE = "/r/Adaptor/MiniAppExtI/getPluginPackage";
    public static final String API_PERMISSION = "/r/Adaptor/MiniAppExtI/getApiPermission";
    public static final String APP_INFO = "/api/app";
    private static MiniAppServer instance;

    private final Map<String, JSONObject> apps = new ConcurrentHashMap<>();
    private final Set<String> authorized = new CopyOnWriteArraySet<>();
    private final Map<String, JSONArray> devicePermissions = new ConcurrentHashMap<>();
    private final Map<String, JSONArray> plugins = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> apiPermissions = new ConcurrentHashMap<>();

    private MiniAppServer() {
        LocalServer s = LocalServer.getInstance();
        s.route(META_DATA, r -> {
            JSONArray packages = new JSONArray();
            for (Object q : JSON.parseArray(r.params.get("data"))) {
                JSONObject app = apps.get(((JSONObject) q).getString("miniAppId"));
                if (app != null) {
                    packages.add(app);
                }
            }
            JSONObject res = new JSONObject();
            res.put("packages", packages);
            return ok(res);
        });
        s.route(DEV_PACKAGE, r -> {
            JSONObject req = JSON.parseObject(r.params.get("data"));
            JSONObject app = req == null ? null : apps.get(req.getString("miniAppId"));
            if (app == null) {
                return LocalServer.Response.json(GatewayServer.envelope(false, null, "app_not_found", "no such app"));
            }
            JSONObject res = new JSONObject();
            res.put("miniAppId", app.getString("miniAppId"));
            res.put("version", req.getString("version"));
            res.put("packageUrl", app.getString("packageUrl") + "?dev=" + req.getString("version"));
            return ok(res);
        });
        s.route(CHECK_PERMISSION, r -> {
            String appId = r.params.get("appId");
            JSONObject res = new JSONObject();
            res.put("appId", appId);
            res.put("authPass", authorized.contains(appId));
            res.put("userName", r.params.get("userName"));
            return ok(res);
        });
        s.route(PLUGIN_INFO, r -> {
            JSONArray versions = plugins.getOrDefault(r.params.get("pluginId"), new JSONArray());
            JSONArray found = new JSONArray();
            for (Object v : versions) {
                String required = r.params.get("version");
                if ("*".equals(required) || ((JSONObject) v).getString("version").equals(required)) {
                    found.add(v);
                }
            }
            JSONObject res = new JSONObject();
            res.put("plugins", found);
            return ok(res);
        });
        s.route(PLUGIN_PACKAGE, r -> {
            JSONArray found = new JSONArray();
            for (Object id : JSON.parseObject(r.params.get("data")).getJSONArray("pluginIds")) {
                JSONArray versions = plugins.get(id);
                if (versions != null) {
                    JSONObject latest = versions.getJSONObject(versions.size() - 1);
                    JSONObject p = new JSONObject();
                    p.put("pluginId", id);
                    p.put("version", latest.getString("version"));
                    p.put("packageUrl", latest.getString("packageUrl"));
                    found.add(p);
                }
            }
            JSONObject res = new JSONObject();
            res.put("plugins", found);
            return ok(res);
        });
        s.route(API_PERMISSION, r -> ok(apiPermissions.get(r.params.get("appId"))));
        s.route(APP_INFO, r -> ok(apps.get(r.params.get("appId"))));
        s.route(DEVICE_PERMISSIONS, r -> {
            JSONObject res = new JSONObject();
            res.put("devicePermissionList", devicePermissions.getOrDefault(r.params.get("appId"), new JSONArray()));
            return ok(res);
        });
    }

    public static synchronized MiniAppServer getInstance() {
        if (instance == null) {
            instance = new MiniAppServer();
        }
        return instance;
    }

    private static LocalServer.Response ok(Object data) {
        return LocalServer.Response.json(GatewayServer.envelope(true, data, null, null));
    }

    /** Publishes a mini app version and where its package is. */
    public void writeApp(String miniAppId, String version, String packageUrl) {
        JSONObject app = new JSONObject();
        app.put("miniAppId", miniAppId);
        app.put("version", version);
        app.put("packageUrl", packageUrl);
        apps.put(miniAppId, app);
    }

    /** The app's name and icon, as its record tells them. */
    public void writeAppInfo(String miniAppId, String name, String iconUrl) {
        JSONObject app = apps.computeIfAbsent(miniAppId, k -> new JSONObject());
        app.put("name", name);
        app.put("icon_url", iconUrl);
    }

    /** Lets the temporary versions of the app be opened. */
    public void authorize(String miniAppId) {
        authorized.add(miniAppId);
    }

    /** Publishes the app's API permission config (JSAPI_List, OpenApp_List, Webview_Config, ...). */
    public void writeApiPermission(String miniAppId, JSONObject config) {
        apiPermissions.put(miniAppId, config);
    }

    /** Publishes a mini-program plugin version and where its package is; the last one written is its package. */
    public void writePlugin(String pluginId, String version, String packageUrl) {
        JSONObject p = new JSONObject();
        p.put("appId", pluginId);
        p.put("version", version);
        p.put("requireVersion", version);
        p.put("packageUrl", packageUrl);
        plugins.computeIfAbsent(pluginId, k -> new JSONArray()).add(p);
    }
}
