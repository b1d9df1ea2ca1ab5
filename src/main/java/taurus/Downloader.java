package taurus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL into a folder on the calling thread. The file appears under its name only when
 * complete (it is written in the temp folder first, so a clean-up of the target folder meanwhile
 * leaves it alone); the listener hears progress, then onSuccess(path) or onFailed(state, reason).
 */
public final class Downloader {

    /** The server answered with an error status. */
    public static final int STATE_HTTP_ERROR = 1;
    /** The connection or the file write failed. */
    public static final int STATE_IO_ERROR = 2;

    private static final Downloader INSTANCE = new Downloader();

    private Downloader() {
    }

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(String url, String dir, String name, DownloadListener listener) {
        File folder = new File(dir);
        folder.mkdirs();
        File target = new File(folder, name);
        URLConnection conn = null;
        File temp = null;
        try {
            temp = File.createTempFile("download", ".tmp");
            conn = new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn instanceof HttpURLConnection ? ((HttpURLConnection) conn).getResponseCode() : HttpURLConnection.HTTP_OK;
            if (code != HttpURLConnection.HTTP_OK) {
                temp.delete();
                listener.onFailed(STATE_HTTP_ERROR, "http " + code);
                return;
            }
            long total = conn.getContentLengthLong();
            long done = 0;
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onProgress((int) (done * 100 / total));
                    }
                }
            }
            if (!temp.renameTo(target)) {
                FileUtils.copy(temp, target);
                temp.delete();
            }
            listener.onSuccess(target.getAbsolutePath());
        } catch (Exception e) {
            if (temp != null) {
                temp.delete();
            }
            listener.onFailed(STATE_IO_ERROR, String.valueOf(e.getMessage()));
        } finally {
            if (conn instanceof HttpURLConnection) {
                ((HttpURLConnection) conn).disconnect();
            }
        }
    }
}
