/*
 * Downloads one cspace entry to local storage in byte ranges of up to 60 MiB, appends each
 * response to a single local file, and resumes from that file's length. execute() takes the
 * downloaded size from the stored row, checks the account and posts a start event. It then calls
 * executeDownloadNextChunked(), which sends a request and blocks on a CountDownLatch. The RPC
 * callback writes the stream, starts the next range while bytes remain, and counts the latch down
 * once the chain ends in completion, failure or cancel. Every event goes through one shared
 * EventMessage whose status and data are overwritten before each post.
 */
package com.alibaba.alimei.cspace.task;

import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.alimei.cspace.db.datasource.DatasourceCenter;
import com.alibaba.alimei.cspace.db.datasource.IDentryDatasource;
import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.alimei.framework.AlimeiFramework;
import com.alibaba.alimei.framework.SDKError;
import com.alibaba.alimei.framework.eventcenter.EventCenter;
import com.alibaba.alimei.framework.eventcenter.EventMessage;
import com.alibaba.alimei.framework.exception.AlimeiSdkException;
import com.alibaba.alimei.framework.perf.CSpaceTrace;
import com.alibaba.alimei.framework.task.AbsTask;
import com.alibaba.alimei.framework.utils.StringUtil;
import com.alibaba.alimei.restfulapi.AlimeiResfulApi;
import com.alibaba.alimei.restfulapi.exception.NetworkException;
import com.alibaba.alimei.restfulapi.exception.ServiceException;
import com.alibaba.alimei.restfulapi.response.data.AttachmentDownloadResult;
import com.alibaba.alimei.restfulapi.service.RpcCallback;
import com.alibaba.alimei.restfulapi.service.RpcServiceTicket;
import com.alibaba.alimei.restfulapi.support.IOUtils;
import com.alibaba.alimei.sdk.AlimeiSDK;
import com.alibaba.alimei.sdk.threadpool.AlimeiThreadFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadDentryTask extends AbsTask {

    private final static String TAG = "DownloadDentryTask";
    /**
     * Created on the first request and reused for every later range and retry, so all responses go
     * through the same handlers.
     */
    private RpcCallback<AttachmentDownloadResult> mCallback = null;
    /**
     * Holds the ticket of the latest request only; handleTaskWhenCancel cancels that one.
     */
    private RpcServiceTicket mRpcServiceTicket;
    /**
     * Set by whichever step failed last and cleared only before a network retry; notifyDataChange() reports an error
     * whenever it is non-null.
     */
    private AlimeiSdkException throwable = null;
    private String mAccountName;
    /**
     * Shared by every range started while it is non-null. One countDown in handleCountDown
     * therefore releases the thread blocked in execute() and any callback thread blocked in a
     * nested executeDownloadNextChunked call.
     */
    private CountDownLatch mLatchLocker = null;
    private DentryModel dentryModel;
    private IDentryDatasource dentryDatasource;
    private EventCenter eventCenter;
    /**
     * One message object reused for all events; each notify method overwrites status and data
     * before posting, and exception keeps its last value once set.
     */
    private EventMessage eventMessage;
    /**
     * Resolved and path-checked on the first write, then reused for every following range so all
     * bytes land in one file.
     */
    private File mDentryFile = null;
    /**
     * 60 * 1024 * 1024 = 62914560 bytes per request, so a 150 MiB entry takes three requests.
     */
    private static final int DOWNLOAD_CHUNKED_SIZE = 60 * 1024 * 1024;
    private static final int DOWNLOAD_READ_SIZE = 4 * 1024;
    /**
     * 655360 bytes, that is 160 full 4096-byte reads, between stored size updates and progress
     * events.
     */
    private static final int BATCH_UPDATE = 640 * 1024;

    private String path;
    private String spaceId;

    /**
     * The counter is never reset, so this bounds network retries over the whole task, not per
     * range.
     */
    private static final int MAX_REDO = 3;
    private AtomicInteger redoCounter;

    /**
     * spaceId and path are taken at construction and used by execute() to look up the stored row.
     */
    public DownloadDentryTask(String accountName, DentryModel dentryModel) {
        this.mAccountName = accountName;
        this.dentryModel = dentryModel;
        spaceId = dentryModel.getSpaceId();
        path = dentryModel.getPath();
        redoCounter = new AtomicInteger(0);
    }

    /**
     * Counts the current network failure and allows a retry while the count is at most MAX_REDO.
     * The first three failures return true; the fourth and later return false.
     */
    private boolean isRedo() {
        int counterValue = redoCounter.incrementAndGet();
        boolean isRedo = counterValue <= MAX_REDO;
        traceError("isRedo: isRedo: %b, redoCounterValue: %d, max: %d", isRedo, counterValue, MAX_REDO);
        return isRedo;
    }

    @Override
    public boolean execute() {
        dentryDatasource = DatasourceCenter.getDentryDatasouce();
        // The stored row can differ from the passed-in model; its downloadedSize decides in
        // getStartOffset whether the download resumes or restarts.
        DentryModel dbDentry = dentryDatasource.getDentryModel(mAccountName, spaceId, path);
        if (dbDentry != null && dbDentry.getDownloadedSize() != dentryModel.getDownloadedSize()) {
            dentryModel.setDownloadedSize(dbDentry.getDownloadedSize());
            traceError("update downloadedSize with database %d -> %d", dentryModel.getDownloadedSize(), dbDentry.getDownloadedSize());
        }
        eventMessage = new EventMessage("cspace_dentry_download", mAccountName, 0);
        eventMessage.data = dentryModel;
        eventCenter = AlimeiFramework.getEventCenter();
        // Without a logged-in account an error event with status 2 is posted and the task ends. It
        // returns true here, as on every other path.
        if (AlimeiFramework.getAuthStore().loadUserAccount(mAccountName) == null) {
            eventMessage.status = 2;
            eventMessage.exception = AlimeiSdkException.buildSdkException(SDKError.AccountNotLogin);
            eventCenter.postEventMessage(eventMessage);
            traceError("not exist account: %s", mAccountName);
            return true;
        }
        // Start event with status 0, posted before any request so listeners see the entry before
        // progress arrives.
        eventCenter.postEventMessage(eventMessage);
        if (isCancel()) {
            traceError("execute: canceled");
            handleTaskCancel();
            return true;
        }
        // Blocks until the whole chain of ranges finishes, fails or is canceled.
        executeDownloadNextChunked();
        return true;
    }

    /**
     * Returns the byte offset to resume from and sets downloadedSize to match it. A non-positive
     * size restarts at 0. Otherwise the real length of the local file wins: a stored size of 5000
     * with a 4096-byte file resumes at 4096. A missing file or missing storage restarts at 0.
     */
    private long getStartOffset() {
        if (dentryModel.getDownloadedSize() <= 0) {
            dentryModel.setDownloadedSize(0);
            return 0;
        }
        String savePath = getSavePath();
        if (TextUtils.isEmpty(savePath)) {
            traceError("getStartOffset: getSavePath() return null");
            dentryModel.setDownloadedSize(0);
            return 0;
        }
        File dir = getDentryDownloadDir(savePath);
        String fileName = getDentryName(true);
        File dentryFile = getDentryFile(dir, fileName);
        if (dentryFile != null && dentryFile.exists() && dentryFile.isFile()) {
            long fileLength = dentryFile.length();
            dentryModel.setDownloadedSize(fileLength);
            return fileLength;
        } else {
            dentryModel.setDownloadedSize(0);
            return 0;
        }
    }

    /**
     * End of the next range: downloaded plus 60 MiB, capped at the entry size. For a 100 MiB entry
     * with nothing downloaded this gives 62914560; after that range it gives the full 104857600.
     */
    private long getNextEndLength() {
        long downloadSize = dentryModel.getDownloadedSize();
        long nextTotal = downloadSize + DOWNLOAD_CHUNKED_SIZE;
        if (nextTotal < dentryModel.getSize()) {
            return nextTotal;
        } else {
            return dentryModel.getSize();
        }
    }

    /**
     * A failed mkdirs is only logged; the failure shows up later when the file cannot be opened.
     */
    private File getDentryDownloadDir(String savePath) {
        File dir = new File(savePath);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                traceError("getDentryDownloadDir: dir.mkdirs() return false");
            }
        }
        return dir;
    }

    /**
     * Makes both paths canonical and returns the file only if its path starts with the directory
     * path plus a trailing separator. That rejects names that resolve elsewhere, such as ones
     * containing "../". The separator also keeps a sibling like "dir2" from matching "dir".
     * Returns null when the check fails or canonicalization throws.
     */
    private File getDentryFile(File dir, String fileName) {
        File file = new File(dir, fileName);
        try {
            String dirPath = dir.getCanonicalPath();
            if (!dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            if (file.getCanonicalPath().startsWith(dirPath)) {
                return file;
            }
        } catch (IOException e) {
            traceError("getDentryFile: error: %s", e.getMessage());
        }
        traceError("getDentryFile: file not in download dir: %s", fileName);
        return null;
    }

    /**
     * Returns null unless external storage is mounted, even for encrypted entries. Encrypted
     * entries go to the app's private files directory; all others go under external storage in the
     * SDK's configured space location.
     */
    private String getSavePath() {
        String sdcardStatus = getExternalStorageState();
        if (!sdcardStatus.equals(Environment.MEDIA_MOUNTED)) {
            return null;
        }
        if (dentryModel != null && dentryModel.isCrypt() && AlimeiSDK.getAppContext() != null) {
            File file = AlimeiSDK.getAppContext().getFilesDir();
            if (file == null) {
                traceError("getSavePath: getFilesDir() return null");
                return null;
            }
            if (!file.exists()) {
                if (!file.mkdirs()) {
                    traceError("getSavePath: file.mkdirs() return false");
                }
            }
            return file.getPath();
        } else {
            String path = Environment.getExternalStorageDirectory().toString() + File.separator + AlimeiSDK.getSDKConfig().getSpaceLocation();
            traceInfo("getSavePath: %s", path);
            return path;
        }
    }

    private String getExternalStorageState() {
        String sdcardStatus = Environment.getExternalStorageState();
        if (!TextUtils.equals(sdcardStatus, Environment.MEDIA_MOUNTED)) {
            traceError("getExternalStorageState: %s", sdcardStatus);
        }
        return sdcardStatus;
    }

    /**
     * Sends one range request and waits for it. execute(), onSuccess while bytes remain, and the
     * retry thread all call it, so calls nest, and each caller blocks on the same latch until the
     * chain's last callback counts it down.
     */
    private void executeDownloadNextChunked() {
        traceInfo("executeDownloadNextChunked: enter");
        if (mCallback == null) {
            mCallback = getDownloadCallback();
        }
        long startOffset = getStartOffset();
        long nextEndLength = getNextEndLength();
        long dentrySize = dentryModel.getSize();
        traceInfo("executeDownloadNextChunked: startOffset: %d, nextEnd: %d, size: %d",
                startOffset, nextEndLength, dentrySize);
        // Start, end and size are all equal only when the local file already holds the whole
        // entry, or when the entry size is 0. The file is then rechecked; if its length matches,
        // the local URL and size are stored and completion is posted without a request.
        if (startOffset == nextEndLength && startOffset == dentrySize) {
            traceError("executeDownloadNextChunked: already downloaded by file size");
            String savePath = getSavePath();
            if (!TextUtils.isEmpty(savePath)) {
                File dir = getDentryDownloadDir(savePath);
                String fileName = getDentryName(true);
                File dentryFile = getDentryFile(dir, fileName);
                boolean dentryFileExists = dentryFile != null && dentryFile.exists();
                long dentryFileLength = dentryFile != null ? dentryFile.length() : 0;
                if (dentryFileExists && dentryFileLength == dentrySize) {
                    dentryModel.setLocalUrl(dentryFile.getPath());
                    dentryDatasource.updateLocalUrl(dentryModel.getId(), dentryFile.getPath());
                    dentryDatasource.updateDownloadedSize(dentryModel.getId(), dentryFileLength);
                    List<DentryModel> datas = new ArrayList<DentryModel>();
                    datas.add(dentryModel);
                    dentryDatasource.notifyDataChanged(datas, 1);
                    notifyDataChange();
                    return;
                } else {
                    traceInfo("executeDownloadNextChunked: already downloaded, dentryFileExists: %b, dentryFileLength: %d, size: %d",
                            dentryFileExists, dentryFileLength, dentrySize);
                }
            } else {
                traceError("executeDownloadNextChunked: getSavePath() return null");
            }
        }
        // Reached when more bytes are needed or when the completeness recheck above did not match.
        traceInfo("executeDownloadNextChunked: call downloadAttachmentChunked");
        // A latch is created only when none is pending, so nested calls from callbacks or the
        // retry thread reuse the one execute() is waiting on.
        if (mLatchLocker == null) {
            mLatchLocker = new CountDownLatch(1);
            traceInfo("executeDownloadNextChunked: new mLatchLocker: %d", mLatchLocker.getCount());
        }
        // Captured locally because handleCountDown sets the field to null, and await must use the
        // latch this call shares.
        CountDownLatch latch = mLatchLocker;
        // The server id names the entry when present, otherwise its path; startOffset and
        // nextEndLength bound the requested range.
        mRpcServiceTicket = AlimeiResfulApi.getAttachmentService(mAccountName, true).downloadAttachmentChunked(
                "file",
                dentryModel.getSpaceId(),
                TextUtils.isEmpty(dentryModel.getServerId()) ? dentryModel.getPath() : dentryModel.getServerId(),
                null,
                startOffset,
                nextEndLength,
                mCallback);

        try {
            // An interrupt or other error during the wait is only logged, and the method then
            // returns as if the chain had ended.
            latch.await();
        } catch (Throwable e) {
            traceError("executeDownloadNextChunked: Wait attachment download, error: %s, cause: %s",
                    e.getMessage(), e.getCause());
        }
    }

    /**
     * Counts the latch from 1 to 0 and clears it so the next executeDownloadNextChunked builds a
     * fresh one. A later call with no latch pending does nothing. Synchronized so the check,
     * countDown and clearing happen as one step.
     */
    private synchronized void handleCountDown() {
        try {
            if (mLatchLocker != null) {
                long count = mLatchLocker.getCount();
                mLatchLocker.countDown();
                traceInfo("handleCountDown: %d -> %d", count, mLatchLocker.getCount());
                mLatchLocker = null;
            }
        } catch (Throwable e) {
            traceError("handleCountDown: error: %s, cause: %s", e.getMessage(), e.getCause());
            e.printStackTrace();
        }
    }

    /**
     * onSuccess, onServiceException and the non-retry paths of onNetworkException each end in
     * handleCountDown. A network retry instead leaves the countdown to its retry thread.
     */
    private RpcCallback<AttachmentDownloadResult> getDownloadCallback() {
        return new RpcCallback<AttachmentDownloadResult>() {
            @Override
            public void onSuccess(AttachmentDownloadResult result) {
                if (isCancel()) {
                    traceInfo("callback.onSuccess: canceled");
                    handleTaskCancel();
                    return;
                }
                boolean isWriteAttachmentSucces = true;
                // A null result or a non-positive content length is treated as an IO error, not as
                // an empty range.
                if (result != null && result.getContentLength() > 0) {
                    traceInfo("callback.onSuccess: Download entry with content length: %d", result.getContentLength());
                    isWriteAttachmentSucces = writeAttachmentStreamContent(result);
                } else {
                    throwable = AlimeiSdkException.buildSdkException(SDKError.IOError);
                    traceInfo("callback.onSuccess: Download entry and get an empty response!, error: %s", throwable.getErrorMsg());
                    isWriteAttachmentSucces = false;
                }
                traceInfo("callback.onSuccess: DownloadDentryTask isWriteAttachmentSucces: %b", isWriteAttachmentSucces);

                if (isWriteAttachmentSucces) {
                    long downloadSize = dentryModel.getDownloadedSize();
                    long dentrySize = dentryModel.getSize();
                    // writeAttachmentStreamContent has already advanced downloadedSize, so a value
                    // below size means another range is needed. The call below blocks until the
                    // rest of the chain finishes.
                    if (downloadSize < dentrySize) {
                        traceInfo("callback.onSuccess: downloadedSize < dentrySize, downloadedSize: %d, dentrySize: %d", downloadSize, dentrySize);
                        executeDownloadNextChunked();
                    } else {
                        traceInfo("callback.onSuccess: downloadedSize >= dentrySize, downloadedSize: %d, dentrySize: %d", downloadSize, dentrySize);
                        // mDentryFile is non-null here because a successful write resolved it.
                        dentryModel.setLocalUrl(mDentryFile.getPath());
                        dentryDatasource.updateLocalUrl(dentryModel.getId(), mDentryFile.getPath());
                        List<DentryModel> datas = new ArrayList<DentryModel>();
                        datas.add(dentryModel);
                        dentryDatasource.notifyDataChanged(datas, 1);
                        notifyDataChange();
                    }
                } else {
                    // A failed write is reported as an error event, or as a cancel event when the
                    // task was canceled.
                    if (isCancel()) {
                        traceInfo("callback.onSuccess: canceled");
                        handleTaskCancel();
                    } else {
                        notifyDataChange();
                    }
                }
                traceInfo("callback.onSuccess: handleCountDown");
                // Runs after any nested range has finished. By then the latch may already be
                // cleared, in which case this does nothing.
                handleCountDown();
            }

            @Override
            public void onServiceException(ServiceException exception) {
                throwable = AlimeiSdkException.buildSdkException(exception);
                traceError("callback.onServiceException: download size: %d, id: %d, error: %s",
                        dentryModel.getDownloadedSize(), dentryModel.getId(), throwable.getErrorMsg());

                // Service errors are never retried; they end the chain with an error event unless
                // the task was canceled.
                if (isCancel()) {
                    traceInfo("callback.onServiceException: canceled");
                    handleTaskCancel();
                } else {
                    notifyDataChange();
                }
                traceInfo("callback.onServiceException: handleCountDown");
                handleCountDown();
            }

            @Override
            public void onNetworkException(NetworkException exception) {
                throwable = AlimeiSdkException.buildSdkException(exception);
                traceError("callback.onNetworkException: download size: %d, id: %d, error: %s",
                        dentryModel.getDownloadedSize(), dentryModel.getId(), throwable.getErrorMsg());
                if (isCancel()) {
                    traceInfo("callback.onNetworkException: canceled");
                    handleTaskCancel();
                } else if (isRedo()) {
                    AlimeiThreadFactory.newThread().start(new Runnable() {
                        @Override
                        public void run() {
                            traceInfo("callback.onNetworkException: retry download, executeDownloadNextChunked");
                            // Cleared so that a successful retry reports completion instead of the
                            // earlier network error.
                            throwable = null;
                            executeDownloadNextChunked();
                            // Counts down after the retried chain finishes; does nothing if a
                            // nested callback already did.
                            handleCountDown();
                        }
                    });
                    return;
                } else {
                    notifyDataChange();
                }
                traceInfo("callback.onNetworkException: handleCountDown");
                handleCountDown();
            }

            @Override
            public void onPostExecute(AttachmentDownloadResult result) {

            }
        };
    }

    /**
     * Builds "<base>_<id>.<extension>", for example name "report.pdf", id 42, extension "pdf"
     * gives "report_42.pdf". A name without a dot keeps it whole: "README", id 7, no extension
     * gives "README_7". An empty name gives "".
     */
    private String getDentryName(boolean isWithId) {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(dentryModel.getName())) {
            int pointIndex = dentryModel.getName().lastIndexOf(".");
            if (pointIndex != -1) {
                sb.append(dentryModel.getName().substring(0, pointIndex));
            } else {
                sb.append(dentryModel.getName());
            }
            if (isWithId) {
                sb.append("_");
                sb.append(dentryModel.getId());
            }
            if (!TextUtils.isEmpty(dentryModel.getExtension())) {
                sb.append(".").append(dentryModel.getExtension());
            }
        }
        return sb.toString().trim();
    }

    /**
     * Appends one response body to the local file and advances downloadedSize after each write.
     * Returns false with throwable set when storage or the save path is missing, the name is
     * rejected, the file cannot be opened, a read or write fails, or the task was canceled. Errors
     * built inside the try are thrown and caught by the first catch, which stores them again.
     */
    private boolean writeAttachmentStreamContent(AttachmentDownloadResult result) {
        boolean isSuccess = false;
        // 写入本地文件
        int bytesRead = 0;
        int totalRead = 0;
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            String status = getExternalStorageState();
            if (!TextUtils.equals(status, Environment.MEDIA_MOUNTED)) {
                String errMsg = StringUtil.getAppendString("write fail, sdcard: ", status);
                throwable = AlimeiSdkException.buildSdkException(SDKError.SdCardError, new Exception(errMsg));
                traceError("writeAttachmentStreamContent: error: %s", errMsg);
                return false;
            }
            String savePath = getSavePath();
            String fileName;
            if (TextUtils.isEmpty(savePath)) {
                throwable = AlimeiSdkException.buildSdkException(SDKError.SdCardError,
                        new FileNotFoundException("null savePath, no sdcard ?"));
                traceError("writeAttachmentStreamContent:  sdcard not found, savePath is empty, error: %s", throwable.getErrorMsg());
                return false;
            }

            File dir = getDentryDownloadDir(savePath);
            fileName = getDentryName(true);
            // The path check runs only when the file is first resolved; later ranges reuse the
            // cached file.
            if (mDentryFile == null) {
                mDentryFile = getDentryFile(dir, fileName);
                if (mDentryFile == null) {
                    throwable = AlimeiSdkException.buildSdkException(SDKError.SdCardError,
                            new FileNotFoundException("invalid file name: " + fileName));
                    traceError("writeAttachmentStreamContent: invalid file name, error: %s", throwable.getErrorMsg());
                    return false;
                }
            }
            // Append mode keeps earlier ranges. When the model says nothing is downloaded, the old
            // file is deleted first, so append mode then writes into a new empty file.
            boolean isAppend = false;
            if (mDentryFile.exists() && mDentryFile.isFile()) {
                isAppend = true;
                if (dentryModel.getDownloadedSize() == 0) {
                    mDentryFile.delete();
                    mDentryFile = new File(dir, fileName);
                    traceInfo("writeAttachmentStreamContent: downloadedSize: 0, delete and create a new file ");
                } else {
                    traceInfo("writeAttachmentStreamContent: append content into exist file: %s", mDentryFile.getAbsolutePath());
                }
            } else {
                traceInfo("writeAttachmentStreamContent: create a new attachment file ");
            }

            inputStream = result.getContent();

            try {
                outputStream = new FileOutputStream(mDentryFile, isAppend);
            } catch (FileNotFoundException e) {
                throwable = AlimeiSdkException.buildSdkException(SDKError.SdCardError, e);
                traceError("writeAttachmentStreamContent: FileNotFoundException: ", throwable.getErrorMsg());
                throw throwable;
            }

            byte[] buffer = new byte[DOWNLOAD_READ_SIZE];
            long updateSize = 0;
            long downloadSize = 0;
            while (true) {
                try {
                    bytesRead = inputStream.read(buffer, 0, DOWNLOAD_READ_SIZE);
                } catch (IOException e) {
                    throwable = AlimeiSdkException.buildSdkException(SDKError.IOError, e);
                    traceError("writeAttachmentStreamContent: read IOException: ", throwable.getErrorMsg());
                    throw throwable;
                }
                if (bytesRead == -1) {
                    traceInfo("writeAttachmentStreamContent: Attachment load reached EOF, total download size: %d", dentryModel.getDownloadedSize());
                    break;
                }
                totalRead += bytesRead;
                // Cancel is checked after a read but before its write, so the bytes just read are
                // neither written nor counted, and downloadedSize matches what reached the file.
                if (isCancel()) {
                    traceInfo("writeAttachmentStreamContent: canceled");
                    if (updateSize > 0) {
                        // downloadedSize already includes the bytes of updateSize
                        downloadSize = dentryModel.getDownloadedSize();
                        dentryDatasource.updateDownloadedSize(dentryModel.getId(), downloadSize);
                        updateSize = 0;
                    }
                    handleTaskCancel();
                    break;
                }
                try {
                    outputStream.write(buffer, 0, bytesRead);
                } catch (IOException e) {
                    throwable = AlimeiSdkException.buildSdkException(SDKError.SdCardError, e);
                    traceError("writeAttachmentStreamContent: write IOException: ", throwable.getErrorMsg());
                    throw throwable;
                }
                updateSize += bytesRead;
                // Advanced only after a write returns, so downloadedSize counts only bytes handed
                // to the file.
                downloadSize = dentryModel.getDownloadedSize() + bytesRead;
                dentryModel.setDownloadedSize(downloadSize);

                traceInfo("writeAttachmentStreamContent: bytesRead: %d, totalRead: %d, updateSize: %d, downloadedSize: %d",
                        bytesRead, totalRead, updateSize, downloadSize);

                // After 160 reads of 4096 bytes, updateSize reaches 655360, so the size is stored,
                // a progress event is posted and the count restarts.
                if (updateSize >= BATCH_UPDATE) {
                    traceInfo("writeAttachmentStreamContent: notify progress");
                    dentryDatasource.updateDownloadedSize(dentryModel.getId(), downloadSize);
                    notifyDownloadProgressUpdate();
                    updateSize = 0;
                }
            }
            // Stores the tail smaller than one batch so the stored size matches the file when the
            // stream ends.
            if (updateSize > 0) {
                downloadSize = dentryModel.getDownloadedSize();
                dentryDatasource.updateDownloadedSize(dentryModel.getId(), downloadSize);
            }
            // A cancel that arrives after the last read still marks the write as failed.
            isSuccess = !isCancel();
        } catch (AlimeiSdkException e) {
            throwable = e;
            isSuccess = false;
        } catch (Exception e) {
            throwable = AlimeiSdkException.buildSdkException(SDKError.Unknown, e);
            isSuccess = false;
            traceError("writeAttachmentStreamContent: unknown Exception: ", throwable.getErrorMsg());
        } finally {
            // Both streams are closed on every path, including the early returns. An exception
            // from closing the input is printed and dropped.
            IOUtils.close(outputStream);
            try {
                IOUtils.close(inputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        traceError("writeAttachmentStreamContent: isSuccess: %b, totalRead: %d, fileLength: %d, downloadedSize: %d",
                isSuccess, totalRead, mDentryFile.length(), dentryModel.getDownloadedSize());
        return isSuccess;
    }

    @Override
    public void handleTaskWhenCancel() {
        if (mRpcServiceTicket != null) {
            mRpcServiceTicket.cancle();
        }
        super.handleTaskWhenCancel();
        traceError("handleTaskWhenCancel: downloadedSize: %d", dentryModel.getDownloadedSize());
    }

    @Override
    public String getTaskName() {
        return TAG;
    }

    /**
     * Upload status 2 with event status 3 is posted every batch; the model carries the current
     * downloadedSize.
     */
    private void notifyDownloadProgressUpdate() {
        dentryModel.setUploadStatus(2);
        eventMessage.data = dentryModel;
        eventMessage.status = 3;
        eventCenter.postEventMessage(eventMessage);
    }

    /**
     * Cancel shares event status 1 with completion; listeners can tell them apart by upload status
     * 4 versus 0.
     */
    private void handleTaskCancel() {
        dentryModel.setUploadStatus(4);
        eventMessage.data = dentryModel;
        eventMessage.status = 1;
        eventCenter.postEventMessage(eventMessage);
        traceError("cancel task: downloadedSize: %d", dentryModel.getDownloadedSize());
    }

    /**
     * Reports the end of the chain. With throwable set, an error event with status 2 is posted
     * unless the task was canceled. Otherwise completion is posted with status 1 and upload status
     * 0.
     */
    private void notifyDataChange() {
        traceInfo("notifyDataChange: error: %s", (throwable != null ? throwable.getErrorMsg() : "null"));
        if (throwable != null) {
            eventMessage.status = 2;
            eventMessage.exception = throwable;
            eventMessage.data = dentryModel;
            if (!isCancel()) {
                eventCenter.postEventMessage(eventMessage);
            } else {
                traceInfo("notifyDataChange: canceled");
            }
        } else {
            eventMessage.status = 1;
            dentryModel.setUploadStatus(0);
            eventMessage.data = dentryModel;
            eventCenter.postEventMessage(eventMessage);
        }
    }

    /**
     * Logging errors are swallowed so tracing cannot break the download; level 200 gates error
     * traces and level 100 gates info traces.
     */
    private void traceError(String format, Object... argArray) {
        try {
            if (!TextUtils.isEmpty(format) && CSpaceTrace.isLevelEnable(200)) {
                CSpaceTrace.errorDownload(genTraceMsg(format), argArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void traceInfo(String format, Object... argArray) {
        try {
            if (!TextUtils.isEmpty(format) && CSpaceTrace.isLevelEnable(100)) {
                CSpaceTrace.infoDownload(genTraceMsg(format), argArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prefixes each message with the space id, server id and local id so every trace line can be
     * tied to one entry.
     */
    private String genTraceMsg(String msg) {
        if (dentryModel == null) {
            return StringUtil.getAppendString("[Alimei: DownloadDentryTask]: ", msg);
        } else {
            return StringUtil.getAppendString("[Alimei: DownloadDentryTask: ids: ", dentryModel.getSpaceId(), "-",
                    dentryModel.getServerId(), "-", String.valueOf(dentryModel.getId()), "]: ", msg);
        }
    }

}
