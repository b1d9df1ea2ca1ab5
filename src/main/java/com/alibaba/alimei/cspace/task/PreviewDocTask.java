/*
 * Fetches a preview address for one stored file entry and reports it through the framework event
 * center. execute posts a status-0 message, checks the account, asks the dentry service for a
 * preview, then reposts the same message object with status 1 and the address or status 2 and an
 * exception. The RPC callbacks and onPreviewDocExecute pass their outcome back to execute through
 * the mPreviewUrl and throwable fields, which execute reads right after the service call returns.
 */
package com.alibaba.alimei.cspace.task;

import android.text.TextUtils;

import com.alibaba.alimei.cspace.model.DentryModel;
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
import com.alibaba.alimei.restfulapi.response.data.PreviewDocUrlResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;

public class PreviewDocTask extends AbsTask {

    private final static String TAG = "PreviewDocTask";

    private static final String BIZ_TYPE = "file";

    private String mAccountName;

    /**
     * Set only by onPreviewDocExecute on a success status; execute treats a null or empty value as
     * failure.
     */
    private String mPreviewUrl;

    /**
     * Holds the error from a failed callback or an unsuccessful status; when non-null, execute
     * posts status 2 even if a URL was also set.
     */
    private AlimeiSdkException throwable = null;

    private DentryModel dentryModel;

    public PreviewDocTask(String accountName, DentryModel model){
        mAccountName = accountName;
        dentryModel = model;
    }

    @Override
    public boolean execute() {

        // One message object is posted for every stage; only status, data and exception change
        // between posts.
        EventMessage eventMessage = new EventMessage("cspace_dentry_preview_doc", mAccountName, 0 );
        final EventCenter eventCenter = AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(eventMessage);

        // On a missing account the message is posted again with the exception set and status 2.
        if (AlimeiFramework.getAuthStore().loadUserAccount(mAccountName) == null) {
            eventMessage.status = 2;
            eventMessage.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(eventMessage);
            SDKLogger.e("not exist account: " + mAccountName);
            return true;
        }

        // The entry is identified by its server id, or by its path when the server id is empty.
        AlimeiResfulApi.getDentryService(mAccountName,false)
                .previewDoc(dentryModel.getSpaceId(), TextUtils.isEmpty(dentryModel.getServerId())?dentryModel.getPath():dentryModel.getServerId(), BIZ_TYPE, new RpcCallback<PreviewDocUrlResult>() {
            @Override
            public void onPostExecute(PreviewDocUrlResult object) {
            }

            @Override
            public void onSuccess(PreviewDocUrlResult result) {
                onPreviewDocExecute(result);
            }

            public void onServiceException(ServiceException rpcError) {
                throwable = AlimeiSdkException.buildSdkException(rpcError);
                SDKLogger.e("PreviewDocTask onServiceException: " + rpcError);
            }

            public void onNetworkException(NetworkException networkError) {
                throwable = AlimeiSdkException.buildSdkException(networkError);
                SDKLogger.e("PreviewDocTask onNetworkException: " + networkError);
            }
        });


        // A null result leaves both fields unset, so the else branch posts status 2 with a null
        // exception.
        if(throwable == null && !TextUtils.isEmpty(mPreviewUrl)){
            eventMessage.status = 1;
            eventMessage.data=mPreviewUrl;
            eventCenter.postEventMessage(eventMessage);
        }else{
            eventMessage.status = 2;
            eventMessage.exception = throwable;
            eventCenter.postEventMessage(eventMessage);
        }
        return true;
    }

    /**
     * Maps the response status: 000000 with content gives the preview address, 200001 gives a
     * file-too-large error, and any other status gives a generic preview error. A null result
     * changes neither field.
     */
    protected void onPreviewDocExecute(PreviewDocUrlResult result){

        if(result != null){
            if("000000".equals(result.getStatus()) && result.getContent() != null){
                mPreviewUrl = result.getContent().getSrc();
            }else if("200001".equals(result.getStatus())){
                throwable = AlimeiSdkException.buildSdkException(SDKError.DentryPreviewFileTooLarge);
            }else{
                throwable = AlimeiSdkException.buildSdkException(SDKError.DentryPreviewDocError);
            }
        }
    }

}
