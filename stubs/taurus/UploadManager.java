// Stand-in for the upload service: stores the file on the media server on this machine as "/media/<id>" (kept expiredTime seconds when set) and answers its media id "@<id>" and URL.
package taurus;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.taurus.server.LocalServer;
import com.alibaba.taurus.server.MediaServer;
import com.alibaba.wukong.upload.UploadParams;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.UUID;

public final class UploadManager {
    private static final UploadManager INSTANCE = new UploadManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UploadManager() {
    }

    public static UploadManager getInstance() {
        return INSTANCE;
    }

    /** Uploads on a worker thread; the callback runs on the main thread. */
    public void doUploadFile(UploadParams params, UploadCallback<UploadResult> callback) {
        new Thread(() -> {
            String path = params == null ? null : params.getFilePath();
            File file = path == null ? null : new File(path);
            if (file == null || !file.isFile()) {
                mainHandler.post(() -> callback.onException(404, "file not found: " + path));
                return;
            }
            try {
                byte[] bytes = Files.readAllBytes(file.toPath());
                String id = UUID.randomUUID().toString().replace("-", "");
                MediaServer.getInstance().write("/media/" + id, bytes, "image/jpeg");
                if (params.getExpiredTime() > 0) {
                    mainHandler.postDelayed(() -> LocalServer.getInstance().removeRoute("/media/" + id),
                            params.getExpiredTime() * 1000L);
                }
                mainHandler.post(() -> {
                    callback.onProgress(bytes.length, bytes.length, 100);
                    callback.onSuccess(new UploadResult("@" + id));
                });
            } catch (IOException e) {
                mainHandler.post(() -> callback.onException(500, e.getMessage()));
            }
        }, "upload").start();
    }
}
