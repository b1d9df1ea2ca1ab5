/*
 * Runs one incremental sync of favorites for an account and space: it sends the stored sync key,
 * asks the server to skip favorites changed locally, applies the returned inserts and deletions to
 * the local store, and saves the new sync key, cursor and modified-time watermark. Progress goes
 * out as a favorite_sync event: status 0 at start, then status 2 with an exception or status 1
 * with a FavoriteSyncResult. The callback records its results in the syncResult and throwable
 * fields, which execute checks after syncFavorites returns. The stored sync record is read once,
 * and its id and modified time drive both the exclusion list and the new watermark.
 */
package com.alibaba.alimei.fav.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.fav.db.datasource.IFavoriteDatasource;
import com.alibaba.alimei.fav.db.datasource.IFavoriteSyncDatasource;
import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.fav.model.FavoriteSyncModel;
import com.alibaba.alimei.fav.model.FavoriteSyncResult;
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
import com.alibaba.alimei.restfulapi.v2.request.SyncQueryParam;
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.response.SyncFavoriteResult;
import com.alibaba.alimei.restfulapi.v2.service.RpcFavoriteService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SyncFavTask extends AbsTask {

    private static final int DATA_SCOPE = 22;
    public static final String TAG = "SyncFavTask";

    private String accountName;
    private AlimeiSdkException throwable = null;
    /**
     * Reports whether the server has more and whether this round changed anything; hasChange is
     * set only when items arrived.
     */
    private FavoriteSyncResult syncResult;
    private String spaceId;

    public SyncFavTask(String accountName, String spaceId) {
        this.accountName = accountName;
        this.spaceId = spaceId;
        syncResult = new FavoriteSyncResult();
    }

    @Override
    public boolean execute() {

        final EventMessage message = new EventMessage("favorite_sync", accountName, 0);
        EventCenter eventCenter = AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(message);

        if (AlimeiFramework.getAuthStore().loadUserAccount(accountName) == null) {
            message.status = 2;
            message.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(message);
            SDKLogger.e("not exist account: " + accountName);
            return true;
        }

        V2SyncReqeustData requestData = new V2SyncReqeustData();
        requestData.spaceId = spaceId;
        requestData.dataScope = DATA_SCOPE;

        requestData.setWindowSize(20);
        final IFavoriteSyncDatasource syncDatasource = DatasourceCenter.getFavoriteSyncDatasource();
        final FavoriteSyncModel favoriteSyncModel = syncDatasource.querySyncInfo(accountName);

        // An empty sync key is sent when there is no record or no stored key, so the request
        // carries no prior sync state.
        if (favoriteSyncModel == null || TextUtils.isEmpty(favoriteSyncModel.getSyncKey())) {
            requestData.setSyncKey("");
        } else {
            requestData.setSyncKey(favoriteSyncModel.getSyncKey());
        }

        final IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();

        //同步时排除本地已修改的收藏
        if (favoriteSyncModel != null) {
            // A modified time of 0 or less means there is no watermark yet, so no exclusions are
            // built.
            long modifyTime = favoriteSyncModel.getModifiedTime();
            if (modifyTime > 0) {
                // The datasource selects favorites by the stored modified time; their server ids
                // go into the exclusion list so the server's copies do not overwrite local edits.
                List<FavoriteModel> favoriteList = datasource.queryByModifiedTime(accountName, modifyTime);
                if (favoriteList != null && favoriteList.size() > 0) {
                    SyncQueryParam syncQueryParam = new SyncQueryParam();
                    List<String> excludes = new ArrayList<String>();
                    for (FavoriteModel model : favoriteList) {
                        // Local-only favorites without a server id cannot be matched on the server
                        // and are left out.
                        if (!TextUtils.isEmpty(model.getServerId())) {
                            excludes.add(model.getServerId());
                        }
                    }
                    // The query parameter is attached only when at least one server id was
                    // collected.
                    if (excludes.size() > 0) {
                        syncQueryParam.setExcludes(excludes);
                        requestData.setQueryParam(syncQueryParam);
                    }
                }
            }
        }

        final RpcFavoriteService favoriteService = AlimeiResfulApi.getFavoriteService(accountName, false);
        favoriteService.syncFavorites(requestData, new RpcCallback<SyncFavoriteResult>() {
            @Override
            public void onSuccess(SyncFavoriteResult result) {
                if (result != null && result.isSuccess()) {
                    syncResult.setHasMore(result.isMore());
                    if (result.getItems() != null && result.getItems().size() > 0) {
                        syncResult.setHasChange(true);
                        // The watermark starts at the stored modified time and only rises; e.g.
                        // stored 1000 with saved items at 1500 and 1200 ends at 1500.
                        long lastModifiedTimeLong = favoriteSyncModel == null ? 0 : favoriteSyncModel.getModifiedTime();
                        for (Favorite favorite : (List<Favorite>) (List) result.getItems()) {
                            // action 为 1 或 0 时保存，为 3 时删除
                            if (favorite.getAction() == 1 || favorite.getAction() == 0) {
                                // Deletions (action 3) do not move the watermark; only saved
                                // entries do.
                                if (favorite.getModifiedTime() > lastModifiedTimeLong) {
                                    lastModifiedTimeLong = favorite.getModifiedTime();
                                }
                                datasource.insertFavorite(accountName, favorite);
                            } else if (favorite.getAction() == 3) {
                                // Deletes by the returned item's id for this account.
                                datasource.deleteFavorite(accountName, favorite.getId());
                            }
                        }
                        // Record id 0 is passed when no sync record exists yet.
                        syncDatasource.updateSyncInfo(favoriteSyncModel == null ? 0 : favoriteSyncModel.getId(),
                                result.getLoadMoreId(), result.getSyncKey(), lastModifiedTimeLong);
                    } else {
                        //取当前时间与之前时间戳中较大者
                        long date = 0;
                        // A stored time ahead of the device clock is kept rather than moved back;
                        // e.g. stored 2000 and now 1500 saves 2000, while with no record the
                        // current time is saved.
                        long currentTime = new Date().getTime();
                        if (favoriteSyncModel != null) {
                            if (currentTime < favoriteSyncModel.getModifiedTime()) {
                                date = favoriteSyncModel.getModifiedTime();
                            } else {
                                date = currentTime;
                            }
                        } else {
                            date = currentTime;
                        }
                        syncDatasource.updateSyncInfo(favoriteSyncModel == null ? 0 : favoriteSyncModel.getId(),
                                result.getLoadMoreId(), result.getSyncKey(), date);
                    }
                } else {
                    // A null response maps to the unknown favorite error; otherwise the server's
                    // error code is converted.
                    if (result == null) {
                        throwable = AlimeiSdkException.buildSdkException(SDKError.FavriteUnKnownError);
                    } else {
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

        // Runs after syncFavorites returns, using the fields the callback filled.
        if (throwable != null) {
            message.status = 2;
            message.exception = throwable;
            eventCenter.postEventMessage(message);
        } else {
            message.status = 1;
            message.data = syncResult;
            eventCenter.postEventMessage(message);
        }
        return true;
    }
}
