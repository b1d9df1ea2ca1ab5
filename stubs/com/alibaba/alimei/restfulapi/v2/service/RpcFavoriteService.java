// Stand-in for the REST client's favourites service, over MailSpaceServer.
package com.alibaba.alimei.restfulapi.v2.service;

import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.alimei.restfulapi.service.RpcCall;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.v2.request.FavoriteRequestItem;
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.request.V2UpdateRequestData;
import com.alibaba.alimei.restfulapi.v2.response.FavoriteUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.SyncFavoriteResult;

import java.util.List;

/**
 * Sync, search and push of an account's favourites.
 */
public class RpcFavoriteService {

    private static final int METHOD = 3000;

    private final String mAccountName;
    private final boolean mAsync;

    public RpcFavoriteService(String accountName, boolean async) {
        mAccountName = accountName;
        mAsync = async;
    }

    public void syncFavorites(final V2SyncReqeustData request, RpcCallback<SyncFavoriteResult> callback) {
        new RpcCall<SyncFavoriteResult>(callback) {
            @Override
            protected SyncFavoriteResult call() throws ServiceException {
                AlimeiResfulApi.sessionToken(mAccountName, METHOD);
                return MailSpaceServer.get().syncFavorites(mAccountName, request);
            }
        }.send(mAsync);
    }

    @SuppressWarnings("unchecked")
    public void updateFavorites(final V2UpdateRequestData request, RpcCallback<FavoriteUpdateResult> callback) {
        new RpcCall<FavoriteUpdateResult>(callback) {
            @Override
            protected FavoriteUpdateResult call() throws ServiceException {
                AlimeiResfulApi.sessionToken(mAccountName, METHOD);
                return new FavoriteUpdateResult(MailSpaceServer.get().updateFavorites(mAccountName,
                        request.spaceId, (List<FavoriteRequestItem>) request.getItems()));
            }
        }.send(mAsync);
    }
}
