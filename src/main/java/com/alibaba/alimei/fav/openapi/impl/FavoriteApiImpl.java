/*
 * Exposes one account's favorites as asynchronous operations, mostly by running a datasource call
 * inside an AccountCheckRunnable passed to executeInAnAsyncTask, then handing the value stored in
 * ApiResult.result to the caller's SDKListener. Favorite-space lookup checks an in-memory
 * per-account cache first, then the stored sync info, and only then asks the server, saving what
 * it finds in both places. Server search builds a paged sync request, copies each returned item
 * into the local datasource and falls back to a local search when the request fails. Pushing,
 * syncing and paging against the server are handed to command objects that are created and run
 * directly.
 */
package com.alibaba.alimei.fav.openapi.impl;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.fav.db.datasource.IFavoriteDatasource;
import com.alibaba.alimei.fav.db.datasource.IFavoriteSyncDatasource;
import com.alibaba.alimei.fav.model.FavoriteModel;
import com.alibaba.alimei.fav.model.FavoriteSearchResult;
import com.alibaba.alimei.fav.model.FavoriteSyncModel;
import com.alibaba.alimei.fav.openapi.IFavoriteApi;
import com.alibaba.alimei.fav.task.cmmd.LoadMoreFavCommand;
import com.alibaba.alimei.fav.task.cmmd.SyncFavCommand;
import com.alibaba.alimei.fav.task.cmmd.UpdateFavCommand;
import com.alibaba.alimei.framework.SDKListener;
import com.alibaba.alimei.framework.api.AbsApiImpl;
import com.alibaba.alimei.framework.api.AccountCheckRunnable;
import com.alibaba.alimei.framework.api.ApiResult;
import com.alibaba.alimei.framework.model.UserAccountModel;
import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.ApiConfiguration;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.spi.OpenApiMethods;
import com.alibaba.alimei.restfulapi.v2.data.Favorite;
import com.alibaba.alimei.restfulapi.v2.data.Space;
import com.alibaba.alimei.restfulapi.v2.request.SyncQueryParam;
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.response.SyncFavoriteResult;
import com.alibaba.alimei.restfulapi.v2.response.SyncSpaceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏API接口的实现
 */

public class FavoriteApiImpl extends AbsApiImpl implements IFavoriteApi {
    private static final String TAG = "FavoriteApiImpl";
    /**
     * Caches favorite space ids keyed by account name; filled by getFavoriteSpaceId from stored
     * sync info or from a server reply, and read before either source is consulted.
     */
    private HashMap<String,String> mFavSpaceMap = new HashMap<String ,String>();

    /**
     * The account id goes only to the superclass; the methods here key everything by
     * getAccountName().
     */
    public FavoriteApiImpl(String userAccountId) {
        super(userAccountId);
    }

