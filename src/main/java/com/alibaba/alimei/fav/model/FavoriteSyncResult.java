package com.alibaba.alimei.fav.model;

/**
 * Whether a sync brought changes and whether more wait on the server.
 */
public class FavoriteSyncResult {

    private boolean hasMore;
    private boolean hasChange;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setHasChange(boolean hasChange) {
        this.hasChange = hasChange;
    }
}
