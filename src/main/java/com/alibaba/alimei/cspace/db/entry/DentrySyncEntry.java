/*
 * Maps one folder's sync state to columns of dentry_sync_info. The folder is identified both by
 * dentry_id and by space_id with path, next to its sync_key and loadmore_Id cursors, a dentry
 * total, and create and modified times.
 */
package com.alibaba.alimei.cspace.db.entry;

import com.alibaba.alimei.cspace.db.CSpaceConfigure;
import com.alibaba.alimei.orm.TableEntry;
import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

/**
 * A row of dentry_sync_info: the sync cursor of one folder.
 */
@Table(database = CSpaceConfigure.DATABASE_NAME, name = "dentry_sync_info")
public class DentrySyncEntry extends TableEntry {

    /**
     * This table's primary key column is named id, not _id as in the dentry table.
     */
    @Column(name = "id", primaryKey = true)
    public long id;
    @Column(name = "dentry_id")
    public long dentryId;
    @Column(name = "create_time")
    public long createTime;
    @Column(name = "modified_time")
    public long modifiedTime;
    @Column(name = "total_dentry")
    public long totalDentry;
    @Column(name = "sync_key")
    public String syncKey;
    @Column(name = "loadmore_Id")
    public String loadmoreId;
    @Column(name = "space_id")
    public String spaceId;
    @Column(name = "path")
    public String path;
}
