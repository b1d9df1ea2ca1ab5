/*
 * Runs one cloud-space dentry request for an account and reports the outcome through the event
 * center. The constructor posts a status-0 event for the message type and prepares either sync or
 * update request data. execute then checks onPreExecute and the account, picks one RPC call by
 * message type, and finally calls the subclass's sendMessage. The RPC callbacks either pass the
 * result to an overridable success hook or store the failure in throwable. postMessage later reads
 * throwable to choose between a status-1 event and a status-2 event.
 */
package com.alibaba.alimei.cspace.task;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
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
import com.alibaba.alimei.restfulapi.v2.request.V2SyncReqeustData;
import com.alibaba.alimei.restfulapi.v2.request.V2UpdateRequestData;
import com.alibaba.alimei.restfulapi.v2.response.DentryBooleanResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryTransferResult;
import com.alibaba.alimei.restfulapi.v2.response.DentryUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.PreviewDocResult;
import com.alibaba.alimei.restfulapi.v2.response.SpaceUpdateResult;
import com.alibaba.alimei.restfulapi.v2.response.SyncDentryResult;
import com.alibaba.alimei.restfulapi.v2.service.RpcDentryService;

public abstract class AbsCspaceTask extends AbsTask {

    protected IDentryDatasource dentryDatasource;

    protected RpcDentryService rpcDentryService;

    protected EventCenter eventCenter;

    protected String accountName;

    protected String tag;

    protected V2SyncReqeustData syncReqeustData;

    protected V2UpdateRequestData updateRequestData;

    /**
     * Shared failure slot. The RPC callbacks and handleSpaceError set it, and postMessage reads
     * it. While it stays null a posted event is status 1; once it is non-null the event becomes
     * status 2.
     */
    protected AlimeiSdkException throwable = null;

    /**
     * Decides both which request object the constructor builds and which RPC execute sends. It is
     * also the type of every event this class posts.
     */
    private String messageType;

    /**
     * The start event is posted before any checks, so listeners see status 0 even when execute
     * later stops for a missing account.
     */
    public AbsCspaceTask(String accountName, String messageType, String tag) {
        this.accountName = accountName;
        this.tag = tag;
        this.messageType = messageType;
        dentryDatasource = DatasourceCenter.getDentryDatasouce();
        rpcDentryService = AlimeiResfulApi.getDentryService(accountName, false);
        eventCenter = AlimeiFramework.getEventCenter();
        EventMessage startMessage = new EventMessage(messageType, accountName, 0);
        eventCenter.postEventMessage(startMessage);

        // The six read-style types get syncReqeustData. Every other type, including transfer,
        // delete, copy and the create family, gets updateRequestData, so exactly one of the two is
        // non-null after construction.
        if (messageType.equals("cspace_dentry_sync")
                ||messageType.equals("cspace_dentry_info")
                || messageType.equals("cspace_dentry_search")
                || messageType.equals("cspace_dentry_loadmore")
                || messageType.equals("cspace_dentry_update")
                || messageType.equals("cspace_dentry_capacity")) {
            syncReqeustData = new V2SyncReqeustData();
        } else {
            updateRequestData = new V2UpdateRequestData();
        }
    }

    /**
     * When the auth store has no account for accountName, this posts a status-2 AccountNotLogin
     * event and returns true. A false result means the account exists and nothing was posted.
     */
    protected boolean accountNotExist() {
        if (AlimeiFramework.getAuthStore().loadUserAccount(accountName) == null) {
            EventMessage message = new EventMessage(messageType, accountName, 2);
            message.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(message);
            SDKLogger.e(tag + " not exist account: " + accountName);
            return true;
        }
        return false;
    }

