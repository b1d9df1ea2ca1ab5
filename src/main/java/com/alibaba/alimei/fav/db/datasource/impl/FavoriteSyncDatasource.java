/*
 * Keeps a favourites-sync row for each account name in the favorite_sync table. querySyncInfo
 * finds that row case-insensitively and copies it into a FavoriteSyncModel. insertSyncInfo uses
 * the same lookup to choose between updating the row and creating it. resetSyncInfo and
 * updateSyncInfo change the cursor columns by row id, so callers first take the id from a
 * FavoriteSyncModel.
 */
package com.alibaba.alimei.fav.db.datasource.impl;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.fav.db.datasource.IFavoriteSyncDatasource;
import com.alibaba.alimei.fav.db.entry.FavoriteSyncEntry;
import com.alibaba.alimei.fav.model.FavoriteSyncModel;
import com.alibaba.alimei.framework.datasource.BaseDatasource;
import com.alibaba.alimei.framework.datasource.IDatasource;
import com.alibaba.alimei.orm.query.Select;
import com.alibaba.alimei.orm.query.Update;

/**
 * The favorite_sync table of cspace.db.
 */
public class FavoriteSyncDatasource extends BaseDatasource implements IFavoriteSyncDatasource, IDatasource {

    @Override
    public String getDatabaseName() {
        return DatasourceCenter.getInstance().getCSpaceDataBaseName();
    }

    @Override
    public FavoriteSyncModel querySyncInfo(String accountName) {
        Select select = new Select(FavoriteSyncEntry.class);
        // NOCASE makes "A@x" and "a@x" find the same row.
        select.where("account_name=? COLLATE NOCASE", accountName);
        FavoriteSyncEntry e = select.executeSingle();
        // With no matching row the result is null, which insertSyncInfo reads as "create a new
        // row".
        return e == null ? null : new FavoriteSyncModel(e.id, e.spaceId, e.syncKey, e.loadMoreId, e.modifiedTime);
    }

    @Override
    public void insertSyncInfo(String accountName, String bizType, String spaceId) {
        // An existing row is updated in place. It keeps its sync_key, loadmore_id and
        // modified_time, and only biz_type and space_id are overwritten.
        FavoriteSyncModel existing = querySyncInfo(accountName);
        if (existing != null) {
            Update update = new Update(FavoriteSyncEntry.class);
            update.addUpdateColumn("biz_type", bizType);
            update.addUpdateColumn("space_id", spaceId);
            update.columnAnd("_id", existing.getId()).execute();
            return;
        }
        FavoriteSyncEntry entry = new FavoriteSyncEntry();
        entry.accountName = accountName;
        entry.bizType = bizType;
        entry.spaceId = spaceId;
        entry.save();
    }

    @Override
    public void resetSyncInfo(long id) {
        Update update = new Update(FavoriteSyncEntry.class);
        // Nulling both cursors and zeroing modified_time leaves the row as insertSyncInfo first
        // saves it, with neither cursor set.
        update.addUpdateColumn("sync_key", null);
        update.addUpdateColumn("loadmore_id", null);
        update.addUpdateColumn("modified_time", 0);
        update.columnAnd("_id", id).execute();
    }

    @Override
    public void updateSyncInfo(long id, String loadMoreId, String syncKey, long modifiedTime) {
        // An id of zero or below changes nothing.
        if (id <= 0) {
            return;
        }
        Update update = new Update(FavoriteSyncEntry.class);
        // A column is written only when a new value is given. A null loadMoreId, an empty or null
        // syncKey and a modifiedTime of zero or below keep the stored value, but an empty
        // loadMoreId is still written. E.g. updateSyncInfo(5, null, "k2", 0) sets only sync_key of
        // row 5.
        if (loadMoreId != null) {
            update.addUpdateColumn("loadmore_id", loadMoreId);
        }
        if (!TextUtils.isEmpty(syncKey)) {
            update.addUpdateColumn("sync_key", syncKey);
        }
        if (modifiedTime > 0) {
            update.addUpdateColumn("modified_time", modifiedTime);
        }
        update.columnAnd("_id", id).execute();
    }
}
