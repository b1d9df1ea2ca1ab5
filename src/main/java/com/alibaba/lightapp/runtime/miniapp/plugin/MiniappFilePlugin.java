/*
 * Serves five bridge actions that let a mini app keep temporary files and query them. handleEvent
 * works out the app's save folder from its id into mCurrentSaveFolder on every event, then
 * dispatches. Each action checks its apFilePath parameter on the calling thread and does its file
 * work on a ThreadManager worker, which reads that field when it runs. Paths reach the page as
 * URLs that LocalResManager maps to local ids and back to LocalResModel records, so a saved or
 * listed file is registered with addRes before its URL is returned. Each reply, success or
 * failure, is a JSON object sent through sendBridgeResult; failures carry an error code.
 */
package com.alibaba.lightapp.runtime.miniapp.plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.lightapp.runtime.miniapp.model.LocalResModel;
import com.alibaba.lightapp.runtime.miniapp.monitor.MiniLogger;
import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;
import com.alibaba.lightapp.runtime.miniapp.util.MiniAppFileUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;

import java.io.File;

import taurus.FileDigestUtil;
import taurus.FileOpsUtil;
import taurus.PathUtil;
import taurus.ThreadManager;

public class MiniappFilePlugin extends MiniBasePlugin {
    private static final String TAG = "MiniappFilePlugin";

    public static final String SAVE_FILE = "saveFile";
    public static final String GET_FILE_INFO = "getFileInfo";
    public static final String GET_SAVED_FILE_LIST = "getSavedFileList";
    public static final String GET_SAVED_FILE_INFO = "getSavedFileInfo";
    public static final String REMOVE_SAVED_FILE = "removeSavedFile";

    /**
     * The limit applies to the save folder's current total plus the incoming file, in bytes: 10 *
     * 1024 * 1024 = 10485760.
     */
    private static final int MAX_SAVE_FILE_SIZE = 10 * 1024 * 1024; // 指定每个执行的save文件夹大小为10M

    private static final int ERROR_CODE_GET_DIGEST_FAILED = 17;
    /**
     * Sent directly by saveFile with its own message, not through callbackError, which has no text
     * for this code.
     */
    private static final int ERROR_CODE_STORE_FOLDER_SIZE_OVER_LIMIT = 19;

    // 持久化文件的存放目录
    private String mCurrentSaveFolder;