    @Override
    public boolean execute() {

        // On a failed precheck, prepareError runs instead of sendMessage and no request is sent.
        // Every path through execute returns true.
        if (!onPreExecute()) {
            prepareError();
            return true;
        }
        // The account check comes after onPreExecute, so a subclass's precheck runs even for a
        // logged-out account. sendMessage is skipped here because the failure event has already
        // been posted.
        if (accountNotExist()) {
            return true;
        }

        if (messageType.equals("cspace_dentry_sync")) {
            executeSyncTask();
        } else if (messageType.equals("cspace_dentry_create")
                || messageType.equals("cspace_dentry_save")
                || messageType.equals("cspace_dentry_repath")
                || messageType.equals("cspace_dentry_rename")
                || messageType.equals("cspace_dentry_restore")) {
            executeUpdateTask();
        } else if (messageType.equals("cspace_dentry_delete")
                ||messageType.equals("cspace_dentry_copy")) {
            // Delete and copy send nothing when the update data has no items. sendMessage still
            // runs in that case, with throwable still null.
            if (updateRequestData != null && updateRequestData.getItems() != null
                    && updateRequestData.getItems().size() > 0) {
                executeBooleanTask();
            }
        }else if(messageType.equals("cspace_dentry_info") || messageType.equals("cspace_dentry_search")){
        	executeSyncTask();
        } else if (messageType.equals("cspace_dentry_transfer")) {
            excuteTransferTask();
        } else if (messageType.equals("cspace_dentry_loadmore")) {
            executeSyncTask();
        } else if (messageType.equals("cspace_dentry_update") || messageType.equals("cspace_dentry_capacity")) {
            executeSyncSpaceUpdateTask();
        }
        // Runs right after the chosen call returns, so it sees whatever the callbacks stored in
        // throwable or through the success hooks by then. A message type that matches none of the
        // branches also reaches here, with no request sent.
        sendMessage();
        return true;
    }


    /**
     * Sends syncReqeustData for the sync, info, search and loadmore types. A success goes to
     * onSyncSuccessExecute; a service or network error is wrapped as an AlimeiSdkException in
     * throwable and logged under tag.
     */
    private void executeSyncTask() {
        //请求网络获取同步数据
        rpcDentryService.syncDentrys(syncReqeustData, new RpcCallback<SyncDentryResult>() {
            @Override
            public void onSuccess(SyncDentryResult t) {
                onSyncSuccessExecute(t);
            }

            public void onServiceException(ServiceException se) {
                throwable = AlimeiSdkException.buildSdkException(se);
                SDKLogger.e(tag + " onServiceException: " + se);
            }

            public void onNetworkException(NetworkException ne) {
                throwable = AlimeiSdkException.buildSdkException(ne);
                SDKLogger.e(tag + " onNetworkException: " + ne);
            }

            @Override
            public void onPostExecute(SyncDentryResult t) {
            }
        });
    }

    /**
     * Same callback pattern for the update and capacity types. It reads space info using
     * syncReqeustData and passes the result to onSyncSpaceSuccessExecute.
     */
    private void executeSyncSpaceUpdateTask() {
        //请求网络获取同步数据
        rpcDentryService.getSpaceUpdateInfo(syncReqeustData, new RpcCallback<SpaceUpdateResult>() {
            @Override
            public void onSuccess(SpaceUpdateResult t) {
                onSyncSpaceSuccessExecute(t);
            }

            public void onServiceException(ServiceException se) {
                throwable = AlimeiSdkException.buildSdkException(se);
                SDKLogger.e(tag + " onServiceException: " + se);
            }

            public void onNetworkException(NetworkException ne) {
                throwable = AlimeiSdkException.buildSdkException(ne);
                SDKLogger.e(tag + " onNetworkException: " + ne);
            }

            @Override
            public void onPostExecute(SpaceUpdateResult t) {
            }
        });
    }

    /**
     * Used by create, save, repath, rename and restore. It sends updateRequestData and passes the
     * result to onUpdateSuccessExecute.
     */
    private void executeUpdateTask() {
        rpcDentryService.updateDentrys(updateRequestData, new RpcCallback<DentryUpdateResult>() {
            @Override
            public void onSuccess(DentryUpdateResult t) {
                onUpdateSuccessExecute(t);
            }

            public void onServiceException(ServiceException se) {
                throwable = AlimeiSdkException.buildSdkException(se);
                SDKLogger.e(tag + " onServiceException: " + se);
            }

            public void onNetworkException(NetworkException ne) {
                throwable = AlimeiSdkException.buildSdkException(ne);
                SDKLogger.e(tag + " onNetworkException: " + ne);
            }

            @Override
            public void onPostExecute(DentryUpdateResult t) {
            }
        });
    }

