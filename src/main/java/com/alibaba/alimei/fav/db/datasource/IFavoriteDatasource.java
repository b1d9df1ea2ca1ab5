package com.alibaba.alimei.fav.db.datasource;

import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.restfulapi.v2.data.Favorite;

import java.util.List;

/**
 * The favourites stored on this device. Local changes are marked dirty until pushed.
 */
public interface IFavoriteDatasource {

    FavoriteModel insertFavorite(String accountName, String type, String content, String title, String summary);

    /** Stores a favourite from the server, replacing the local copy of the same server id. */
    FavoriteModel insertFavorite(String accountName, Favorite favorite);

    List<FavoriteModel> insertFavorites(String accountName, List<FavoriteModel> models);

    FavoriteModel updateFavorite(long id, String type, String content, String title, String summary);

    /** Takes the server's copy of a pushed favourite; the row is clean again. */
    void updateFavorite(long id, Favorite favorite);

    FavoriteModel getFavoriteModel(long id);

    List<FavoriteModel> queryAll(String accountName);

    List<FavoriteModel> searchFavorites(String accountName, String key, List<String> types);

    List<FavoriteModel> queryByModifiedTime(String accountName, long modifiedTime);

    List<FavoriteModel> queryDirtyFavorite(String accountName);

    boolean markAsDelete(long id);

    int deleteAllFavorite(String accountName);

    void deleteFavorite(String accountName, String serverId);

    void deleteFavorite(long id);
}
