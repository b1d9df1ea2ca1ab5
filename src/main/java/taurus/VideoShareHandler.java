/*
 * Sends a shared video, taken from the Intent's EXTRA_STREAM Uri, as a video message through
 * IMMessageShareService. handle rejects a missing Uri or one inside the app's data directory. It
 * then resolves the path either on the calling thread with ShareFileUtils or, when ShareConfig
 * asks for async resolution, with UriPathResolver on ThreadPool, posting the send back to the main
 * handler. shareVideoFile then gathers the media id, thumbnail, duration, dimensions, bitrate and
 * file type into a VideoModel before sending.
 */
package taurus;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.im.base.model.share.VideoModel;

import java.io.File;
import java.io.IOException;

public class VideoShareHandler implements ShareHandler {

    @Override
    public void handle(Intent i, Activity activityLifeCycleAdapter) {
        Uri videoUri = i.getParcelableExtra(Intent.EXTRA_STREAM);
        if (videoUri == null) {
            // A missing stream Uri is logged as an error, while a private file returns below
            // without any log.
            ShareLog.e("VideoShareHandler", "videoUri is null");
            return;
        }
        if (isAppPrivateFile(activityLifeCycleAdapter, videoUri)) {
            return;
        }
        // The synchronous route resolves the path on whatever thread called handle.
        if (!ShareConfig.Companion.getInstance(activityLifeCycleAdapter).shouldResolveAsync()) {
            // 主线程执行获取路径
            String videoPath = ShareFileUtils.getPath(activityLifeCycleAdapter, videoUri);
            shareVideoFile(activityLifeCycleAdapter, videoUri, videoPath);
        } else {
            // Async resolution keeps the path lookup off the calling thread. The lambda captures
            // the Activity and the Uri, which are reused after the post back.
            ThreadPool.execute(() -> shareVideoAsync(activityLifeCycleAdapter, videoUri));
        }
    }

    /**
     * 异步获取视频分享路径
     */
    private void shareVideoAsync(Activity activityLifeCycleAdapter, Uri videoUri) {
        // 子线程获取路径
        final String videoPath = UriPathResolver.resolve(activityLifeCycleAdapter, videoUri);
        // A null or empty resolved path ends the share here without a log entry.
        if (!TextUtils.isEmpty(videoPath)) {
            // 主线程分享视频
            ThreadPool.getMainHandler().post(() -> shareVideoPath(activityLifeCycleAdapter, videoUri, videoPath));
        }
    }

    private void shareVideoPath(Activity activityLifeCycleAdapter, Uri videoUri, String videoPath) {
        // 主线程执行，不切线程
        shareVideoFile(activityLifeCycleAdapter, videoUri, videoPath);
    }

    /**
     * 发送视频
     */
    private void shareVideoFile(Activity activityLifeCycleAdapter, Uri videoUri, String videoPath) {
        File videoFile = new File(videoPath);
        // An absent or zero-length file is logged as a warning and nothing is sent.
        if (videoFile.exists() && videoFile.length() != 0) {
            // 获取 videoId
            long videoId = ShareFileUtils.getOrigId(videoUri, videoPath);
            ShareUtils.prepareThumbnail(videoPath, videoId);

            IMMessageShareService service = ServiceLocator.get(IMMessageShareService.class);
            // 生成VideoModel
            VideoModel model = new VideoModel();
            model.path = videoPath;
            // title and fileName both take the bare file name.
            model.title = videoFile.getName();
            model.size = videoFile.length();
            model.fileName = videoFile.getName();
            // Duration, width, height and bitrate are all copied from the single VideoInfo that
            // getVideoInfo reads from the file.
            ShareUtils.VideoInfo mediaInfo = ShareUtils.getVideoInfo(videoPath);
            model.duration = mediaInfo.duration;
            model.width = mediaInfo.width;
            model.height = mediaInfo.height;
            model.bitrate = mediaInfo.bitrate;
            // The file type is decided from the file name alone, not from the file's contents.
            model.fileType = ShareUtils.getFileType(videoFile.getName());
            model.origId = videoId;
            model.picUrl = ShareUtils.getThumbnailUrl(videoPath, videoId);
            ShareUtils.prepareModel(model, activityLifeCycleAdapter);
            // 发送消息
            VideoShareMessage shareMsg = new VideoShareMessage(model);
            if (service != null) {
                service.share(shareMsg, new ShareCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onFailure(String errorCode, String errInfo) {
                        ShareLog.e("VideoShareHandler", "\u5206\u4eab\u5931\u8d25\uff1a" + errorCode + ", " + errInfo);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            } else {
                ShareLog.e("VideoShareHandler", "\u5206\u4eab\u5931\u8d25\uff0cIMMessageShareService\u4e0d\u5b58\u5728");
            }
        } else {
            ShareLog.w("VideoShareHandler", "\u5206\u4eab\u5931\u8d25\uff0c\u6587\u4ef6\u4e0d\u5b58\u5728");
        }
    }

    /**
     * True for file or scheme-less Uris whose canonical path is the data directory or lies under
     * it, and also true when canonicalisation throws; content Uris give false.
     */
    private static boolean isAppPrivateFile(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ((scheme != null && !ContentResolver.SCHEME_FILE.equals(scheme)) || uri.getPath() == null) {
            return false;
        }
        try {
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            return true;
        }
    }
}
