package com.alibaba.alimei.restfulapi.v2.response;

import java.util.List;

/**
 * One result per pushed favourite, in request order.
 */
public class FavoriteUpdateResult {

    private final List items;

    public FavoriteUpdateResult(List items) {
        this.items = items;
    }

    public List getItems() {
        return items;
    }
}
