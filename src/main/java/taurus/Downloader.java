package taurus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into a folder on the calling thread. The file appears under its name only when
 * complete; the listener hears progress, then onSuccess(path) or onFailed(state, reason).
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
        File temp = new File(folder, name + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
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
                temp.delete();
                listener.onFailed(STATE_IO_ERROR, "rename failed");
                return;
            }
            listener.onSuccess(target.getAbsolutePath());
        } catch (Exception e) {
            temp.delete();
            listener.onFailed(STATE_IO_ERROR, String.valueOf(e.getMessage()));
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
