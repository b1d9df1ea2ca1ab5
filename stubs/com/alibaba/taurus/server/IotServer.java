// Stand-in for the IoT (door guard) server, in-process: keeps the devices bound to it and the meeting rooms written to it by corp, with their devices.
package com.alibaba.taurus.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IotServer {
    private static final IotServer INSTANCE = new IotServer();

    /** Bound devices by "deviceId/devServerId": the bind parameters. */
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    /** Meeting rooms by corp: room id to room. */
    private final Map<String, Map<Integer, JSONObject>> rooms = new ConcurrentHashMap<>();

    private IotServer() {
    }

    public static IotServer getInstance() {
        return INSTANCE;
    }

    /** A failure the server answers: code and message. */
    public static final class IotException extends Exception {
        public final String code;

        IotException(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static String key(long deviceId, int devServerId) {
        return deviceId + "/" + devServerId;
    }

    private static JSONObject parse(String params) throws IotException {
        try {
            JSONObject o = JSONObject.parseObject(params);
            if (o == null) {
                throw new IotException("400", "params are empty");
            }
            return o;
        } catch (RuntimeException e) {
            throw new IotException("400", "params are not JSON");
        }
    }

    /** Binds the device named in {deviceId, devServerId, ...}; answers the bound device. */
    public String bind(String bindParams) throws IotException {
        JSONObject p = parse(bindParams);
        long deviceId = p.getLongValue("deviceId");
        int devServerId = p.getIntValue("devServerId");
        if (deviceId == 0 || devServerId == 0) {
            throw new IotException("400", "deviceId and devServerId are needed");
        }
        devices.put(key(deviceId, devServerId), p);
        JSONObject r = new JSONObject();
        r.put("deviceId", deviceId);
        r.put("devServerId", devServerId);
        r.put("bound", true);
        return r.toJSONString();
    }

    public String unbind(String unbindParams) throws IotException {
        JSONObject p = parse(unbindParams);
        long deviceId = p.getLongValue("deviceId");
        int devServerId = p.getIntValue("devServerId");
        if (devices.remove(key(deviceId, devServerId)) == null) {
            throw new IotException("404", "device not bound");
        }
        for (Map<Integer, JSONObject> corpRooms : rooms.values()) {
            for (JSONObject room : corpRooms.values()) {
                room.getJSONArray("devices").remove(key(deviceId, devServerId));
            }
        }
        JSONObject r = new JSONObject();
        r.put("deviceId", deviceId);
        r.put("bound", false);
        return r.toJSONString();
    }

    /** Calls a service of a bound device; answers the call as the device received it. */
    public String invoke(long deviceId, int devServerId, String params) throws IotException {
        if (!devices.containsKey(key(deviceId, devServerId))) {
            throw new IotException("404", "device not bound");
        }
        JSONObject r = new JSONObject();
        r.put("deviceId", deviceId);
        r.put("devServerId", devServerId);
        r.put("input", parse(params));
        return r.toJSONString();
    }

    /** A corp's meeting room, as its administrator sets it up. */
    public void writeRoom(String corpId, int roomId, String name) {
        JSONObject room = new JSONObject();
        room.put("roomId", roomId);
        room.put("name", name);
        room.put("devices", new JSONArray());
        rooms.computeIfAbsent(corpId, c -> new ConcurrentHashMap<>()).put(roomId, room);
    }

    public void bindRoom(String corpId, long deviceId, int devServerId, int roomId) throws IotException {
        if (!devices.containsKey(key(deviceId, devServerId))) {
            throw new IotException("404", "device not bound");
        }
        Map<Integer, JSONObject> corpRooms = rooms.get(corpId);
        JSONObject room = corpRooms == null ? null : corpRooms.get(roomId);
        if (room == null) {
            throw new IotException("404", "no such room");
        }
        JSONArray list = room.getJSONArray("devices");
        if (!list.contains(key(deviceId, devServerId))) {
            list.add(key(deviceId, devServerId));
        }
    }

    /** The corp's rooms, each with whether the device is in it. */
    public String roomList(String corpId, long deviceId, int devServerId) {
        List<JSONObject> list = new ArrayList<>();
        Map<Integer, JSONObject> corpRooms = rooms.get(corpId);
        if (corpRooms != null) {
            for (JSONObject room : corpRooms.values()) {
                JSONObject r = new JSONObject();
                r.put("roomId", room.getIntValue("roomId"));
                r.put("name", room.getString("name"));
                r.put("bound", room.getJSONArray("devices").contains(key(deviceId, devServerId)));
                list.add(r);
            }
        }
        JSONObject r = new JSONObject();
        r.put("rooms", list);
        return r.toJSONString();
    }
}
