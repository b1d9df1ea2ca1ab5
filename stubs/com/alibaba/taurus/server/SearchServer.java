// Stand-in for the search server: "/onesearch/online/search" finds, in the documents written to it per scene, those whose fields contain the keyword (or title), a page at a time.
package com.alibaba.taurus.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SearchServer {
    public static final String PATH = "/onesearch/online/search";
    private static SearchServer instance;

    private final Map<String, List<JSONObject>> scenes = new ConcurrentHashMap<>();

    private SearchServer() {
        LocalServer.getInstance().route(PATH, r -> LocalServer.Response.json(GatewayServer.envelope(true,
                search(r.params.get("scene"), JSON.parseObject(r.params.get("params")),
                        Integer.parseInt(r.params.get("page")), Integer.parseInt(r.params.get("pageSize"))), null, null)));
    }

    public static synchronized SearchServer getInstance() {
        if (instance == null) {
            instance = new SearchServer();
        }
        return instance;
    }

    /** Adds a document (a group, a person, an organization) to a scene's index. */
    public void write(String scene, JSONObject document) {
        scenes.computeIfAbsent(scene, k -> new CopyOnWriteArrayList<>()).add(document);
    }

    JSONObject search(String scene, JSONObject params, int page, int pageSize) {
        String word = params.getString("keyword") != null ? params.getString("keyword") : params.getString("title");
        String needle = word == null ? "" : word.toLowerCase(Locale.ROOT);
        JSONArray orgs = params.getString("cascadeOrganizationCodes") == null ? null
                : JSON.parseArray(params.getString("cascadeOrganizationCodes"));
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject doc : scenes.getOrDefault(scene, new ArrayList<>())) {
            if (orgs != null && !orgs.contains(doc.getString("organizationCode"))) {
                continue;
            }
            for (Object v : doc.values()) {
                if (v instanceof String && ((String) v).toLowerCase(Locale.ROOT).contains(needle)) {
                    hits.add(doc);
                    break;
                }
            }
        }
        int from = Math.max(0, (page - 1) * pageSize);
        JSONArray list = new JSONArray();
        list.addAll(hits.subList(Math.min(from, hits.size()), Math.min(from + pageSize, hits.size())));
        JSONObject res = new JSONObject();
        res.put("total", hits.size());
        res.put("hasMore", from + pageSize < hits.size());
        res.put("list", list);
        return res;
    }
}