    @Override
    public void addFavorite(final String type, final String content, final String title, final String summary, final SDKListener<FavoriteModel> sdkListener) {

        // The pattern used throughout: the runnable is built with the account name, the datasource
        // work goes in handleExecuteResult, and whatever is assigned to result.result is what
        // sdkListener receives.
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteModel>(getAccountName()) {

            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                // Inserts under the current account name and returns the model produced by the
                // datasource rather than the raw arguments.
                FavoriteModel favoriteModel = DatasourceCenter.getFavoriteDatasource().insertFavorite(
                        FavoriteApiImpl.this.getAccountName(),type,content,title,summary);
                result.result = favoriteModel;
            }
        },sdkListener);

    }

    @Override
    public void addFavorites(final List<FavoriteModel> favoriteModels, final SDKListener<List<FavoriteModel>> sdkListener) {

        executeInAnAsyncTask(new AccountCheckRunnable<List<FavoriteModel>>(getAccountName()) {

            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                // Bulk insert for the current account; the list returned by the datasource becomes
                // the listener's result.
                result.result = DatasourceCenter.getFavoriteDatasource().insertFavorites(
                        FavoriteApiImpl.this.getAccountName(),favoriteModels);
            }
        },sdkListener);
    }

    @Override
    public void getFavoriteList(final SDKListener<List<FavoriteModel>> sdkListener) {

        executeInAnAsyncTask(new AccountCheckRunnable<List<FavoriteModel>>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                // Returns every locally stored favorite of the account, with no paging or
                // filtering.
                result.result = DatasourceCenter.getFavoriteDatasource().queryAll(FavoriteApiImpl.this.getAccountName());
            }
        },sdkListener);
    }

    @Override
    public void updateFavorite(final long id, final String type, final String content, final String title, final String summary,
                               final SDKListener<FavoriteModel> sdkListener) {

        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteModel>(getAccountName()) {

            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                // The update is addressed by row id alone; no account name is passed, so the id
                // must already belong to this account.
                result.result = DatasourceCenter.getFavoriteDatasource().updateFavorite(
                        id,type,content,title,summary);
            }
        },sdkListener);
    }

    @Override
    public void deleteFavorite(final long id, final SDKListener<Boolean> sdkListener) {

        executeInAnAsyncTask(new AccountCheckRunnable<Boolean>(getAccountName()) {

            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                // Delegates to markAsDelete rather than a removal call, and its Boolean outcome is
                // what the listener receives.
                result.result = DatasourceCenter.getFavoriteDatasource().markAsDelete(id);
            }
        },sdkListener);
    }

    @Override
    public void getFavorite(final long id, final SDKListener<FavoriteModel> sdkListener) {

        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteModel>(getAccountName()) {

            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                // Looks up a single favorite by local row id only.
                result.result = DatasourceCenter.getFavoriteDatasource().getFavoriteModel(id);
            }
        },sdkListener);
    }

    /**
     * The listener is not declared final, but it is passed straight to executeInAnAsyncTask and
     * not used inside the runnable, so no capture is needed.
     */
    @Override
    public void getFavoriteSpaceId(SDKListener<String> sdkListener) {
        executeInAnAsyncTask(new AccountCheckRunnable<String>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                // Cache hit returns at once, without touching the database or the network.
                if(mFavSpaceMap.containsKey(FavoriteApiImpl.this.getAccountName())){
                    result.result = mFavSpaceMap.get(FavoriteApiImpl.this.getAccountName());
                    return;
                }
                FavoriteSyncModel syncModel = DatasourceCenter.getFavoriteSyncDatasource().querySyncInfo(FavoriteApiImpl.this.getAccountName());
                // A stored, non-empty space id is copied into the cache; an empty one is treated
                // as missing and triggers the server request below.
                if(syncModel != null && !TextUtils.isEmpty(syncModel.getSpaceId())){
                    mFavSpaceMap.put(FavoriteApiImpl.this.getAccountName(),syncModel.getSpaceId());
                }else{
                    final ApiConfiguration config = AlimeiResfulApi.getConfiguration();
                    OpenApiMethods method = null;
                    // The newer method is chosen only when config exists, the feature switch is
                    // open (it defaults to open) and the cspace setting is on (it defaults to
                    // off); otherwise null is passed as the method.
                    if (config != null && config.isFeatureOpen("f_cspace_favorite_new_domain_enable", true) && //开关打开了
                            config.getLemonBooleanValue("cspace", "favorite_new_domain_enable", false)) {
                        method = OpenApiMethods.METHOD_SYNC_ITEMS_V2_FAV;
                    }
                    // The reply is handled in the callback, which may fill the cache and persist
                    // the space id; the line after this call reads whatever the cache holds at
                    // that point.
                    AlimeiResfulApi.getV2SyncService(FavoriteApiImpl.this.getAccountName(), false)
                            .syncSpaceByBizType("FAVORITES", method, new RpcCallback<SyncSpaceResult>() {
                                @Override
                                public void onSuccess(SyncSpaceResult result) {
                                    if (result != null && result.isSuccess()) {
                                        if(result.getItems() != null){
                                            // Items are cast through a raw List; only the first
                                            // space whose biz type is FAVORITES and whose id is
                                            // non-empty is used, so later matches are ignored.
                                            for (Space space : (List<Space>) (List) result.getItems()) {
                                                if ("FAVORITES".equals(space.getBizType()) && !TextUtils.isEmpty(space.getId())) {
                                                    mFavSpaceMap.put(FavoriteApiImpl.this.getAccountName(), space.getId());
                                                    // Persisting the id lets a later call find it in the
                                                    // sync datasource even after this instance's cache
                                                    // is gone.
                                                    DatasourceCenter.getFavoriteSyncDatasource().insertSyncInfo(FavoriteApiImpl.this.getAccountName(), space.getBizType(), space.getId());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onPostExecute(SyncSpaceResult result) {

                                }

                                @Override
                                public void onServiceException(ServiceException e) {
                                    // Errors are only logged; the cache stays unchanged, so the
                                    // listener gets null unless an id was stored earlier.
                                    SDKLogger.e("FavoriteApiImpl onServiceException: "+e);
                                }

                                @Override
                                public void onNetworkException(NetworkException e) {
                                    SDKLogger.e("FavoriteApiImpl NetworkException: "+e);
                                }
                            });
                }
                // Yields the cached id, or null if neither the stored sync info nor the server
                // reply has supplied one by now.
                result.result = mFavSpaceMap.get(FavoriteApiImpl.this.getAccountName());
            }
        },sdkListener);
    }

    @Override
    public void save2Server(final String dataScope) {
        // Send local changes to the server
        UpdateFavCommand alimeiCommand = new UpdateFavCommand(getAccountName(), dataScope);
        // Runs on the calling thread without executeInAnAsyncTask or an account check, unlike the
        // listener-based methods.
        alimeiCommand.executeCommand();
    }

    @Override
    public void syncFavorite(final String dataScope) {
        // Sync favorites with the server
        SyncFavCommand alimeiCommand = new SyncFavCommand(getAccountName(), dataScope);
        // Like save2Server, the command is executed directly and reports nothing back to a
        // listener here.
        alimeiCommand.executeCommand();
    }

    @Override
    public void loadMore(String dataScope, String syncKey) {
        // Load the next page of favorites from the server
        LoadMoreFavCommand loadmoreFavoriteApi = new LoadMoreFavCommand(getAccountName(), dataScope, syncKey);
        // The syncKey marks where the next page starts and is passed to the command unchanged.
        loadmoreFavoriteApi.executeCommand();
    }

    @Override
    public void clearSyncKey(final SDKListener<SDKListener.Void> sdkListener) {
        executeInAnAsyncTask(new AccountCheckRunnable<SDKListener.Void>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteSyncDatasource favoriteSyncDatasource = DatasourceCenter.getFavoriteSyncDatasource();
                FavoriteSyncModel syncInfo = favoriteSyncDatasource.querySyncInfo(FavoriteApiImpl.this.getAccountName());
                // Sync info is reset only when a non-empty sync key exists; with no record or an
                // empty key nothing is written.
                if (syncInfo != null && !TextUtils.isEmpty(syncInfo.getSyncKey())) {
                    favoriteSyncDatasource.resetSyncInfo(syncInfo.getId());
                }

                // The listener's type is SDKListener.Void, so null is the only result handed back.
                result.result = null;
            }
        }, sdkListener);
    }

    @Override
    public void searchFavoriteFromServer(final String spaceId,
                                         final String key,
                                         final List<String> types,
                                         final int offset,
                                         final int pageSize,
                                         final SDKListener<FavoriteSearchResult> sdkListener) {
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteSearchResult>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                final IFavoriteDatasource favoriteDatasource = DatasourceCenter.getFavoriteDatasource();
                //当查询字符串和类型都为null或者空时,直接返回全部的数据!
                if(TextUtils.isEmpty(key)&&(types==null||types.size()==0)){
                    // In this shortcut the whole local list is returned as one page with hasMore
                    // false and no server call.
                    FavoriteSearchResult favoriteSearchResult = new FavoriteSearchResult();
                    favoriteSearchResult.setHasMore(false);
                    // Uses the caller's pageSize unclamped, so offset 0 with pageSize 50 reports
                    // 50.
                    favoriteSearchResult.setOffset(offset+pageSize);
                    favoriteSearchResult.setModels(favoriteDatasource.queryAll(FavoriteApiImpl.this.getAccountName()));
                    result.result = favoriteSearchResult;
                    return;
                }
                // page size is limited to 1..10
                final int searchSize = pageSize>0&&pageSize<=10?pageSize:10;
                // A negative offset such as -3 is sent as 0.
                final int searchOffset = offset>=0?offset:0;

                V2SyncReqeustData v2SyncReqeustData = new V2SyncReqeustData();
                // The data scope and the empty scope id are fixed for every search; only the space
                // id comes from the caller.
                v2SyncReqeustData.setDataScope(38);
                v2SyncReqeustData.setSpaceId(spaceId);
                v2SyncReqeustData.setScopeId("");
                SyncQueryParam param = new SyncQueryParam();
                // A null or empty key is sent as an empty condition, which happens when only types
                // are given.
                if (TextUtils.isEmpty(key)) {
                    param.setCondition("");
                } else {
                    param.setCondition(key);
                }
                param.setOffset(searchOffset);
                param.setSize(searchSize);

                // Types are attached only when the list is non-empty, so an empty list adds no
                // type filter.
                if(types!=null&&types.size()>0){
                    param.setTypes(types);
                }
                v2SyncReqeustData.setQueryParam(param);

                // Both objects are shared with the callback below, which fills them; the code
                // after the call reads them as they stand when the call returns.
                final List<FavoriteModel> favoriteModels = new ArrayList<FavoriteModel>();
                final FavoriteSearchResult favoriteSearchResult =new FavoriteSearchResult();

                AlimeiResfulApi.getFavoriteService(FavoriteApiImpl.this.getAccountName(), false)
                        .syncFavorites(v2SyncReqeustData, new RpcCallback<SyncFavoriteResult>() {
                            @Override
                            public void onSuccess(SyncFavoriteResult res) {

                                // An unsuccessful or empty reply leaves the model list empty and
                                // does not set hasMore.
                                if (res != null && res.isSuccess()) {
                                    if(res.getItems() != null && res.getItems().size() > 0){
                                        for(Favorite favorite:(List<Favorite>) (List) res.getItems()){
                                            // Each server item is stored locally first, and the
                                            // model returned by the insert is what goes into the
                                            // result.
                                            FavoriteModel model = favoriteDatasource.insertFavorite(FavoriteApiImpl.this.getAccountName(),favorite);
                                            favoriteModels.add(model);
                                        }
                                        // A full page suggests more remain: with searchSize 10, 10
                                        // items set hasMore true and 7 set it false.
                                        favoriteSearchResult.setHasMore(res.getItems().size()>=searchSize);
                                    }
                                }
                            }

                            @Override
                            public void onPostExecute(SyncFavoriteResult result) {

                            }

                            @Override
                            public void onServiceException(ServiceException e) {
                                // On a service error the result falls back to a local search by
                                // key and types, which ignores offset and page size.
                                favoriteModels.addAll(favoriteDatasource.searchFavorites(FavoriteApiImpl.this.getAccountName(),key,types));
                            }
                            @Override
                            public void onNetworkException(NetworkException e) {
                                // Network failures use the same local fallback as service errors.
                                favoriteModels.addAll(favoriteDatasource.searchFavorites(FavoriteApiImpl.this.getAccountName(),key,types));
                            }
                        });

                // The next offset adds the clamped size to the caller's offset, not the clamped
                // offset, so offset -3 with size 10 gives 7.
                favoriteSearchResult.setOffset(offset+searchSize);
                favoriteSearchResult.setModels(favoriteModels);
                result.result = favoriteSearchResult;
            }
        },sdkListener);
    }

    @Override
    public void searchFavoriteFromLocal(final String key, final List<String> types, final SDKListener<FavoriteSearchResult> sdkListener) {
        executeInAnAsyncTask(new AccountCheckRunnable<FavoriteSearchResult>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
                IFavoriteDatasource favoriteDatasource = DatasourceCenter.getFavoriteDatasource();
                FavoriteSearchResult favoriteSearchResult =new FavoriteSearchResult();
                favoriteSearchResult.setHasMore(false);
                // Local search is not paged, so the offset is always 0 and hasMore always false.
                favoriteSearchResult.setOffset(0);
                favoriteSearchResult.setModels(favoriteDatasource.searchFavorites(FavoriteApiImpl.this.getAccountName(),key,types));
                result.result = favoriteSearchResult;
            }
        },sdkListener);
    }

    @Override
    public void deleteAllFavorite(final SDKListener<Integer> sdkListener) {
        executeInAnAsyncTask(new AccountCheckRunnable<Integer>(getAccountName()) {
            @Override
            public void handleExecuteResult(ApiResult result, UserAccountModel userAccountModel) {
               // Clears favorites only for the current account; the Integer returned by the
               // datasource is passed to the listener unchanged.
               result.result = DatasourceCenter.getFavoriteDatasource().deleteAllFavorite(FavoriteApiImpl.this.getAccountName());
            }
        },sdkListener);

    }
}
