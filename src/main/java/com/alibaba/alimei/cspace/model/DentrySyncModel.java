/*
 * Holds one folder's sync state in memory, with the same fields as a dentry_sync_info row, and is
 * read and stored through IDentrySyncDatasource. It has only getters and setters and is not
 * parcelable.
 */
package com.alibaba.alimei.cspace.model;

/**
 * The sync cursor of one folder of a space.
 */
public class DentrySyncModel {

    private long id;
    /**
     * The folder can be found either by this dentry id or by spaceId with path, matching the two
     * lookups of IDentrySyncDatasource.
     */
    private long dentryId;
    private String syncKey;
    private String loadmoreId;
    private long createTime;
    private long modifiedTime;
    private String spaceId;
    private String path;
    /**
     * A count of entries kept next to the cursors, stored in the total_dentry column.
     */
    private long totalDentry;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDentryId() {
        return dentryId;
    }

    public void setDentryId(long dentryId) {
        this.dentryId = dentryId;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }

    public String getLoadmoreId() {
        return loadmoreId;
    }

    public void setLoadmoreId(String loadmoreId) {
        this.loadmoreId = loadmoreId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public void setModifiedTime(long modifiedTime) {
        this.modifiedTime = modifiedTime;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getTotalDentry() {
        return totalDentry;
    }

    public void setTotalDentry(long totalDentry) {
        this.totalDentry = totalDentry;
    }
}
