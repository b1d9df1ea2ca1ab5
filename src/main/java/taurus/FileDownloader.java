package taurus;

import android.os.Looper;

import com.obvivex.downloader.exception.DownloadError;

import java.io.File;

/**
 * Fetches a URL into the request's file through {@link Downloader}. Off the main thread it
 * downloads in the caller's thread; on the main thread it starts a thread of its own.
 */
public final class FileDownloader {
    private static final FileDownloader INSTANCE = new FileDownloader();

    public static FileDownloader getInstance() {
        return INSTANCE;
    }

    public void download(final DownloadRequest request, final String url, final DownloadListener listener) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                fetch(request, url, listener);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(task, "FileDownloader").start();
        } else {
            task.run();
        }
    }

    private void fetch(DownloadRequest request, String url, final DownloadListener listener) {
        File file = request.getFile();
        Downloader.getInstance().download(url, file.getParent(), file.getName(), new DownloadListener() {
            @Override
            public void onSuccess(String path) {
                listener.onSuccess();
            }

            @Override
            public void onFailed(int state, String reason) {
                listener.onError(new DownloadError(state, reason + " for " + url));
            }
        });
    }
}
