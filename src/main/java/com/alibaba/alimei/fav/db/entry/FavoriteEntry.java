/*
 * Maps the favorite table, one row per favourite, holding its account name, server id, type,
 * content, title, summary, creation and modification times, and flags for deletion and for unsent
 * changes. FavoriteModel carries the same values minus account_name and dirty. The deletion is a
 * flag on the row, so a deleted favourite stays in the table until something removes the row.
 */
package com.alibaba.alimei.fav.db.entry;

import com.alibaba.alimei.cspace.db.CSpaceConfigure;
import com.alibaba.alimei.orm.TableEntry;
import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

/**
 * A favourite of an account; dirty rows have changes the server has not had yet.
 */
@Table(database = CSpaceConfigure.DATABASE_NAME, name = "favorite")
public class FavoriteEntry extends TableEntry {

    @Column(name = "_id", primaryKey = true)
    public long id;
    @Column(name = "account_name")
    public String accountName;
    @Column(name = "server_id")
    public String serverId;
    @Column(name = "type")
    public String type;
    @Column(name = "content")
    public String content;
    @Column(name = "title")
    public String title;
    @Column(name = "summary")
    public String summary;
    @Column(name = "create_time")
    public long createTime;
    @Column(name = "modified_time")
    public long modifiedTime;
    @Column(name = "is_delete")
    public boolean isDelete;
    @Column(name = "dirty")
    public boolean dirty;
}
