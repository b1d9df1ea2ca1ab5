// Stand-in for the open platform's user-data server: gives each app its own open id per user and maps open ids and corp user (staff) ids back to uids.
package com.alibaba.taurus.server;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.user.UserService;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class UserDataOpenServer {
    public static final String BY_USER_ID = "/r/Adaptor/UserDataOpenIService/getUserOpenDataByUserId";
    public static final String BY_OPEN_ID = "/r/Adaptor/UserDataOpenIService/getUserOpenDataByOpenId";
    public static final String USER_FACE = "/r/Adaptor/UserFaceIService/getUserFace";
    private static UserDataOpenServer instance;

    /** appId + " " + openId to uid. */
    private final Map<String, Long> openIds = new ConcurrentHashMap<>();
    /** corpId + " " + userId to the face record. */
    private final Map<String, JSONObject> faces = new ConcurrentHashMap<>();

    private UserDataOpenServer() {
        LocalServer s = LocalServer.getInstance();
        s.route(BY_OPEN_ID, r -> {
            JSONArray args = JSON.parseArray(r.params.get("data"));
            String appId = args.getString(0);
            JSONArray ids = args.getJSONArray(1);
            JSONArray models = new JSONArray();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject model = new JSONObject();
                model.put("openId", ids.getString(i));
                Long uid = openIds.get(appId + " " + ids.getString(i));
                if (uid != null) {
                    model.put("uid", String.valueOf(uid));
                } else {
                    model.put("errMsg", "unknown openId");
                }
                models.add(model);
            }
            return LocalServer.Response.json(GatewayServer.envelope(true, models, null, null));
        });
        s.route(BY_USER_ID, r -> {
            JSONArray args = JSON.parseArray(r.params.get("data"));
            String corpId = args.getString(1);
            JSONArray ids = args.getJSONArray(2);
            JSONArray models = new JSONArray();
            for (int i = 0; ids != null && i < ids.size(); i++) {
                JSONObject model = new JSONObject();
                model.put("userId", ids.getString(i));
                Long uid = corpId == null ? null : UserService.getInstance().findUid(corpId, ids.getString(i));
                if (uid != null) {
                    model.put("uid", String.valueOf(uid));
                } else {
                    model.put("errMsg", "not a member of the corp");
                }
                models.add(model);
            }
            return LocalServer.Response.json(GatewayServer.envelope(true, models, null, null));
        });
        s.route(USER_FACE, r -> {
            JSONObject model = JSON.parseArray(r.params.get("data")).getJSONObject(0);
            String corpId = model.getString("corpId");
            String userId = model.getString("userId");
            Long uid = corpId == null || userId == null ? null : UserService.getInstance().findUid(corpId, userId);
            if (uid == null) {
                return LocalServer.Response.json(GatewayServer.envelope(false, null, "404", "no such user"));
            }
            UserProfileObject profile = UserService.getInstance().getProfile(uid);
            JSONObject face = faces.get(corpId + " " + userId);
            JSONObject result = new JSONObject();
            result.put("hasFace", face != null);
            if (face != null) {
                result.putAll(face);
            }
            result.put("userName", profile.nick);
            return LocalServer.Response.json(GatewayServer.envelope(true, result, null, null));
        });
    }

    public static synchronized UserDataOpenServer getInstance() {
        if (instance == null) {
            instance = new UserDataOpenServer();
        }
        return instance;
    }

    /** The app's open id of the user, made on first ask. */
    public synchronized String openId(String appId, long uid) {
        for (Map.Entry<String, Long> e : openIds.entrySet()) {
            if (e.getValue() == uid && e.getKey().startsWith(appId + " ")) {
                return e.getKey().substring(appId.length() + 1);
            }
        }
        String openId = UUID.randomUUID().toString().replace("-", "");
        openIds.put(appId + " " + openId, uid);
        return openId;
    }

    /** Records the corp member's face picture, now. */
    public void recordFace(String corpId, String userId, String faceUrl) {
        JSONObject face = new JSONObject();
        face.put("faceUrl", faceUrl);
        face.put("recordTime", System.currentTimeMillis());
        faces.put(corpId + " " + userId, face);
    }
}