    /**
     * Registers the five actions so the container routes them to handleEvent.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(SAVE_FILE);
        filter.addAction(GET_FILE_INFO);
        filter.addAction(GET_SAVED_FILE_LIST);
        filter.addAction(GET_SAVED_FILE_INFO);
        filter.addAction(REMOVE_SAVED_FILE);
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        if (null == event || null == context) {
            return super.handleEvent(event, context);
        }
        String action = event.getAction();
        // Recomputed on each event from the mini app id, so each action works in the folder of the
        // app that raised it; the worker tasks below read this field, not a copy.
        mCurrentSaveFolder = MiniAppFileUtil.getMiniappLocalSaveFolder(getMiniAppId(event, context));

        MiniLogger.traceApi(TAG, "action =", action, "current save folder path =", mCurrentSaveFolder);
        // Actions not listed here fall through to the base plugin.
        switch (action) {
            case SAVE_FILE:
                saveFile(event, context);
                return true;
            case GET_FILE_INFO:
                getFileInfo(event, context);
                return true;
            case GET_SAVED_FILE_LIST:
                getSavedFileList(context);
                return true;
            case GET_SAVED_FILE_INFO:
            // Both actions share the lookup and the folder check and differ only in their final
            // step.
            case REMOVE_SAVED_FILE:
                removeAndGetSavedFileInfoEntry(event, context, action);
                return true;
        }
        return super.handleEvent(event, context);
    }

    // 删除或者获得已保存文件的信息的入口
    private void removeAndGetSavedFileInfoEntry(final H5Event event,
                                                final H5BridgeContext bridgeContext,
                                                final String action) {
        // With no params the call ends without a reply; an empty apFilePath gets error 2 before
        // any worker is started.
        JSONObject params = event.getParam();
        if (null == params) {
            return;
        }
        final String localUrl = params.getString("apFilePath");
        if (TextUtils.isEmpty(localUrl)) {
            callbackError(bridgeContext, 2);
            return;
        }
        ThreadManager.obtain(TAG).start(new Runnable() {
            @Override
            public void run() {
                try {
                    LocalResManager localResManager = LocalResManager.getInstance();
                    // The URL is turned into a local id and looked up; an unknown id or a record
                    // with no path gives error 12.
                    LocalResModel localResModel = localResManager.getRes(LocalResManager.urlToLocalId(localUrl));
                    if (null == localResModel || TextUtils.isEmpty(localResModel.filePath)) {
                        callbackError(bridgeContext, 12);
                        return;
                    }
                    String filePath = localResModel.filePath;
                    // Limits both actions to paths that contain the current save folder, so files
                    // elsewhere are reported as not found (12) rather than removed or described.
                    if (!filePath.contains(mCurrentSaveFolder)) {
                        callbackError(bridgeContext, 12);
                        MiniLogger.traceApi(TAG, action, "file not in app folder, filePath =", filePath);
                        return;
                    }
                    JSONObject retData = new JSONObject();
                    switch (action) {
                        case REMOVE_SAVED_FILE:
                            // The file is deleted before its mapping is dropped, and the page gets
                            // an empty object as success.
                            FileOpsUtil.delete(new File(filePath));
                            localResManager.deleteResByLocalId(localResModel.localId);
                            bridgeContext.sendBridgeResult(retData);
                            return;
                        case GET_SAVED_FILE_INFO:
                            retData.put("size", FileOpsUtil.size(new File(filePath)));
                            // Reports the size as FileOpsUtil measures it and the creation time
                            // from MiniAppFileUtil.
                            retData.put("createTime", MiniAppFileUtil.getCreateTime(filePath));
                            bridgeContext.sendBridgeResult(retData);
                            break;
                    }
                } catch (Throwable e) {
                    // Any throwable from lookup, deletion or measuring is reported as error 3.
                    e.printStackTrace();
                    MiniLogger.traceApi(TAG, action, "throw: ", e.getMessage());
                    callbackError(bridgeContext, 3);
                }
            }
        });
    }

    // 当前已保存的文件列表
    private void getSavedFileList(final H5BridgeContext bridgeContext) {
        ThreadManager.obtain(TAG).start(new Runnable() {
            @Override
            public void run() {
                try {
                    // A missing folder or one that is not a directory gives error 3, while a null
                    // listing from listFiles gives error 12.
                    File saveFolder = new File(mCurrentSaveFolder);
                    if (!saveFolder.exists() || !saveFolder.isDirectory()) {
                        // 文件夹有异常
                        MiniLogger.traceApi(TAG, "getSavedFileList", "folder error, mCurrentSaveFolder =", mCurrentSaveFolder);
                        callbackError(bridgeContext, 3);
                        return;
                    }
                    JSONArray fileList = new JSONArray();
                    File[] files = saveFolder.listFiles();
                    if (null == files) {
                        callbackError(bridgeContext, 12);
                        return;
                    }
                    LocalResManager localResManager = LocalResManager.getInstance();
                    // Each entry, registered before or not, goes through addRes with no file type
                    // to get a URL; the listing is one level deep, so a subfolder is a single
                    // entry.
                    for (File file : files) {
                        if (null == file) {
                            continue;
                        }
                        String absolutePath = file.getAbsolutePath();
                        LocalResModel addRes = localResManager.addRes(absolutePath, null);
                        String apFilePath = localResManager.localResModelToUrl(addRes);
                        JSONObject tempFileInfo = new JSONObject();
                        tempFileInfo.put("size", FileOpsUtil.size(file));
                        tempFileInfo.put("apFilePath", apFilePath);
                        tempFileInfo.put("createTime", MiniAppFileUtil.getCreateTime(absolutePath));
                        fileList.add(tempFileInfo);
                    }
                    JSONObject retData = new JSONObject();
                    // Unlike the other success replies here, this one also sets success to true;
                    // an empty folder returns an empty fileList.
                    retData.put("success", true);
                    retData.put("fileList", fileList);
                    bridgeContext.sendBridgeResult(retData);
                } catch (Throwable e) {
                    e.printStackTrace();
                    MiniLogger.traceApi(TAG, "getSavedFileList", "throw: ", e.getMessage());
                    callbackError(bridgeContext, 3);
                }
            }
        });
    }

    // 获得由apFilePath指定的文件信息（包括大小和摘要）
    private void getFileInfo(final H5Event event, final H5BridgeContext bridgeContext) {
        // Same parameter checks as the saved-file entry, but any registered file may be queried
        // here, with no save-folder check.
        final JSONObject params = event.getParam();
        if (null == params) {
            return;
        }
        final String localFileUrl = params.getString("apFilePath");
        if (TextUtils.isEmpty(localFileUrl)) {
            callbackError(bridgeContext, 2);
            return;
        }

        ThreadManager.obtain(TAG).start(new Runnable() {
            @Override
            public void run() {
                try {
                    final LocalResModel localResModel = LocalResManager.getInstance().getRes(LocalResManager.urlToLocalId(localFileUrl));
                    if (null == localResModel || TextUtils.isEmpty(localResModel.filePath)) {
                        callbackError(bridgeContext, 12);
                        return;
                    }
                    String filePath = localResModel.filePath;

                    File file = new File(filePath);
                    String digest;
                    // Only the exact value sha1 selects MiniAppFileUtil.fileToSHA1; any other or
                    // missing digestAlgorithm uses FileDigestUtil.digest.
                    if (TextUtils.equals(params.getString("digestAlgorithm"), "sha1")) {
                        digest = MiniAppFileUtil.fileToSHA1(file);
                    } else {
                        digest = FileDigestUtil.digest(file);
                    }
                    // A null or empty digest maps to error 17 instead of a reply with only the
                    // size.
                    if (TextUtils.isEmpty(digest)) {
                        callbackError(bridgeContext, ERROR_CODE_GET_DIGEST_FAILED);
                    } else {
                        JSONObject retData = new JSONObject();
                        retData.put("size", FileOpsUtil.size(file));
                        retData.put("digest", digest);
                        bridgeContext.sendBridgeResult(retData);
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                    MiniLogger.traceApi(TAG, "getFileInfo", "throw: ", e.getMessage());
                    callbackError(bridgeContext, 3);
                }
            }
        });
    }

    // 保存临时文件到持久化目录，并返回持久化后文件路径
    private void saveFile(final H5Event event, final H5BridgeContext bridgeContext) {
        JSONObject params = event.getParam();
        if (null == params) {
            return;
        }
        final String localUrl = params.getString("apFilePath");
        if (TextUtils.isEmpty(localUrl)) {
            callbackError(bridgeContext, 2);
            return;
        }

        ThreadManager.obtain(TAG).start(new Runnable() {
            @Override
            public void run() {
                try {
                    final LocalResManager localResManager = LocalResManager.getInstance();
                    final LocalResModel localResModel = localResManager.getRes(LocalResManager.urlToLocalId(localUrl));
                    if (null == localResModel || TextUtils.isEmpty(localResModel.filePath)) {
                        callbackError(bridgeContext, 12);
                        return;
                    }
                    String filePath = localResModel.filePath;

                    JSONObject retData = new JSONObject();
                    // The quota check runs before the source file itself is checked and counts the
                    // folder size plus this file's size; see checkFolderSizeLimited.
                    boolean checkFolderExceedLimited = checkFolderSizeLimited(filePath);
                    if (checkFolderExceedLimited) {
                        // 存储出现异常
                        retData.put("error", ERROR_CODE_STORE_FOLDER_SIZE_OVER_LIMIT);
                        retData.put("errorMessage", "saved file total size over limit");
                        bridgeContext.sendBridgeResult(retData);
                        return;
                    }
                    File tempFile = new File(filePath);
                    // Only a regular file with a name is copied; a directory or a missing path
                    // gives error 12.
                    if (!tempFile.isFile() || TextUtils.isEmpty(tempFile.getName())) {
                        MiniLogger.traceApi(TAG, "saveFile", "temp file is not a file! filePath =", tempFile.getAbsolutePath());
                        callbackError(bridgeContext, 12);
                        return;
                    }

                    String tempFileName = tempFile.getName();
                    // The copy gets a name that MiniAppFileUtil derives from the temporary name,
                    // and it is placed directly in the save folder.
                    String genCopyFileName = MiniAppFileUtil.genCopyFileName(tempFileName);

                    String savedFilePath = PathUtil.join(mCurrentSaveFolder, "/", genCopyFileName);
                    File copyToFile = new File(savedFilePath);
                    // A failed copy gives error 13. On success the copy is registered so that
                    // savedFilePath holds a URL rather than a raw path.
                    if (FileOpsUtil.copy(tempFile, copyToFile)) {
                        // 录入本地文件映射管理逻辑
                        String fileType = LocalResManager.extNameToFileType(localResModel.fileType);
                        LocalResModel savedLocalResModel = localResManager.addRes(savedFilePath, fileType);
                        if (null == savedLocalResModel) {
                            MiniLogger.traceApi(TAG, "saveFile", "cannot add to res modal, filePath =", savedFilePath);
                            callbackError(bridgeContext, 13);
                            return;
                        }
                        String savedUrl = localResManager.localResModelToUrl(savedLocalResModel);
                        retData.put("savedFilePath", savedUrl);
                        bridgeContext.sendBridgeResult(retData);
                    } else {
                        callbackError(bridgeContext, 13);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    MiniLogger.traceApi(TAG, "saveFile", "throw: ", e.getMessage());
                    callbackError(bridgeContext, 3);
                }
            }
        });
    }

    // 检查文件夹下文件总大小是否超限
    private boolean checkFolderSizeLimited(String filePath) {
        // An empty path reports no excess, so the caller proceeds.
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        boolean retResult = false;
        File savedFolderPath = new File(mCurrentSaveFolder);
        long totalFolderSize = FileOpsUtil.size(savedFolderPath);

        File appendFile = new File(filePath);
        long appendFileSize = FileOpsUtil.size(appendFile);

        // Strictly greater: a 9437184-byte folder plus a 2097152-byte file is 11534336, above
        // 10485760, so true, while a sum of exactly 10485760 still passes.
        if (totalFolderSize + appendFileSize > MAX_SAVE_FILE_SIZE) {
            MiniLogger.traceApi(TAG, "checkFolderSizeLimited file exceed limited size",
                    "current folder size = ", totalFolderSize,
                    "append file size = ", appendFileSize,
                    "append file =", filePath);
            retResult = true;
        }
        return retResult;
    }

    /**
     * Builds the failure reply: error holds the code and errorMessage a fixed text for codes 2, 3,
     * 12, 13 and 17; any other code is sent with no message.
     */
    private void callbackError(H5BridgeContext bridgeContext, int errorCode) {
        JSONObject retData = new JSONObject();
        retData.put("error", errorCode);
        switch (errorCode) {
            case 2:
                retData.put("errorMessage", "invalid params");
                break;
            case 12:
                retData.put("errorMessage", "file not found");
                break;
            case 13:
                retData.put("errorMessage", "save file failed");
                break;
            case ERROR_CODE_GET_DIGEST_FAILED:
                retData.put("errorMessage", "get file digest failed");
                break;
            case 3:
                retData.put("errorMessage", "error unknown");
                break;
        }
        bridgeContext.sendBridgeResult(retData);
    }
}
