/*
 * Holds one page of search hits, whether more hits exist, and the offset where the next page
 * starts, matching the offset parameter of searchFavoriteFromServer. All fields come from setters
 * and start as false, 0 and null.
 */
package com.alibaba.alimei.fav.model;

import java.util.List;

/**
 * A page of search hits and where the next page starts.
 */
public class FavoriteSearchResult {

    private boolean hasMore;
    private int offset;
    private List<FavoriteModel> models;

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public List<FavoriteModel> getModels() {
        return models;
    }

    public void setModels(List<FavoriteModel> models) {
        this.models = models;
    }
}
