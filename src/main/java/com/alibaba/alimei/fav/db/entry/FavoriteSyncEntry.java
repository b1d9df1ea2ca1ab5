/*
 * Maps the favorite_sync table that FavoriteSyncDatasource reads and writes: for each account
 * name, the favourites space id and biz type, plus the sync key, load-more id and modified time
 * that serve as sync cursors. querySyncInfo copies every column except account_name and biz_type
 * into a FavoriteSyncModel.
 */
package com.alibaba.alimei.fav.db.entry;

import com.alibaba.alimei.cspace.db.CSpaceConfigure;
import com.alibaba.alimei.orm.TableEntry;
import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

/**
 * The favourites space of an account and its sync cursors.
 */
@Table(database = CSpaceConfigure.DATABASE_NAME, name = "favorite_sync")
public class FavoriteSyncEntry extends TableEntry {

    @Column(name = "_id", primaryKey = true)
    public long id;
    @Column(name = "account_name")
    public String accountName;
    @Column(name = "biz_type")
    public String bizType;
    @Column(name = "space_id")
    public String spaceId;
    @Column(name = "sync_key")
    public String syncKey;
    @Column(name = "loadmore_id")
    public String loadMoreId;
    @Column(name = "modified_time")
    public long modifiedTime;
}
