// Stand-in for the REST client's attachment (file transfer) service, over MailSpaceServer.
package com.alibaba.alimei.restfulapi.service;

import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.AttachmentChunkedUploadResult;
import com.alibaba.alimei.restfulapi.response.data.AttachmentDownloadResult;
import com.alibaba.alimei.restfulapi.response.data.AttachmentUploadIdResult;
import com.alibaba.alimei.restfulapi.server.MailSpaceServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

/**
 * Upload sessions and ranged downloads. Refused tokens come back as result codes: 18 invalid,
 * 15 expired.
 */
public class RpcAttachmentService {

    private static final int METHOD = 4000;

    private final String mAccountName;
    private final boolean mAsync;

    public RpcAttachmentService(String accountName, boolean async) {
        mAccountName = accountName;
        mAsync = async;
    }

    private int tokenCode() {
        int state = MailSpaceServer.get().checkToken(mAccountName,
                AlimeiResfulApi.getAuthStore().getAccessToken(mAccountName));
        return state == MailSpaceServer.TOKEN_OK ? 0 : state == MailSpaceServer.TOKEN_EXPIRED ? 15 : 18;
    }

    public void createUploadId(final long size, RpcCallback<AttachmentUploadIdResult> callback) {
        new RpcCall<AttachmentUploadIdResult>(callback) {
            @Override
            protected AttachmentUploadIdResult call() throws ServiceException {
                int code = tokenCode();
                return code != 0 ? new AttachmentUploadIdResult(code, null)
                        : new AttachmentUploadIdResult(0, MailSpaceServer.get().createUpload(mAccountName, size));
            }
        }.send(mAsync);
    }

    /** Sends the bytes [start, end) of the file; the last chunk gives the stored file's path. */
    public RpcServiceTicket uploadAttachment(final File file, final long start, final long end, final String uploadId,
                                             RpcCallback<AttachmentChunkedUploadResult> callback) {
        return new RpcCall<AttachmentChunkedUploadResult>(callback) {
            @Override
            protected AttachmentChunkedUploadResult call() throws ServiceException {
                int code = tokenCode();
                if (code != 0) {
                    return new AttachmentChunkedUploadResult(code, "refused", null, 0);
                }
                byte[] data = new byte[(int) (end - start)];
                try {
                    RandomAccessFile raf = new RandomAccessFile(file, "r");
                    try {
                        raf.seek(start);
                        raf.readFully(data);
                    } finally {
                        raf.close();
                    }
                } catch (IOException e) {
                    throw new ServiceException(500, "cannot read " + file.getName());
                }
                try {
                    String path = MailSpaceServer.get().appendChunk(mAccountName, uploadId, start, data, file.getName());
                    return new AttachmentChunkedUploadResult(0, "200", path, end);
                } catch (ServiceException e) {
                    return new AttachmentChunkedUploadResult(e.getResultCode(), e.getResultMsg(), null, start);
                }
            }
        }.send(mAsync);
    }

    /** The bytes [start, end) of a stored file; the stream stops early once the ticket is cancelled. */
    public RpcServiceTicket downloadAttachmentChunked(String bizType, String spaceId, final String idOrPath, String extra,
                                                      final long start, final long end,
                                                      RpcCallback<AttachmentDownloadResult> callback) {
        return new RpcCall<AttachmentDownloadResult>(callback) {
            @Override
            protected AttachmentDownloadResult call() throws ServiceException {
                AlimeiResfulApi.sessionToken(mAccountName, METHOD);
                byte[] file = MailSpaceServer.get().file(mAccountName, idOrPath);
                if (file == null) {
                    throw new ServiceException(404, "file not found");
                }
                int from = (int) Math.min(start, file.length);
                int to = (int) Math.min(end, file.length);
                InputStream content = new ByteArrayInputStream(file, from, to - from) {
                    @Override
                    public synchronized int read(byte[] b, int off, int len) {
                        return mTicket.isCancelled() ? -1 : super.read(b, off, len);
                    }
                };
                return new AttachmentDownloadResult(to - from, content);
            }
        }.send(mAsync);
    }
}
