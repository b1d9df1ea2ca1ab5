// Stand-in for the REST client's cloud-space dentry service, over MailSpaceServer.
package com.alibaba.alimei.restfulapi.v2.service;

import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.PreviewDocUrlResult;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;
import com.alibaba.alimei.restfulapi.server.SsoWebServer;
import com.alibaba.alimei.restfulapi.service.RpcCall;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.request.V2UpdateRequestData;
import com.alibaba.alimei.restfulapi.v2.response.DentryBooleanResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryTransferResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.SpaceUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.SyncDentryResult;

import java.net.URLEncoder;

/**
 * Document preview of the stored files, their ids and time-limited download addresses. The folder operations are not served by this server and
 * answer with an error.
 */
public class RpcDentryService {

    private static final int METHOD = 4000;
    /** Files above this are too large to preview. */
    private static final long MAX_PREVIEW_SIZE = 20 * 1024 * 1024;

    private final String mAccountName;
    private final boolean mAsync;

    public RpcDentryService(String accountName, boolean async) {
        mAccountName = accountName;
        mAsync = async;
    }

    public void previewDoc(String spaceId, final String idOrPath, String bizType,
                           RpcCallback<PreviewDocUrlResult> callback) {
        new RpcCall<PreviewDocUrlResult>(callback) {
            @Override
            protected PreviewDocUrlResult call() throws ServiceException {
                AlimeiResfulApi.sessionToken(mAccountName, METHOD);
                byte[] file = MailSpaceServer.get().file(mAccountName, idOrPath);
                if (file == null) {
                    return new PreviewDocUrlResult("100404", null);
                }
                if (file.length > MAX_PREVIEW_SIZE) {
                    return new PreviewDocUrlResult("200001", null);
                }
                try {
                    return new PreviewDocUrlResult("000000",
                            SsoWebServer.start() + "/preview?path=" + URLEncoder.encode(idOrPath, "UTF-8"));
                } catch (java.io.UnsupportedEncodingException e) {
                    throw new ServiceException(500, e.getMessage());
                }
            }
        }.send(mAsync);
    }

    /** A download address of the stored file that works for the given seconds. */
    public void getDownloadUrl(final String idOrPath, final int expireSeconds, RpcCallback<String> callback) {
        new RpcCall<String>(callback) {
            @Override
            protected String call() throws ServiceException {
                AlimeiResfulApi.sessionToken(mAccountName, METHOD);
                return SsoWebServer.start() + "/space/download?token="
                        + MailSpaceServer.get().presignDownload(mAccountName, idOrPath, expireSeconds);
            }
        }.send(mAsync);
    }

    /** The id of the stored file at the path. */
    public void getDentryId(final String path, RpcCallback<Long> callback) {
        new RpcCall<Long>(callback) {
            @Override
            protected Long call() throws ServiceException {
                AlimeiResfulApi.sessionToken(mAccountName, METHOD);
                return MailSpaceServer.get().fileId(mAccountName, path);
            }
        }.send(mAsync);
    }

    public void syncDentrys(V2SyncReqeustData request, RpcCallback<SyncDentryResult> callback) {
        unsupported(callback);
    }

    public void getSpaceUpdateInfo(V2SyncReqeustData request, RpcCallback<SpaceUpdateResult> callback) {
        unsupported(callback);
    }

    public void updateDentrys(V2UpdateRequestData request, RpcCallback<DentryUpdateResult> callback) {
        unsupported(callback);
    }

    public void transferDentrys(V2UpdateRequestData request, RpcCallback<DentryTransferResult> callback) {
        unsupported(callback);
    }

    public void updateBooleanDentrys(V2UpdateRequestData request, RpcCallback<DentryBooleanResult> callback) {
        unsupported(callback);
    }

    private <T> void unsupported(RpcCallback<T> callback) {
        new RpcCall<T>(callback) {
            @Override
            protected T call() throws ServiceException {
                throw new ServiceException(501, "folder operations are not served");
            }
        }.send(mAsync);
    }
}
