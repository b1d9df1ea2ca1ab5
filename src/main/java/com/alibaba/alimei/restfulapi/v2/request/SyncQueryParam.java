/*
 * Holds the filters of a sync as mutable bean properties with no validation. The caller fills them
 * through setters, and a sync request carries the whole instance through its queryParam property.
 */
package com.alibaba.alimei.restfulapi.v2.request;

import java.util.List;

/**
 * Narrows a sync: a search text, a page, item types, and ids to leave out.
 */
public class SyncQueryParam {

    private String condition;
    /**
     * offset and size stay 0 when never set, and nothing here checks that they are non-negative.
     */
    private int offset;
    private int size;
    /**
     * Both lists keep the reference given to the setter, so later changes by the caller show
     * through, and either may be null.
     */
    private List<String> types;
    private List<String> excludes;

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<String> getTypes() {
        return types;
    }

    public void setTypes(List<String> types) {
        this.types = types;
    }

    public List<String> getExcludes() {
        return excludes;
    }

    public void setExcludes(List<String> excludes) {
        this.excludes = excludes;
    }
}
