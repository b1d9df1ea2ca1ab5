// Stand-in for the app's gateway server: answers each path from the data written to it, in the gateway's envelope {success, data, errorCode, errorMsg}.
package com.alibaba.taurus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class GatewayServer {
    private static final GatewayServer INSTANCE = new GatewayServer();

    private final Map<String, Object> data = new ConcurrentHashMap<>();

    private GatewayServer() {
        // the backends behind the gateway
        CardServer.getInstance();
        SearchServer.getInstance();
        MiniAppServer.getInstance();
        OpenAuthServer.getInstance();
        UserDataOpenServer.getInstance();
        AttendanceServer.getInstance();
        StatServer.getInstance();
        HealthServer.getInstance();
        SignInServer.getInstance();
    }

    public static GatewayServer getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return LocalServer.getInstance().getBaseUrl();
    }

    /** From now on the path answers success with {@code value} as its data. */
    public void write(String path, Object value) {
        data.put(path, value);
        LocalServer.getInstance().route(path, r -> LocalServer.Response.json(envelope(true, data.get(path), null, null)));
    }

    /** From now on the path answers failure with the given code and message. */
    public void writeError(String path, String code, String msg) {
        data.remove(path);
        LocalServer.getInstance().route(path, r -> LocalServer.Response.json(envelope(false, null, code, msg)));
    }

    public static String envelope(boolean success, Object value, String code, String msg) {
        JSONObject o = new JSONObject();
        o.put("success", success);
        o.put("data", JSON.toJSON(value));
        o.put("errorCode", code);
        o.put("errorMsg", msg);
        return o.toJSONString();
    }
}
