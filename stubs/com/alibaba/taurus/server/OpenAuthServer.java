// Stand-in for the open platform's app-authorisation server: issues template-message form ids and auth codes to mini apps and keeps what it issued.
package com.alibaba.taurus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class OpenAuthServer {
    public static final String MSG_CODE = "/r/Adaptor/OpenAppAuthIService/getUserAppMsgCode";
    public static final String AUTH = "/r/Adaptor/OpenAppAuthIService/userAuthOpenApp4MiniApp";
    public static final String AUTH_INFO = "/r/Adaptor/OpenAppAuthIService/getAuthInfoByPersonalMiniApp";
    private static OpenAuthServer instance;

    private final Map<String, List<String>> formIds = new ConcurrentHashMap<>();
    private final Map<String, String> authCodes = new ConcurrentHashMap<>();

    private OpenAuthServer() {
        LocalServer s = LocalServer.getInstance();
        s.route(MSG_CODE, r -> {
            JSONArray args = JSON.parseArray(r.params.get("data"));
            String appId = args.isEmpty() ? null : args.getString(0);
            if (appId == null || appId.isEmpty()) {
                return LocalServer.Response.json(GatewayServer.envelope(false, null, "400", "appId is empty"));
            }
            String formId = args.getString(1) + "_" + UUID.randomUUID().toString().replace("-", "");
            formIds.computeIfAbsent(appId, k -> new CopyOnWriteArrayList<>()).add(formId);
            return LocalServer.Response.json(GatewayServer.envelope(true, formId, null, null));
        });
        s.route(AUTH, r -> {
            JSONArray args = JSON.parseArray(r.params.get("data"));
            String appId = args.isEmpty() ? null : args.getString(0);
            if (appId == null || appId.isEmpty()) {
                return LocalServer.Response.json(GatewayServer.envelope(false, null, "400", "appId is empty"));
            }
            String code = UUID.randomUUID().toString().replace("-", "");
            authCodes.put(appId, code);
            return LocalServer.Response.json(GatewayServer.envelope(true, code, null, null));
        });
        routeAuthInfo(s);
    }

    private void routeAuthInfo(LocalServer s) {
        s.route(AUTH_INFO, r -> {
            JSONArray args = JSON.parseArray(r.params.get("data"));
            String appId = args.isEmpty() ? null : args.getString(0);
            if (appId == null || appId.isEmpty()) {
                return LocalServer.Response.json(GatewayServer.envelope(false, null, "400", "appId is empty"));
            }
            com.alibaba.fastjson.JSONObject info = new com.alibaba.fastjson.JSONObject();
            info.put("appId", appId);
            com.alibaba.fastjson.JSONObject model = new com.alibaba.fastjson.JSONObject();
            model.put("autoAuth", false);
            boolean authed = authCodes.containsKey(appId);
            model.put("hasAuthed", authed);
            if (authed) {
                String code = UUID.randomUUID().toString().replace("-", "");
                authCodes.put(appId, code);
                model.put("authCode", code);
            }
            model.put("openAppInfo", info);
            return LocalServer.Response.json(GatewayServer.envelope(true, model, null, null));
        });
    }

    public static synchronized OpenAuthServer getInstance() {
        if (instance == null) {
            instance = new OpenAuthServer();
        }
        return instance;
    }

    /** The form ids issued to the app, oldest first. */
    public List<String> formIds(String appId) {
        List<String> ids = formIds.get(appId);
        return ids == null ? new CopyOnWriteArrayList<>() : ids;
    }

    /** The auth code last issued to the app, or null. */
    public String authCode(String appId) {
        return authCodes.get(appId);
    }
}
