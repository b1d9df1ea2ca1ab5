// Stand-in for the REST client's space sync service, over MailSpaceServer.
package com.alibaba.alimei.restfulapi.v2.service;

import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.alimei.restfulapi.service.RpcCall;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.spi.OpenApiMethods;
import com.alibaba.alimei.restfulapi.v2.data.Space;
import com.alibaba.alimei.restfulapi.v2.response.SyncSpaceResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The spaces of an account.
 */
public class RpcV2SyncService {

    private final String mAccountName;
    private final boolean mAsync;

    public RpcV2SyncService(String accountName, boolean async) {
        mAccountName = accountName;
        mAsync = async;
    }

    /** The account's spaces of the given business type: its favourites space and its temp space. */
    public void syncSpaceByBizType(final String bizType, final OpenApiMethods method,
                                   RpcCallback<SyncSpaceResult> callback) {
        new RpcCall<SyncSpaceResult>(callback) {
            @Override
            protected SyncSpaceResult call() throws ServiceException {
                AlimeiResfulApi.sessionToken(mAccountName, method != null ? method.domainType : 0);
                List<Space> spaces = new ArrayList<Space>();
                if ("FAVORITES".equals(bizType)) {
                    spaces.add(new Space(MailSpaceServer.get().favoriteSpaceId(mAccountName), bizType));
                } else if ("TEMP".equals(bizType)) {
                    spaces.add(new Space(MailSpaceServer.get().tempSpaceId(mAccountName), bizType));
                }
                return new SyncSpaceResult(true, spaces);
            }
        }.send(mAsync);
    }
}