    /**
     * Transfer also uses updateRequestData, because the constructor builds sync data only for the
     * read-style types.
     */
    private void excuteTransferTask() {
        rpcDentryService.transferDentrys(updateRequestData, new RpcCallback<DentryTransferResult>() {
            @Override
            public void onSuccess(DentryTransferResult t) {
                onTransferSuccessExecute(t);
            }

            public void onServiceException(ServiceException se) {
                throwable = AlimeiSdkException.buildSdkException(se);
                SDKLogger.e(tag + " onServiceException: " + se);
            }

            public void onNetworkException(NetworkException ne) {
                throwable = AlimeiSdkException.buildSdkException(ne);
                SDKLogger.e(tag + " onNetworkException: " + ne);
            }

            @Override
            public void onPostExecute(DentryTransferResult t) {
            }
        });
    }

    /**
     * Delete and copy reach this method only with at least one item. A success goes to
     * onBooleanSuccessExecute.
     */
    private void executeBooleanTask() {
        rpcDentryService.updateBooleanDentrys(updateRequestData, new RpcCallback<DentryBooleanResult>() {
            @Override
            public void onSuccess(DentryBooleanResult t) {
                onBooleanSuccessExecute(t);
            }

            public void onServiceException(ServiceException se) {
                throwable = AlimeiSdkException.buildSdkException(se);
                SDKLogger.e(tag + " onServiceException: " + se);
            }

            public void onNetworkException(NetworkException ne) {
                throwable = AlimeiSdkException.buildSdkException(ne);
                SDKLogger.e(tag + " onNetworkException: " + ne);
            }

            @Override
            public void onPostExecute(DentryBooleanResult t) {
            }
        });
    }


    /**
     * Empty success hooks. A subclass overrides the one that matches the RPC its message type
     * selects.
     */
    protected void onSyncSuccessExecute(SyncDentryResult t) {
    }

    protected void onSyncSpaceSuccessExecute(SpaceUpdateResult t) {
    }

    protected void onUpdateSuccessExecute(DentryUpdateResult t) {
    }

    protected void onTransferSuccessExecute(DentryTransferResult t) {
    }

    protected void onBooleanSuccessExecute(DentryBooleanResult t) {
    }

    protected void onPreviewDocExecute(PreviewDocResult t) {

    }

    /**
     * Lets a subclass validate its inputs and fill the request data. Returning false makes execute
     * call prepareError and stop.
     */
    protected abstract boolean onPreExecute();

    /**
     * When a failure was recorded, posts status 2 with throwable and errorObj; otherwise posts
     * status 1 with obj. A null data argument leaves message.data untouched.
     */
    protected void postMessage(Object obj, Object errorObj) {
        if (throwable != null) {
            EventMessage message = new EventMessage(messageType, accountName, 2);
            message.exception = throwable;
            if (errorObj != null) {
                message.data = errorObj;
            }
            eventCenter.postEventMessage(message);
        } else {
            EventMessage message = new EventMessage(messageType, accountName, 1);
            if (obj != null) {
                message.data = obj;
            }
            eventCenter.postEventMessage(message);
        }
    }

    /**
     * Makes the same choice, but both string arguments go into the one param3 field: param3 on
     * success, param4 on failure.
     */
    protected void postMessage(Object obj, Object errorObj, String param3, String param4) {
        if (throwable != null) {
            EventMessage message = new EventMessage(messageType, accountName, 2);
            message.exception = throwable;
            if (errorObj != null) {
                message.data = errorObj;
            }
            message.param3 = param4;
            eventCenter.postEventMessage(message);
        } else {
            EventMessage message = new EventMessage(messageType, accountName, 1);
            if (obj != null) {
                message.data = obj;
            }
            message.param3 = param3;
            eventCenter.postEventMessage(message);
        }
    }

    protected void postMessage(Object obj) {
        postMessage(obj, null);
    }

    protected void postMessage() {
        postMessage(null);
    }

    /**
     * Hook for reporting a failed onPreExecute. Unless it is overridden, nothing is posted after
     * the start event in that case.
     */
    protected void prepareError() {
    }

    /**
     * Called once, at the end of a run that passed both checks. The postMessage overloads are the
     * helpers available for building its event.
     */
    protected abstract void sendMessage();

    /**
     * Turns a server error code into throwable. Three codes give SpaceNotFound and one gives
     * DentryServiceUpgrade. Any other code leaves throwable as it was, which may be null.
     */
    protected void handleSpaceError(long errorCode, String dataString) {
        if (errorCode == 2020000L || errorCode == 2020002L || errorCode == 2021000L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.SpaceNotFound);
        } else if (errorCode == 13026999L) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentryServiceUpgrade);
        }
    }
}
