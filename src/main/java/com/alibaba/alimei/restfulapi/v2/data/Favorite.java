/*
 * Favourite entry as sent by the server: its id, type, content, title, summary, creation and
 * modification times, and a sync action code. The constructor fills it once and getters read it.
 */
package com.alibaba.alimei.restfulapi.v2.data;

/**
 * A favourite as the server sends it; action 0/1 is saved or changed, 3 deleted.
 */
public class Favorite {

    private String id;
    private String type;
    private String content;
    private String title;
    private String summary;
    private long createdTime;
    private long modifiedTime;
    private int action;

    /**
     * Every field is set here and there are no setters, so a changed favourite needs a new
     * instance.
     */
    public Favorite(String id, String type, String content, String title, String summary,
                    long createdTime, long modifiedTime, int action) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.title = title;
        this.summary = summary;
        this.createdTime = createdTime;
        this.modifiedTime = modifiedTime;
        this.action = action;
    }

    public String getId() {
        return id;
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

    public long getCreatedTime() {
        return createdTime;
    }

    public long getModifiedTime() {
        return modifiedTime;
    }

    public int getAction() {
        return action;
    }
}
