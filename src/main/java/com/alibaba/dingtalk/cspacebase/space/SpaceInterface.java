package com.alibaba.dingtalk.cspacebase.space;

import android.app.Activity;
import android.content.Context;

import com.alibaba.alimei.cspace.model.DentryModel;
import com.alibaba.android.dingtalkbase.models.dos.space.SpaceDo;

import taurus.DataCallback;
import taurus.DownloadCallback;
import taurus.DownloadParams;
import taurus.PluginRegistry;
import taurus.PresignedUrlRequest;
import taurus.ReverseServiceRegistry;
import taurus.UploadCallback;
import taurus.UploadParams;

/**
 * The cloud-space module: file transfers and file facts for other modules. Every answer comes
 * through the callback.
 */
public abstract class SpaceInterface {
    /**
     * The implementation the space module registered by this interface's name, else the one the
     * extension registry provides (null before the start builds it).
     */
    public static SpaceInterface getInterfaceImpl() {
        Object registered = ReverseServiceRegistry.getInstance().get(SpaceInterface.class.getName());
        if (registered instanceof SpaceInterface) {
            return (SpaceInterface) registered;
        }
        PluginRegistry registry = PluginRegistry.getInstance();
        return registry == null ? null : registry.getPlugin(SpaceInterface.class);
    }

    /** Uploads the local file into the space; the result names the stored file. */
    public abstract void uploadFile2Space(Context context, UploadParams params, UploadCallback<SpaceDo> callback);

    public abstract void uploadFile2Space(Context context, String spaceId, String filePath, UploadCallback<SpaceDo> callback);

    /** The file's dentry. */
    public abstract void fetchDentryModel(String spaceId, String fileId, DataCallback<DentryModel> callback);

    /** Downloads the dentry; the callback gets the local file. */
    public abstract void downloadFile(DownloadParams params, DownloadCallback callback);

    public abstract void downloadFile(SpaceDo spaceDo, boolean useCache, DownloadCallback callback);

    /** The id of the space that holds temporary files. */
    public abstract void getTempSpace(DataCallback<String> callback);

    /** How many uploads are running. */
    public abstract void getUploadFileCount(DataCallback<Integer> callback);

    public abstract void infoMediaInfo(long spaceId, long fileId, DataCallback callback);

    public abstract void genAliFileMsgDo(String spaceId, String dentryId, String dentryName, DataCallback callback);

    public abstract void editByLocal(Activity activity, String spaceId, String fileId, DataCallback<Void> callback);

    public abstract void getDownloadPresignedUrl(PresignedUrlRequest request, DataCallback callback);

    /** Whether the file is an online document, sent as a document card rather than a file. */
    public abstract boolean isAliFiles(String fileName);

    public abstract boolean isAliFiles(String contentType, String extension);

    /** The name's extension (after its last dot), else the default. */
    public abstract String getFileExtension(String fileName, String defaultValue);
}
