package taurus;

import android.os.Looper;

import com.obvivex.downloader.exception.DownloadError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches a URL into the request's file. Off the main thread it downloads in the caller's thread;
 * on the main thread it starts a thread of its own.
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

    private void fetch(DownloadRequest request, String url, DownloadListener listener) {
        File file = request.getFile();
        try {
            URLConnection connection = new URL(url).openConnection();
            if (connection instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) connection).getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    listener.onError(new DownloadError(code, "HTTP " + code + " for " + url));
                    return;
                }
            }
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
        } catch (IOException e) {
            listener.onError(new DownloadError(-1, String.valueOf(e)));
            return;
        }
        listener.onSuccess();
    }
}
