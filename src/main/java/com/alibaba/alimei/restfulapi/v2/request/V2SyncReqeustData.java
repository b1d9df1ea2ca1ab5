/*
 * Gathers the parameters of one sync call: the space and scope it targets, optional query filters,
 * and cursor and window values. Fields are filled one at a time through setters. spaceId,
 * dataScope and scopeId have no getters, and the first two are public fields that can also be read
 * or written directly.
 */
package com.alibaba.alimei.restfulapi.v2.request;

/**
 * A sync, load-more or search request on a space. Data scope 22 syncs favourites, 38 searches
 * them.
 */
public class V2SyncReqeustData {

    /**
     * Public and settable directly or through its setter, so both ways must be kept in step by
     * callers.
     */
    public String spaceId;
    public int dataScope;
    private String scopeId;
    private SyncQueryParam queryParam;
    /**
     * loadMoreId and syncKey are null until set, and windowSize stays 0 when never set.
     */
    private String loadMoreId;
    private int windowSize;
    private String syncKey;

    public void setDataScope(int dataScope) {
        this.dataScope = dataScope;
    }

    public void setSpaceId(String spaceId) {
        this.spaceId = spaceId;
    }

    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }

    public SyncQueryParam getQueryParam() {
        return queryParam;
    }

    public void setQueryParam(SyncQueryParam queryParam) {
        this.queryParam = queryParam;
    }

    public String getLoadMoreId() {
        return loadMoreId;
    }

    public void setLoadMoreId(String loadMoreId) {
        this.loadMoreId = loadMoreId;
    }

    public int getWindowSize() {
        return windowSize;
    }

    public void setWindowSize(int windowSize) {
        this.windowSize = windowSize;
    }

    public String getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(String syncKey) {
        this.syncKey = syncKey;
    }
}
