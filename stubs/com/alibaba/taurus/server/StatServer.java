// Stand-in for the statistics backend: answers the dynamic parameters written for an app and keeps the decrypted payloads sent to its collector.
package com.alibaba.taurus.server;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import taurus.PayloadDecryptor;
import taurus.StatConstants;

public final class StatServer {

    public static final String DYNAMIC_PATH = "/api/dynamicParam/v1/app/";
    public static final String COLLECT_PATH = "/api/collect";

    private static final StatServer INSTANCE = new StatServer();

    private final List<String> collected = Collections.synchronizedList(new ArrayList<>());

    private StatServer() {
        LocalServer.getInstance().route(COLLECT_PATH, r -> {
            String body = r.bodyText();
            for (java.util.Map.Entry<String, List<String>> h : r.headers.entrySet()) {
                if ("content-encoding".equalsIgnoreCase(h.getKey()) && h.getValue().contains("gzip")) {
                    try (java.util.zip.GZIPInputStream in = new java.util.zip.GZIPInputStream(
                            new java.io.ByteArrayInputStream(r.body))) {
                        body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
            byte[] enc = Base64.decode(body, Base64.NO_WRAP | Base64.URL_SAFE);
            byte[] plain = PayloadDecryptor.decrypt(enc, StatConstants.ENCRYPT_KEY);
            if (plain == null) {
                return new LocalServer.Response(400, new byte[0], "text/plain");
            }
            collected.add(new String(plain, StandardCharsets.UTF_8));
            return LocalServer.Response.json("{}");
        });
    }

    public static StatServer getInstance() {
        return INSTANCE;
    }

    public String getBaseUrl() {
        return LocalServer.getInstance().getBaseUrl();
    }

    /** From now on the app's dynamic-parameter request answers this JSON. */
    public void writeDynamicParams(String appId, String json) {
        LocalServer.getInstance().route(DYNAMIC_PATH + appId, r -> LocalServer.Response.json(json));
    }

    /** The JSON payloads received by the collector, oldest first. */
    public List<String> collected() {
        synchronized (collected) {
            return new ArrayList<>(collected);
        }
    }
}
