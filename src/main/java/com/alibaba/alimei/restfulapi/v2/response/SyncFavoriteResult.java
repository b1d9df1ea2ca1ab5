/*
 * Holds the outcome of a favourite sync in one of two immutable shapes. The four-argument
 * constructor marks success with error code 0 and carries the items, the more flag and both
 * cursors. The error constructor marks failure and leaves items and cursors null and more false,
 * so callers check isSuccess before reading the rest.
 */
package com.alibaba.alimei.restfulapi.v2.response;

import java.util.List;

/**
 * A page of favourite changes with the cursors for the next call.
 */
public class SyncFavoriteResult {

    private final boolean success;
    private final int errorCode;
    private final List items;
    private final boolean more;
    private final String loadMoreId;
    private final String syncKey;

    public SyncFavoriteResult(List items, boolean more, String loadMoreId, String syncKey) {
        this.success = true;
        this.errorCode = 0;
        this.items = items;
        this.more = more;
        this.loadMoreId = loadMoreId;
        this.syncKey = syncKey;
    }

    public SyncFavoriteResult(int errorCode) {
        this.success = false;
        this.errorCode = errorCode;
        this.items = null;
        this.more = false;
        this.loadMoreId = null;
        this.syncKey = null;
    }

    public boolean isSuccess() {
        return success;
    }

    public List getItems() {
        return items;
    }

    public boolean isMore() {
        return more;
    }

    public String getLoadMoreId() {
        return loadMoreId;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
