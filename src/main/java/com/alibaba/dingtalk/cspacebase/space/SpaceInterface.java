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

    /** The URL of a space file's media (a thumbnail) that carries the file's authorisation. */
    public abstract String genSpaceAuthMediaUrl(String authMediaId, long spaceId, long fileId);

    /** The space module's own code for a space type as the server names it. */
    public abstract int convertSpaceTypeFromServerToLocal(String serverType);

    /** Opens the folder's screen; an admin may manage its files. */
    public abstract void openFolder(Context context, long orgId, String spaceId, String folderId, String folderName,
            int spaceType, boolean isAdmin);

    /** Shows the space settings drawer over the screen. */
    public abstract void showSpaceDrawerContainer(Activity activity);

    /**
     * Opens the comment page of an object: (topicId, topicCid) name its topic, (objectId, objectCid)
     * the object itself, of the given type.
     */
    public void navToCommentPage(Activity activity, String topicId, String topicCid, int type, String objectId,
            String objectCid, String title) {
        activity.startActivity(new android.content.Intent(activity, CommentPageActivity.class)
                .putExtra(CommentPageActivity.EXTRA_TOPIC_ID, topicId)
                .putExtra(CommentPageActivity.EXTRA_TYPE, type)
                .putExtra(CommentPageActivity.EXTRA_TITLE, title));
    }

    /** The comment and like counts of the object's topic, from the comment server. */
    public void infoTopic(final String objectId, final int type, DataCallback<com.alibaba.dingtalk.cspacebase.idl.model.CommentITopicModel> callback) {
        askCommentServer(() -> {
            long[] counts = com.alibaba.taurus.server.CommentServer.getInstance().info(objectId, type);
            com.alibaba.dingtalk.cspacebase.idl.model.CommentITopicModel topic = new com.alibaba.dingtalk.cspacebase.idl.model.CommentITopicModel();
            topic.commentCount = counts[0];
            topic.likeCount = counts[1];
            return topic;
        }, callback);
    }

    /** The signed-in user likes the object (in its container, e.g. its conversation). */
    public void createNewLike(final String objectId, final int type, String containerId,
            DataCallback<com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel> callback) {
        askCommentServer(() -> {
            com.alibaba.taurus.server.CommentServer.getInstance().like(objectId, type, currentUid());
            return new com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel();
        }, callback);
    }

    /** The signed-in user takes the like of the object back. */
    public void cancelLike(final String objectId, final int type, DataCallback<com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel> callback) {
        askCommentServer(() -> {
            com.alibaba.taurus.server.CommentServer.getInstance().cancelLike(objectId, type, currentUid());
            return new com.alibaba.dingtalk.cspacebase.idl.model.CommentIContentModel();
        }, callback);
    }

    static long currentUid() {
        com.alibaba.dingtalk.launcherbase.MainModuleInterface main = com.alibaba.dingtalk.launcherbase.MainModuleInterface.getInterfaceImpl();
        return main == null ? 0L : main.getUid();
    }

    interface CommentCall<T> {
        T run() throws com.alibaba.taurus.server.CommentServer.CommentException;
    }

    /** Asks the comment server off the caller's thread; the callback hears the answer or its code. */
    static <T> void askCommentServer(final CommentCall<T> call, final DataCallback<T> callback) {
        com.alibaba.dinggov.util.ThreadPool.execute(() -> {
            try {
                T result = call.run();
                callback.onSuccess(result);
            } catch (com.alibaba.taurus.server.CommentServer.CommentException e) {
                callback.onFailure(e.code, e.getMessage());
            }
        });
    }
}
