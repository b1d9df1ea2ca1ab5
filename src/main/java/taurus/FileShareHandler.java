/*
 * Turns an incoming file share Intent into a file message sent through IMMessageShareService.
 * handle reads the EXTRA_STREAM Uri and skips file Uris inside the app's own data directory. It
 * resolves the Uri to a path with ShareFileUtils, builds a FileModel from the file's name, path
 * and size, and passes it through ShareUtils.prepareModel before sending. Every failure ends in a
 * log entry only, and the success and cancel callbacks are empty.
 */
package taurus;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.taurus.im.base.model.share.FileModel;

import java.io.File;
import java.io.IOException;

public class FileShareHandler implements ShareHandler {
    @Override
    public void handle(Intent i, Activity activityLifeCycleAdapter) {
        Uri uri = i.getParcelableExtra(Intent.EXTRA_STREAM);
        // A null stream Uri or a private file ends handling silently, with no warning logged.
        if (uri != null && !isAppPrivateFile(activityLifeCycleAdapter, uri)) {
            String filePath = ShareFileUtils.getPath(activityLifeCycleAdapter, uri);
            File file = new File(filePath);
            // Files that are absent or zero bytes long are logged as a warning instead of being
            // sent.
            if (file.exists() && file.length() != 0) {
                IMMessageShareService service = ServiceLocator.get(IMMessageShareService.class);
                FileModel fileModel = new FileModel();
                fileModel.fileName = file.getName();
                fileModel.path = file.getPath();
                fileModel.size = file.length();
                ShareUtils.prepareModel(fileModel, activityLifeCycleAdapter);
                // 发送消息
                FileShareMessage shareMsg = new FileShareMessage(fileModel);
                if (service != null) {
                    service.share(shareMsg, new ShareCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailure(String errorCode, String errInfo) {
                            ShareLog.e("FileShareHandler", "\u5206\u4eab\u5931\u8d25\uff1a" + errorCode + ", " + errInfo);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    ShareLog.e("FileShareHandler", "\u5206\u4eab\u5931\u8d25\uff0cIMMessageShareService\u4e0d\u5b58\u5728");
                }
            } else {
                ShareLog.w("FileShareHandler", "\u5206\u4eab\u5931\u8d25\uff0c\u6587\u4ef6\u4e0d\u5b58\u5728");
            }
        }
    }

    /**
     * True only for file-scheme or scheme-less Uris whose canonical path equals the data directory
     * or is nested under it. Any other scheme, or a null path, gives false.
     */
    private static boolean isAppPrivateFile(Context context, Uri uri) {
        String scheme = uri.getScheme();
        if ((scheme != null && !ContentResolver.SCHEME_FILE.equals(scheme)) || uri.getPath() == null) {
            return false;
        }
        try {
            String path = new File(uri.getPath()).getCanonicalPath();
            String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath();
            // The separator suffix keeps a neighbouring directory that shares the data directory's
            // name as a prefix from counting as inside it.
            return path.equals(dataDir) || path.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A canonicalisation failure counts as private, so the share is skipped.
            return true;
        }
    }
}
