package com.alibaba.alimei.fav.db.datasource;

import com.alibaba.alimei.fav.model.FavoriteSyncModel;

/**
 * The favourites space of each account and its sync cursors.
 */
public interface IFavoriteSyncDatasource {

    FavoriteSyncModel querySyncInfo(String accountName);

    void insertSyncInfo(String accountName, String bizType, String spaceId);

    void resetSyncInfo(long id);

    /** Stores the cursors a sync gave; null or zero values leave the stored ones. */
    void updateSyncInfo(long id, String loadMoreId, String syncKey, long modifiedTime);
}
