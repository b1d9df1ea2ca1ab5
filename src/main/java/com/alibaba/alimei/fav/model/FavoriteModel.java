/*
 * Value object for one favourite, filled by a single constructor call and read through getters,
 * with no setters. It mirrors a FavoriteEntry row without account_name and dirty, and isDelete
 * matches that row's is_delete flag.
 */
package com.alibaba.alimei.fav.model;

/**
 * A favourite as the API gives it out.
 */
public class FavoriteModel {

    private long id;
    private String serverId;
    private String type;
    private String content;
    private String title;
    private String summary;
    private long createTime;
    private long modifiedTime;
    private boolean delete;

    /**
     * The arguments follow the field order. createTime and modifiedTime are adjacent longs, so
     * swapping them still compiles and goes unnoticed.
     */
    public FavoriteModel(long id, String serverId, String type, String content, String title, String summary,
                         long createTime, long modifiedTime, boolean delete) {
        this.id = id;
        this.serverId = serverId;
        this.type = type;
        this.content = content;
        this.title = title;
        this.summary = summary;
        this.createTime = createTime;
        this.modifiedTime = modifiedTime;
        this.delete = delete;
    }

    public long getId() {
        return id;
    }

    public String getServerId() {
        return serverId;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public boolean isDelete() {
        return delete;
    }
}
