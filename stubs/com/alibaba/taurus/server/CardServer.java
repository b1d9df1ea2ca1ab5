// Stand-in for the interactive-card server: keeps the cards created on it, answers the card calls on the gateway and pushes each new or changed card down the sync channel.
package com.alibaba.taurus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wukong.sync.SyncService;
import com.alibaba.wukong.sync.SyncType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class CardServer {
    public static final int SYNC_CREATE = 7060;
    public static final int SYNC_UPDATE = 7061;
    private static final int PAGE_SIZE = 20;
    private static CardServer instance;

    private final Map<Long, JSONObject> cards = new TreeMap<>();
    private long nextId = 1000;
    private long version;

    private CardServer() {
        LocalServer s = LocalServer.getInstance();
        s.route("/card/create", r -> ok(create(JSON.parseObject(r.params.get("request")))));
        s.route("/card/createBatch", r -> {
            JSONArray list = new JSONArray();
            for (Object o : JSON.parseArray(r.params.get("requests"))) {
                list.add(create((JSONObject) o));
            }
            return ok(list);
        });
        s.route("/card/getCard", r -> {
            JSONObject card = get(Long.parseLong(r.params.get("cardInstanceId")));
            return card == null ? fail("card_not_found") : ok(card);
        });
        s.route("/card/interact", r -> {
            JSONObject in = JSON.parseObject(r.params.get("interaction"));
            JSONObject card = interact(in.getLongValue("cardInstanceId"), in.getString("action"), in.getString("params"));
            if (card == null) {
                return fail("card_not_found");
            }
            JSONObject res = new JSONObject();
            res.put("card", card);
            return ok(res);
        });
        s.route("/card/listMyCards", r -> ok(list(Long.parseLong(r.params.get("cursor")))));
    }

    public static synchronized CardServer getInstance() {
        if (instance == null) {
            instance = new CardServer();
        }
        return instance;
    }

    private static LocalServer.Response ok(Object data) {
        return LocalServer.Response.json(GatewayServer.envelope(true, data, null, null));
    }

    private static LocalServer.Response fail(String code) {
        return LocalServer.Response.json(GatewayServer.envelope(false, null, code, code));
    }

    /** Makes a card from a request {miniAppId, widgetName, cardData, privateCardData} and pushes it. */
    public JSONObject create(JSONObject request) {
        JSONObject card = new JSONObject();
        synchronized (this) {
            card.put("cardInstanceId", ++nextId);
            card.put("version", ++version);
            card.put("miniAppId", request.getString("miniAppId"));
            card.put("widgetName", request.getString("widgetName"));
            card.put("cardData", request.getString("cardData"));
            card.put("privateCardData", request.getString("privateCardData"));
            cards.put(card.getLongValue("cardInstanceId"), card);
        }
        SyncService.getInstance().push(SyncType.SYNC_A, SYNC_CREATE, Collections.singletonList(card.toJSONString()));
        return card;
    }

    public synchronized JSONObject get(long id) {
        return cards.get(id);
    }

    /** Records the action in the card's data, moves its version on and pushes the change. */
    public JSONObject interact(long id, String action, String params) {
        JSONObject card;
        JSONObject change = new JSONObject();
        synchronized (this) {
            card = cards.get(id);
            if (card == null) {
                return null;
            }
            JSONObject data = card.getString("cardData") == null ? new JSONObject() : JSON.parseObject(card.getString("cardData"));
            data.put("lastAction", action);
            data.put("lastParams", params);
            card.put("cardData", data.toJSONString());
            card.put("version", ++version);
            change.put("cardInstanceId", id);
            change.put("version", card.get("version"));
            change.put("cardData", card.get("cardData"));
        }
        SyncService.getInstance().push(SyncType.SYNC_A, SYNC_UPDATE, Collections.singletonList(change.toJSONString()));
        return card;
    }

    /** The cards changed after the cursor (a version), oldest first, a page at a time. */
    public synchronized JSONObject list(long cursor) {
        List<JSONObject> newer = new ArrayList<>();
        for (JSONObject c : cards.values()) {
            if (c.getLongValue("version") > cursor) {
                newer.add(c);
            }
        }
        newer.sort((a, b) -> Long.compare(a.getLongValue("version"), b.getLongValue("version")));
        JSONArray page = new JSONArray();
        page.addAll(newer.subList(0, Math.min(PAGE_SIZE, newer.size())));
        JSONObject res = new JSONObject();
        res.put("cardList", page);
        res.put("hasMore", newer.size() > PAGE_SIZE);
        res.put("nextCursor", page.isEmpty() ? cursor : page.getJSONObject(page.size() - 1).getLongValue("version"));
        return res;
    }
}
