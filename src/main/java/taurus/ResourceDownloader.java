/*
 * Fetches a URL over HttpURLConnection and streams the body into a temp file in the target folder,
 * renaming it to its final name only after the whole body is written, so the final name appears
 * only once the download is complete.
 */
package taurus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one resource into a folder: written to "name.temp" first, renamed when complete.
 */
public class ResourceDownloader {
    public static final int OK = 0;
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 2;

    /** 0 when the file is in place, else the kind of failure. */
    public int download(String url, String dir, String name) {
        File folder = new File(dir);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return ERROR_IO;
        }
        File temp = new File(folder, name + ".temp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Any status outside 200-299 fails, e.g. 304 / 100 is 3; this returns before the temp
            // file is created.
            if (conn.getResponseCode() / 100 != 2) {
                return ERROR_HTTP;
            }
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return temp.renameTo(new File(folder, name)) ? OK : ERROR_IO;
        } catch (IOException e) {
            // A connect, read or write failure removes the partly written temp file; the finally
            // block disconnects after any attempt to connect.
            temp.delete();
            return ERROR_IO;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
