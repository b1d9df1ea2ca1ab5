/*
 * Holds the outcome of loading an older page of favourites for one space: the space id fixed at
 * construction, the page of models, whether another page exists, and the cursor to ask for it.
 * Every field but the space id is filled by a setter later, so hasMore reads false and the rest
 * null until one runs.
 */
package com.alibaba.alimei.fav.model;

import java.util.List;

/**
 * An older page of favourites and the cursor for the next one.
 */
public class FavoriteLoadMoreResult {

    private final String spaceId;
    private boolean hasMore;
    private String loadMoreId;
    private List<FavoriteModel> favoriteModels;

    public FavoriteLoadMoreResult(String spaceId) {
        this.spaceId = spaceId;
    }

    public String getSpaceId() {
        return spaceId;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public String getLoadMoreId() {
        return loadMoreId;
    }

    public void setLoadMoreId(String loadMoreId) {
        this.loadMoreId = loadMoreId;
    }

    public void setFavoriteModels(List<FavoriteModel> favoriteModels) {
        this.favoriteModels = favoriteModels;
    }
}
