/*
 * Carries one favourite change as plain bean properties: an id, a type, a content string and an
 * action code, each read and written through a getter and setter with no checks.
 */
package com.alibaba.alimei.restfulapi.v2.request;

/**
 * One pushed favourite change: action 1 add, 3 modify, 5 delete.
 */
public class FavoriteRequestItem {

    private String id;
    private String type;
    private String content;
    /**
     * Stays 0 when never set, which matches none of the three codes in the class comment.
     */
    private int action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
