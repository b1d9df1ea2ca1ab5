package com.alibaba.alimei.restfulapi.v2.data;

/**
 * A space of an account, such as its favourites.
 */
public class Space {

    private final String id;
    private final String bizType;

    public Space(String id, String bizType) {
        this.id = id;
        this.bizType = bizType;
    }

    public String getId() {
        return id;
    }

    public String getBizType() {
        return bizType;
    }
}
