package com.alibaba.alimei.restfulapi.v2.request;

import java.util.List;

/**
 * A batch of changes pushed to a space.
 */
public class V2UpdateRequestData {

    public String spaceId;
    private List items;

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
    }
}
