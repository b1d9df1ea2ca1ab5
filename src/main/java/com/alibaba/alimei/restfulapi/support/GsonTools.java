package com.alibaba.alimei.restfulapi.support;

import com.google.gson.Gson;

/**
 * The shared Gson of the REST client.
 */
public final class GsonTools {

    private static final Gson GSON = new Gson();

    private GsonTools() {
    }

    public static Gson getGsonInstance() {
        return GSON;
    }
}
