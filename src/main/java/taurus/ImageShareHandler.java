/*
 * Shares an image taken from a ClipData item as an image message through IMMessageShareService.
 * The item comes either from the constructor or from the first item of the Intent's ClipData, and
 * only an item without text is shared in the second case. Unless ShareConfig asks for async
 * resolution, the Uri is resolved to a path on the calling thread with ShareFileUtils. Otherwise
 * UriPathResolver runs on ThreadPool and the send is posted back to the main handler. Both routes
 * end in shareImageFile, which checks the file and builds the ImageModel.
 */
package taurus;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.im.base.model.share.ImageModel;

import java.io.File;
import java.io.IOException;

public class ImageShareHandler implements ShareHandler {

    /**
     * Set by the constructor or filled in by handle from the Intent. shareImage and the async path
     * both read it, so it must be non-null before they run.
     */
    private ClipData.Item clipItem;

    public ImageShareHandler(ClipData.Item clipItem) {
        this.clipItem = clipItem;
    }

    @Override
    public void handle(Intent i, Activity activity) {
        // A clip item passed to the constructor is shared directly, without the text check applied
        // to items read from the Intent.
        if (clipItem != null) {
            shareImage(activity);
        } else {
            ClipData clipData = i.getClipData();
            if (clipData != null && clipData.getItemCount() > 0) {
                clipItem = clipData.getItemAt(0);
                // Items that carry text are left alone, so a text share that also has ClipData is
                // not sent as an image.
                if (clipItem != null && TextUtils.isEmpty(clipItem.getText())) {
                    shareImage(activity);
                }
            }
        }
    }

    private void shareImage(Activity activity) {
        // Returns without logging when the item has no Uri or the Uri points into the app's data
        // directory.
        if (clipItem.getUri() == null || isAppPrivateFile(activity, clipItem.getUri())) {
            return;
        }
        if (!ShareConfig.Companion.getInstance(activity).shouldResolveAsync()) {
            // 主线程执行获取路径
            String filePath = ShareFileUtils.getPath(activity, clipItem.getUri());
            shareImageFile(activity, filePath);
        } else {
            // The lambda captures the Activity, which is used again on the main thread after the
            // path has been resolved on the worker.
            ThreadPool.execute(() -> shareImageAsync(activity));
        }
    }

    /**
     * 异步获取图片分享路径
     */
    private void shareImageAsync(Activity activity) {
        // 子线程获取路径
        final String filePath = UriPathResolver.resolve(activity, clipItem.getUri());
        // A null or empty resolved path ends the share here, without posting anything and without
        // a log entry.
        if (!TextUtils.isEmpty(filePath)) {
            // 主线程分享图片
            ThreadPool.getMainHandler().post(() -> shareImagePath(activity, filePath));
        }
    }

    private void shareImagePath(Activity activity, String filePath) {
        // 主线程执行，不切线程
        shareImageFile(activity, filePath);
    }

    /**
     * 发送图片
     */
    private void shareImageFile(Activity activity, String filePath) {
        File file = new File(filePath);
        // An absent or zero-length file is logged as a warning and no message is built.
        if (file.exists() && file.length() != 0) {
            IMMessageShareService service = ServiceLocator.get(IMMessageShareService.class);

            ImageModel model = new ImageModel();
            model.path = filePath;
            model.fileName = file.getName();
            // fileType and picType are both set to 1 for every shared image, while orientation is
            // read from the file at filePath.
            model.fileType = 1;
            model.picType = 1;
            model.orientation = ShareUtils.getOrientation(filePath);

            ShareUtils.prepareModel(model, activity);

            // 发送消息
            ImageShareMessage shareMsg = new ImageShareMessage(model);
            if (service != null) {
                service.share(shareMsg, new ShareCallback() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onFailure(String errorCode, String errInfo) {
                        ShareLog.e("ImageShareHandler", "\u5206\u4eab\u5931\u8d25\uff1a" + errorCode + ", " + errInfo);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            } else {
                ShareLog.e("ImageShareHandler", "\u5206\u4eab\u5931\u8d25\uff0cIMMessageShareService\u4e0d\u5b58\u5728");
            }
        } else {
            ShareLog.w("ImageShareHandler", "\u5206\u4eab\u5931\u8d25\uff0c\u6587\u4ef6\u4e0d\u5b58\u5728");
        }
    }

    /**
     * The same check as the other share handlers: true for file or scheme-less Uris under the
     * canonical data directory, and also true when canonicalisation throws.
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
