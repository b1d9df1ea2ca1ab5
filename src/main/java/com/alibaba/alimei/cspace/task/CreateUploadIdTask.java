/*
 * Requests an upload id for a dentry of a given size and stores it on that dentry's record. One
 * EventMessage is posted with status 0 at the start, then changed and posted again with the
 * outcome. On success it carries status 1 and a DentryModel with the id and upload id; on failure
 * it carries status 2, the exception and the dentry id. The RPC callbacks share state with execute
 * through the throwable and uploadId fields, which execute reads once the call returns.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.eventcenter.EventCenter;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.utils.SDKLogger;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.auth.AuthLifecycleListener;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.AttachmentUploadIdResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;

public class CreateUploadIdTask extends AbsTask {

    private static final String TAG = "CreateUploadIdTask";
    private long size;

    private String uploadId;

    private long id;

    private String mAccountName;

    private AlimeiSdkException throwable = null;

    public CreateUploadIdTask(String accountName, long id, long size) {
        this.mAccountName = accountName;
        this.id = id;
        this.size = size;
    }

    @Override
    public boolean execute() {
        EventMessage startMessage = new EventMessage("cspace_dentry_create_upload_id", mAccountName, 0);
        EventCenter eventCenter = AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(startMessage);

        // The start message object itself is switched to status 2 and posted again, and no request
        // is made.
        if (AlimeiFramework.getAuthStore().loadUserAccount(mAccountName) == null) {
            startMessage.status = 2;
            startMessage.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(startMessage);
            SDKLogger.e("not exist account: " + mAccountName);
            return true;
        }

        // A zero size is rejected with DentrySourceNotFound and the dentry id as data, before any
        // network call.
        if (size == 0) {
            startMessage.status = 2;
            startMessage.exception = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
            startMessage.data = id;
            eventCenter.postEventMessage(startMessage);
            return true;
        }

        final IDentryDatasource dentryDatasouce = DatasourceCenter.getDentryDatasouce();
        //创建uploadId
        AlimeiResfulApi.getAttachmentService(mAccountName, false)
                .createUploadId(size, new RpcCallback<AttachmentUploadIdResult>() {
            @Override
            public void onPostExecute(AttachmentUploadIdResult t) {
            }

            public void onServiceException(ServiceException se) {
                throwable = AlimeiSdkException.buildSdkException(se);
                SDKLogger.d("create upload size=" + size + " id = " + id + " error--->>", se);
            }

            public void onNetworkException(NetworkException ne) {
                throwable = AlimeiSdkException.buildSdkException(ne);
                SDKLogger.d("create upload size=" + size + " id = " + id + " error--->>", ne);
            }

            @Override
            public void onSuccess(AttachmentUploadIdResult t) {
                // Codes 18 and 3 are passed to the auth listener as an invalid token, and 15 as an
                // expired one. In every case the code then falls through to the upload id check
                // below.
                if (t != null) {
                    if (t.getCode() == 18 || t.getCode() == 3) {
                        AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                        if (listener != null) {
                            listener.onAccessTokenInvalid(4000, mAccountName);
                        }
                    } else if (t.getCode() == 15) {
                        AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                        if (listener != null) {
                            listener.onAccessTokenExpired(4000, mAccountName);
                        }
                    }
                }

                // Only a non-empty upload id is kept. It is written to the dentry record, keyed by
                // id, at once.
                if (t != null && !TextUtils.isEmpty(t.getUploadid())) {
                    uploadId = t.getUploadid();
                    dentryDatasouce.updateUploadId(id, uploadId);
                }
            }
        });

        // Success needs both no recorded error and a non-empty upload id. An empty id with no
        // error still posts status 2, with a null exception.
        if (throwable == null && !TextUtils.isEmpty(uploadId)) {
            startMessage.status = 1;
            DentryModel dentryModel = new DentryModel();
            dentryModel.setId(id);
            dentryModel.setUploadId(uploadId);
            startMessage.data = dentryModel;
            eventCenter.postEventMessage(startMessage);
        } else {
            startMessage.status = 2;
            startMessage.exception = throwable;
            startMessage.data = id;
            eventCenter.postEventMessage(startMessage);
        }

        return true;
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
