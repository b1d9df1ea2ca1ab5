/*
 * Pairs a success flag with a raw list of items, both fixed at construction; the flag does not
 * force the list to be non-null, so readers check both.
 */
package com.alibaba.alimei.restfulapi.v2.response;

import java.util.List;

/**
 * The spaces of an account.
 */
public class SyncSpaceResult {

    private final boolean success;
    private final List items;

    public SyncSpaceResult(boolean success, List items) {
        this.success = success;
        this.items = items;
    }

    public boolean isSuccess() {
        return success;
    }

    public List getItems() {
        return items;
    }
}
