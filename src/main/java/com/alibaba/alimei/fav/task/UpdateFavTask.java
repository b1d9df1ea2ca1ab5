/*
 * Pushes locally changed (dirty) favorites of an account to the favorite service in batches of up
 * to five and applies each per-item reply to the local store. Each batch maps request positions to
 * local row ids and actions through idMap and actionMap, so the reply at position i is matched to
 * the item sent at position i. Progress is posted as a favorite_update event with status 0 at the
 * start and status 1 or 2 at the end; no data is attached. Any item failure or RPC exception is
 * kept in throwable, but the remaining batches are still sent.
 */
package com.alibaba.alimei.fav.task;

import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.fav.db.datasource.IFavoriteDatasource;
import com.alibaba.alimei.fav.model.FavoriteModel;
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
import com.alibaba.alimei.restfulapi.v2.request.FavoriteRequestItem;
import com.alibaba.alimei.restfulapi.v2.request.V2UpdateRequestData;
import com.alibaba.alimei.restfulapi.v2.response.FavoriteUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.FavoriteUpdateResultItem;
import com.alibaba.alimei.restfulapi.v2.service.RpcFavoriteService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpdateFavTask extends AbsTask {

    public static final String TAG = "UpdateFavTask";

    private String accountName;
    /**
     * Loop flag for the batch loop: set true before the first batch and cleared only once every
     * dirty favorite has been handled.
     */
    private boolean hasMore = false;
    /**
     * Holds the last failure seen across all batches; a later failure replaces an earlier one.
     */
    private AlimeiSdkException throwable = null;
    private String spaceId;

    public UpdateFavTask(String accountName, String spaceId) {
        this.accountName = accountName;
        this.spaceId = spaceId;
    }

    @Override
    public boolean execute() {

        final EventMessage message = new EventMessage("favorite_update", accountName, 0);
        EventCenter eventCenter = AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(message);

        if (AlimeiFramework.getAuthStore().loadUserAccount(accountName) == null) {
            message.status = 2;
            message.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(message);
            SDKLogger.e("not exist account: " + accountName);
            return true;
        }

        V2UpdateRequestData requestData = new V2UpdateRequestData();
        requestData.spaceId = spaceId;

        final IFavoriteDatasource datasource = DatasourceCenter.getFavoriteDatasource();
        List<FavoriteModel> allDirtyFavoriteList = datasource.queryDirtyFavorite(accountName);

        // With nothing dirty, status 1 is posted at once and no request is made.
        if (allDirtyFavoriteList == null || allDirtyFavoriteList.size() <= 0) {
            message.status = 1;
            eventCenter.postEventMessage(message);
            return true;
        }

        hasMore = true;
        // Used as a set of local ids already handled; it lives across batches, so each dirty
        // favorite is taken up at most once.
        Map<Long, Long> handledFavIds = new HashMap<Long, Long>();
        final RpcFavoriteService favoriteService = AlimeiResfulApi.getFavoriteService(accountName, false);

        // 每次最多提交 5 条
        while (hasMore) {
            List<FavoriteRequestItem> requestItems = new ArrayList<FavoriteRequestItem>();
            // Both maps are keyed by the item's position in this batch's request, and that
            // position only grows when an item is actually added.
            final SparseArray<Long> idMap = new SparseArray<Long>();
            final SparseArray<Integer> actionMap = new SparseArray<Integer>();

            int index = 0;
            for (FavoriteModel dirtyModel : allDirtyFavoriteList) {

                // The sixth candidate ends the batch and leaves hasMore true. E.g. 12 sendable
                // items give batches of 5, 5 and 2, then a fourth pass finds all 12 handled, sets
                // hasMore false, adds nothing and breaks.
                if (index >= 5) {
                    hasMore = true;
                    break;
                }

                // This check runs before the skip below, so hasMore only turns false on a pass
                // that meets an element after all have been handled.
                if (handledFavIds.size() == allDirtyFavoriteList.size()) {
                    hasMore = false;
                }

                if (handledFavIds.containsKey(dirtyModel.getId())) {
                    continue;
                }

                handledFavIds.put(dirtyModel.getId(), dirtyModel.getId());

                FavoriteRequestItem item = new FavoriteRequestItem();
                if (!dirtyModel.isDelete()) {
                    item.setType(dirtyModel.getType());
                    item.setContent(dirtyModel.getContent());
                    // 无 serverId 时 action 为 1，否则为 3
                    if (TextUtils.isEmpty(dirtyModel.getServerId())) {
                        item.setAction(1);
                    } else {
                        item.setAction(3);
                        item.setId(dirtyModel.getServerId());
                    }
                    requestItems.add(item);
                    actionMap.put(index, item.getAction());
                    idMap.put(index, dirtyModel.getId());
                    index++;
                } else {
                    // A favorite deleted locally that never reached the server is removed from the
                    // store directly and takes no batch slot.
                    if (TextUtils.isEmpty(dirtyModel.getServerId())) {
                        datasource.deleteFavorite(dirtyModel.getId());
                    } else {
                        item.setId(dirtyModel.getServerId());
                        // Deleting a favorite the server knows is sent with action 5, and a
                        // successful reply for it triggers the local delete.
                        item.setAction(5);
                        requestItems.add(item);
                        actionMap.put(index, item.getAction());
                        idMap.put(index, dirtyModel.getId());
                        index++;
                    }
                }
            }

            // The same request object is reused, and its items are replaced for every batch.
            requestData.setItems(requestItems);
            // An empty batch means nothing is left to send, which ends the loop even while hasMore
            // is true.
            if (requestItems.size() == 0) {
                break;
            }

            favoriteService.updateFavorites(requestData, new RpcCallback<FavoriteUpdateResult>() {
                @Override
                public void onSuccess(FavoriteUpdateResult result) {
                    if (result != null && result.getItems() != null) {
                        int i = 0;
                        // Replies are walked in order, with i as the position used to look up the
                        // local id and the action sent at that position.
                        for (FavoriteUpdateResultItem item : (List<FavoriteUpdateResultItem>) (List) result.getItems()) {
                            if (item.isSuccess()) {
                                if (actionMap != null && actionMap.get(i) == 5) {
                                    datasource.deleteFavorite(idMap.get(i));
                                } else {
                                    Favorite favorite = item.getValue();
                                    // For saves, the favorite the server returned is written onto
                                    // the local row with that id.
                                    datasource.updateFavorite(idMap.get(i), favorite);
                                }
                            } else {
                                // A failed item leaves its local row untouched and records the
                                // error; the remaining replies are still processed.
                                throwable = ErrorCodeProcess.getError(item.getErrorCode());
                            }
                            i++;
                        }
                    }
                }

                public void onServiceException(ServiceException e) {
                    // An RPC failure is recorded but does not stop the while loop, so the next
                    // batch is still attempted.
                    throwable = AlimeiSdkException.buildSdkException(e);
                }

                public void onNetworkException(NetworkException e) {
                    throwable = AlimeiSdkException.buildSdkException(e);
                }

                @Override
                public void onPostExecute(FavoriteUpdateResult favoriteUpdateResult) {

                }
            });

        }

        // The final status reflects a failure from any batch; success carries no payload.
        if (throwable != null) {
            message.status = 2;
            message.exception = throwable;
            eventCenter.postEventMessage(message);
        } else {
            message.status = 1;
            eventCenter.postEventMessage(message);
        }

        return true;
    }
}
