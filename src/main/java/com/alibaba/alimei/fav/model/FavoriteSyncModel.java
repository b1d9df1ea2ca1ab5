/*
 * Snapshot of a favorite_sync row as querySyncInfo reads it: the row id that resetSyncInfo and
 * updateSyncInfo need, the space id, and the sync-key, load-more and modified-time cursors. All
 * fields are final, so later writes to the row never show in an existing instance; callers query
 * again to see them.
 */
package com.alibaba.alimei.fav.model;

/**
 * The favourites space of an account and its sync cursors.
 */
public class FavoriteSyncModel {

    private final long id;
    private final String spaceId;
    private final String syncKey;
    private final String loadMoreId;
    private final long modifiedTime;

    public FavoriteSyncModel(long id, String spaceId, String syncKey, String loadMoreId, long modifiedTime) {
        this.id = id;
        this.spaceId = spaceId;
        this.syncKey = syncKey;
        this.loadMoreId = loadMoreId;
        this.modifiedTime = modifiedTime;
    }

    public long getId() {
        return id;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public String getLoadMoreId() {
        return loadMoreId;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }
}
