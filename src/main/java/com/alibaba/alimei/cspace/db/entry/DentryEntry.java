package com.alibaba.alimei.cspace.db.entry;

import com.alibaba.alimei.cspace.db.CSpaceConfigure;
import com.alibaba.alimei.orm.TableEntry;
import com.alibaba.alimei.orm.annotation.Column;
import com.alibaba.alimei.orm.annotation.Table;

/**
 * A row of dentry: a file of a space and its local copy and transfer state.
 */
@Table(database = CSpaceConfigure.DATABASE_NAME, name = "dentry")
public class DentryEntry extends TableEntry {

    @Column(name = "_id", primaryKey = true)
    public long id;
    @Column(name = "account_name")
    public String accountName;
    @Column(name = "space_id")
    public String spaceId;
    @Column(name = "server_id")
    public String serverId;
    @Column(name = "path")
    public String path;
    @Column(name = "name")
    public String name;
    @Column(name = "extension")
    public String extension;
    @Column(name = "size")
    public long size;
    @Column(name = "local_url")
    public String localUrl;
    @Column(name = "upload_id")
    public String uploadId;
    @Column(name = "temp_url")
    public String tempUrl;
    @Column(name = "uploaded_size")
    public long uploadedSize;
    @Column(name = "downloaded_size")
    public long downloadedSize;
    @Column(name = "crypt")
    public boolean crypt;
    /** When the local copy was written; cache clearing drops the oldest first. */
    @Column(name = "download_time")
    public long downloadTime;
}
