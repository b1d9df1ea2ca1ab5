/*
 * Uploads a local file for a stored file entry in byte ranges, resuming from the entry's recorded
 * uploaded size and upload id, and reports progress and errors through the event center. execute
 * checks the account and the file, then callRpc sends one range and blocks the calling thread on a
 * CountDownLatch until a callback releases it. The callbacks update the model, the dentry
 * datasource and the shared throwable field, then call notifyDataChange, which reposts the single
 * eventMessage created by execute. Network failures resend the current range on a new thread up to
 * MAX_REDO times, and cancelling aborts the request in flight through the saved ticket.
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
import com.alibaba.alimei.restfulapi.ApiConfiguration;
import com.alibaba.alimei.restfulapi.auth.AuthLifecycleListener;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.AttachmentChunkedUploadResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.service.RpcServiceTicket;
import com.alibaba.alimei.sdk.threadpool.AlimeiThreadFactory;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class UploadDentryTask extends AbsTask {

    private final static String TAG = "UploadDentryTask";

    /**
     * 512,000 bytes per range by default; UPLOAD_MAX_FILE_SIZE is that times 8000, which is
     * 4,096,000,000 bytes.
     */
    private final static long UPLOAD_CHUNKED_SIZE = 512 * 1000;

    private final static long UPLOAD_MAX_FILE_SIZE = UPLOAD_CHUNKED_SIZE*8000L;

    private final static long UPLOAD_MAX_CHUNKED_COUNT = 8000L;

    private File mFile;

    private String mAccountName;

    private AlimeiSdkException throwable = null;

    private long mChunkedSize = UPLOAD_CHUNKED_SIZE;

    /**
     * Latch of the most recent callRpc; handleCountDown releases it once and clears it, so a
     * second release does nothing.
     */
    private CountDownLatch mLatchLocker = null;

    private IDentryDatasource dentryDatasource;

    /**
     * Counts network retries over the whole task and is never reset between ranges, so MAX_REDO
     * caps retries for the task as a whole.
     */
    private AtomicInteger redoCounter;

    private final static int MAX_REDO = 3;

    private EventMessage eventMessage;

    private EventCenter eventCenter;

    private long uploadedSize;

    private DentryModel dentryModel;

    /**
     * Handle of the request in flight, kept so handleTaskWhenCancel can abort it.
     */
    private RpcServiceTicket mRpcServiceTicket;

    public UploadDentryTask(String accountName, DentryModel model) {
        mAccountName = accountName;
        dentryModel = model;
        redoCounter = new AtomicInteger(0);
        mChunkedSize = UPLOAD_CHUNKED_SIZE;
        ApiConfiguration apiConfiguration = AlimeiResfulApi.getConfiguration();
        if(apiConfiguration != null){
            boolean autoChunk = apiConfiguration.getLemonBooleanValue("cspace","upload_auto_chunk_size",true);
            if(autoChunk && model != null){
                //lemon开关打开才需要动态调整切片尺寸
                // 保证单个文件切片数量最多为8000
                if(model.getSize() > UPLOAD_MAX_FILE_SIZE){
                    // Example: a 5,000,000,000-byte file exceeds 4,096,000,000, so with integer
                    // division the range becomes (1 + 1) * 512,000 = 1,024,000 bytes, which gives
                    // about 4,883 ranges.
                    mChunkedSize = (model.getSize()/UPLOAD_MAX_FILE_SIZE + 1)*UPLOAD_CHUNKED_SIZE;
                }
            }
        }
    }

    /**
     * Returns true for the first three calls and false from the fourth on, because the counter is
     * incremented before the comparison.
     */
    private boolean isRedo() {
        int count = redoCounter.incrementAndGet();
        return count <= MAX_REDO;
    }

    @Override
    public boolean execute() {

        // These fields are set here and used by notifyDataChange, so notifyDataChange needs
        // execute to have run first.
        eventMessage = new EventMessage("cspace_dentry_upload", mAccountName, 0 );
        eventCenter = AlimeiFramework.getEventCenter();
        eventCenter.postEventMessage(eventMessage);

        if (AlimeiFramework.getAuthStore().loadUserAccount(mAccountName) == null) {
            eventMessage.status = 2;
            eventMessage.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(eventMessage);
            SDKLogger.e("not exist account: " + mAccountName);
            return true;
        }

        dentryDatasource = DatasourceCenter.getDentryDatasouce();

        // A missing local file ends the task with a DentrySourceNotFound status-2 message before
        // any network call.
        mFile = new File(dentryModel.getLocalUrl());
        if(!mFile.exists()){
            throwable = AlimeiSdkException.buildSdkException(SDKError.DentrySourceNotFound);
            notifyDataChange();
            return true;
        }

        long endIndex = getEndIndex();
        callRpc(endIndex);
        return true;
    }

    /**
     * End of the next range, capped at the file size. Example: size 1,200,000, uploaded 1,024,000
     * and range 512,000 give 1,536,000, which exceeds the size, so 1,200,000 is returned.
     */
    private long getEndIndex(){
        return dentryModel.getUploadedSize()+mChunkedSize<dentryModel.getSize()?dentryModel.getUploadedSize()+mChunkedSize:dentryModel.getSize();
    }

    private void callRpc(final long endIndex) {
        // The latch is kept both locally and in mLatchLocker: onSuccess and onServiceException
        // release it through the field, while onNetworkException uses the local copy, because a
        // retry's callRpc replaces the field with a new latch.
        final CountDownLatch latch = mLatchLocker = new CountDownLatch(1);
        mRpcServiceTicket = AlimeiResfulApi.getAttachmentService(mAccountName, true)
                .uploadAttachment(mFile, dentryModel.getUploadedSize(), endIndex, dentryModel.getUploadId(), new RpcCallback<AttachmentChunkedUploadResult>() {
            @Override
            public void onSuccess(AttachmentChunkedUploadResult object) {

                if(object != null){

                    SDKLogger.d("upload size="+object.getStatusCode());
                    // Code 0 means the range was accepted; the new size is saved in memory and in
                    // the datasource before any message is posted.
                    if (object.getCode() == 0) {
                        // This advances to the end of the chunk just sent. The file-path branch
                        // below replaces it with the size the server reports.
                        uploadedSize = endIndex;
                        dentryModel.setUploadedSize(uploadedSize);
                        dentryDatasource.updateUploadedSize(dentryModel.getId(), uploadedSize);
                        // When a file path is present, the branch below sends the message, so this
                        // post is skipped to avoid posting twice.
                        if (TextUtils.isEmpty(object.getFilePath())) {
                            notifyDataChange();
                        }
                    }

                    // Any positive code is a failure: token listeners may be told first, then the
                    // session may be reset, and a status-2 message is posted last.
                    if(object.getCode() > 0) {

                        // Codes 3 and 18 report an invalid token and code 15 an expired one, each
                        // with 4000 and the account name; a null listener skips the report.
                        if (object.getCode() == 3 || object.getCode() == 18) {
                            AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                            if (listener != null) {
                                listener.onAccessTokenInvalid(4000, mAccountName);
                            }
                        }else  if (object.getCode() == 15) {
                            AuthLifecycleListener listener = AlimeiResfulApi.getAuthProvider().getAuthLifecycleListener();
                            if (listener != null) {
                                listener.onAccessTokenExpired(4000, mAccountName);
                            }
                        }

                        // These codes invalidate the current upload session, so restart from scratch
                        switch (object.getCode()) {
                            case 15:
                            case 16:
                            case 17:
                            case 18:
                                // Both the upload id and the zeroed uploaded size are cleared
                                // in storage: updateUploadId(null) also zeroes the stored size.
                                dentryModel.setUploadId(null);
                                dentryModel.setUploadedSize(0);
                                dentryDatasource.updateUploadId(dentryModel.getId(), null);
                                break;
                            case 2:
                            case 3:
                            case 5:
                            case 6:
                            case 8:
                                dentryModel.setUploadId(null);
                                dentryModel.setUploadedSize(0);
                                dentryDatasource.updateUploadId(dentryModel.getId(), null);
                                break;
                        }

                        throwable = AlimeiSdkException.buildSdkException(SDKError.DentryFileUploadError, new Exception(object.toString()));
                        notifyDataChange();
                    }

                    // A file path means the server holds the whole file: its reported size
                    // replaces the locally computed one, and the path is stored as the temp URL.
                    if (!TextUtils.isEmpty(object.getFilePath())) {
                        dentryModel.setUploadedSize(object.getSize());
                        dentryModel.setTempUrl(object.getFilePath());
                        dentryDatasource.updateUploadedSizeAndUrl(dentryModel.getId(), object.getSize(), object.getFilePath());
                        notifyDataChange();
                    }

                }

                // Releases the waiting callRpc after every success response, a null one included.
                handleCountDown();
            }

            @Override
            public void onPostExecute(AttachmentChunkedUploadResult object) {
            }

            public void onServiceException(ServiceException rpcError) {
                throwable = AlimeiSdkException.buildSdkException(rpcError);
                SDKLogger.d("upload size=" + (dentryModel.getUploadedSize()) + " id = " + dentryModel.getId() + " error--->>", rpcError);
                notifyDataChange();
                handleCountDown();
            }

            public void onNetworkException(NetworkException networkError) {
                // A retry starts a fresh callRpc on a new thread that blocks on its own latch,
                // while this call's latch is released below, so the current caller returns before
                // the retried range finishes.
                if (isRedo()) {
                    AlimeiThreadFactory.newThread().start(new Runnable() {
                        @Override
                        public void run() {
                            callRpc(getEndIndex());
                        }
                    });
                } else {
                    throwable = AlimeiSdkException.buildSdkException(networkError);
                    SDKLogger.d("upload size=" + (dentryModel.getUploadedSize()) + " id = " + dentryModel.getId() + " error--->>", networkError);
                    notifyDataChange();
                }
                latch.countDown();
            }

        });

        try {
            // Blocks until a callback counts down; an interruption is only logged, and the method
            // then returns.
            latch.await();
        } catch (Throwable e) {
            SDKLogger.d("Wait attachment upload finished error--->>", e);
        }
    }

    private void handleCountDown() {
        if (mLatchLocker != null) {
            mLatchLocker.countDown();
            mLatchLocker = null;
        }
    }

    @Override
    public void handleTaskWhenCancel() {
        if(mRpcServiceTicket != null){
            mRpcServiceTicket.cancle();
        }
        super.handleTaskWhenCancel();
        dentryModel.setUploadStatus(4);
        throwable = AlimeiSdkException.buildSdkException(SDKError.DentryFileUploadError);
        SDKLogger.d("upload size="+"cancel+"+dentryModel.getId()+dentryModel.getName());
    }

    /**
     * Posts the shared message with the model as data: status 2 with the exception once throwable
     * is set, otherwise status 1. throwable is only ever assigned errors in this class, so after
     * the first error every later post reports status 2.
     */
    private void notifyDataChange() {
        if(throwable != null){
            eventMessage.status = 2;
            eventMessage.exception = throwable;
            eventMessage.data=dentryModel;
            eventCenter.postEventMessage(eventMessage);
        }else{
            eventMessage.status = 1;
            eventMessage.data=dentryModel;
            eventCenter.postEventMessage(eventMessage);
        }
    }

    @Override
    public String getTaskName() {
        return TAG;
    }
}
