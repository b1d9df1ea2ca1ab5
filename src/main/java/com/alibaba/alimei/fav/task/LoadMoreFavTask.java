/*
 * Fetches the next page of favorites for one account and space from the favorite service, stores
 * the returned entries locally and reports the outcome through the event center. execute posts a
 * favorite_loadmore message with status 0 first, then posts the same message again, either with
 * status 2 and an exception or with status 1 and a FavoriteLoadMoreResult. The RPC callback writes
 * into the throwable and loadMoreResult fields, which execute reads after syncFavorites returns,
 * so the final status depends on the callback having run by then. The paging cursor comes from the
 * caller or, if that is empty, from the stored sync info, and it is saved again when the server
 * returns a new one.
 */
package com.alibaba.alimei.fav.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.fav.db.datasource.IFavoriteDatasource;
import com.alibaba.alimei.fav.db.datasource.IFavoriteSyncDatasource;
import com.alibaba.alimei.fav.model.FavoriteLoadMoreResult;
import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.fav.model.FavoriteSyncModel;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.eventcenter.EventCenter;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.v2.data.Favorite;
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.response.SyncFavoriteResult;
import com.alibaba.alimei.restfulapi.v2.service.RpcFavoriteService;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreFavTask extends AbsTask {

    private static final int DATA_SCOPE = 22;
    public static final String TAG = "LoadMoreFavTask";

    private String accountName;
    /**
     * Set by the callback on any failure, and a non-null value makes execute post status 2;
     * execute reads it only after the RPC call.
     */
    private AlimeiSdkException throwable = null;
    private String spaceId;
    private String loadMoreId;
    private FavoriteLoadMoreResult loadMoreResult;

    public LoadMoreFavTask(String accountName, String spaceId, String loadMoreId) {
        this.accountName = accountName;
        this.spaceId = spaceId;
        this.loadMoreId = loadMoreId;
        // Created up front so the success path only fills it in; it carries spaceId back to
        // listeners.
        loadMoreResult = new FavoriteLoadMoreResult(spaceId);
    }

    @Override
    public boolean execute() {

        // Status 0 is posted before any work; the same message object is reposted later with its
        // final status and payload.
        final EventMessage message = new EventMessage("favorite_loadmore", accountName, 0);
        EventCenter eventCenter = AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(message);

        // Without a stored account the task posts an AccountNotLogin failure and returns true
        // without touching the network or the database.
        if (AlimeiFramework.getAuthStore().loadUserAccount(accountName) == null) {
            message.status = 2;
            message.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(message);
            SDKLogger.e("not exist account: " + accountName);
            return true;
        }

        final IFavoriteSyncDatasource syncDatasource = DatasourceCenter.getFavoriteSyncDatasource();
        final FavoriteSyncModel favoriteSyncModel = syncDatasource.querySyncInfo(accountName);

        V2SyncReqeustData requestData = new V2SyncReqeustData();
        requestData.spaceId = spaceId;
        requestData.dataScope = DATA_SCOPE;

        // A caller-supplied cursor wins; otherwise the cursor saved by an earlier sync or
        // load-more is used, and with no sync record it stays null.
        if (TextUtils.isEmpty(loadMoreId)) {
            loadMoreId = favoriteSyncModel == null ? null : favoriteSyncModel.getLoadMoreId();
        }
        requestData.setLoadMoreId(loadMoreId);

        // Asks for at most 20 entries per page.
        requestData.setWindowSize(20);

        final IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
        final RpcFavoriteService favoriteService = AlimeiResfulApi.getFavoriteService(accountName, false);

        favoriteService.syncFavorites(requestData, new RpcCallback<SyncFavoriteResult>() {
            @Override
            public void onSuccess(SyncFavoriteResult result) {
                if (result != null && result.isSuccess()) {
                    // hasMore and the new cursor are copied even when the page holds no items.
                    loadMoreResult.setHasMore(result.isMore());
                    loadMoreResult.setLoadMoreId(result.getLoadMoreId());

                    List<FavoriteModel> favoriteModels = new ArrayList<FavoriteModel>();
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        // The raw-list cast treats the items as Favorite without a checked
                        // conversion.
                        for (Favorite favorite : (List<Favorite>) (List) result.getItems()) {
                            // 只保存 action 为 1 或 0 的条目
                            if (favorite.getAction() == 1 || favorite.getAction() == 0) {
                                FavoriteModel favoriteModel = datasource.insertFavorite(accountName, favorite);
                                favoriteModels.add(favoriteModel);
                            }
                        }
                        // The cursor is saved only when the server returned one and the page had
                        // items; record id 0 is passed when no sync record exists yet, together
                        // with a null sync key and a modified time of 0.
                        if (!TextUtils.isEmpty(result.getLoadMoreId())) {
                            syncDatasource.updateSyncInfo(favoriteSyncModel == null ? 0 : favoriteSyncModel.getId(),
                                    result.getLoadMoreId(), null, 0);
                        }
                        // Set only when items arrived, so an empty page leaves the result's model
                        // list as the constructor left it.
                        loadMoreResult.setFavoriteModels(favoriteModels);
                    }
                } else {
                    if (result == null) {
                        throwable = AlimeiSdkException.buildSdkException(SDKError.FavriteUnKnownError);
                    } else {
                        // A failed response is turned into an SDK exception from its error code by
                        // ErrorCodeProcess.
                        throwable = ErrorCodeProcess.getError(result.getErrorCode());
                    }
                }
            }

            public void onServiceException(ServiceException e) {
                throwable = AlimeiSdkException.buildSdkException(e);
            }

            public void onNetworkException(NetworkException e) {
                throwable = AlimeiSdkException.buildSdkException(e);
            }

            @Override
            public void onPostExecute(SyncFavoriteResult syncFavoriteResult) {

            }
        });

        // Reached after syncFavorites returns; reads what the callback stored.
        if (throwable != null) {
            message.status = 2;
            message.exception = throwable;
            eventCenter.postEventMessage(message);
        } else {
            message.status = 1;
            message.data = loadMoreResult;
            eventCenter.postEventMessage(message);
        }
        return true;
    }
}
