package com.alibaba.alimei.fav.openapi;

import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.fav.model.FavoriteSearchResult;
import com.alibaba.alimei.framework.SDKListener;

import java.util.List;

/**
 * The favourites of one account: kept locally, synced with the favourites space.
 */
public interface IFavoriteApi {

    void addFavorite(String type, String content, String title, String summary, SDKListener<FavoriteModel> listener);

    void addFavorites(List<FavoriteModel> favoriteModels, SDKListener<List<FavoriteModel>> listener);

    void getFavoriteList(SDKListener<List<FavoriteModel>> listener);

    void updateFavorite(long id, String type, String content, String title, String summary,
                        SDKListener<FavoriteModel> listener);

    void deleteFavorite(long id, SDKListener<Boolean> listener);

    void getFavorite(long id, SDKListener<FavoriteModel> listener);

    void getFavoriteSpaceId(SDKListener<String> listener);

    /** Pushes local changes; the result comes as a favorite_update event. */
    void save2Server(String spaceId);

    /** Pulls changes; the result comes as a favorite_sync event. */
    void syncFavorite(String spaceId);

    /** Pulls an older page; the result comes as a favorite_loadmore event. */
    void loadMore(String spaceId, String loadMoreId);

    void clearSyncKey(SDKListener<SDKListener.Void> listener);

    void searchFavoriteFromServer(String spaceId, String key, List<String> types, int offset, int pageSize,
                                  SDKListener<FavoriteSearchResult> listener);

    void searchFavoriteFromLocal(String key, List<String> types, SDKListener<FavoriteSearchResult> listener);

    void deleteAllFavorite(SDKListener<Integer> listener);
}
