/*
 * Runs one StatRequest on the calling thread and returns its status code and body text. The
 * method, headers and an optional UTF-8 body, gzip-compressed on request, are applied before the
 * response is read. Any exception along the way is logged and turns into null. Once a connection
 * exists it is disconnected whether the request succeeded or failed.
 */
package taurus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Sends statistics requests over HttpURLConnection. A failed connection gives null.
 */
public final class StatHttpClient {

    private static final StatHttpClient INSTANCE = new StatHttpClient();

    private StatHttpClient() {
    }

    public static StatHttpClient getInstance() {
        return INSTANCE;
    }

    public StatResponse execute(StatRequest req) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(req.url).openConnection();
            // Connecting and reading may each wait up to ten seconds; a timeout throws and the
            // result is null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // Any method value other than POST, including GET's 1, sends a GET.
            conn.setRequestMethod(req.method == StatRequest.POST ? "POST" : "GET");
            for (Map.Entry<String, String> h : req.headers.entrySet()) {
                conn.setRequestProperty(h.getKey(), h.getValue());
            }
            // A body is sent only for POST with non-null content; content on a GET request is
            // ignored.
            if (req.method == StatRequest.POST && req.body.content != null) {
                byte[] data = req.body.content.getBytes(StandardCharsets.UTF_8);
                if (req.body.gzip) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // The gzip stream is closed before its bytes are taken, because closing writes
                    // the trailer needed to decompress.
                    try (GZIPOutputStream gz = new GZIPOutputStream(bos)) {
                        gz.write(data);
                    }
                    data = bos.toByteArray();
                    // Set before getOutputStream, which connects; request properties cannot be
                    // added after that.
                    conn.setRequestProperty("Content-Encoding", "gzip");
                }
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = conn.getResponseCode();
            // Statuses of 400 and above read the error stream, which may be null, and the body is
            // then empty. An error status still gives a StatResponse, not null.
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                int n;
                while ((n = in.read(buf)) > 0) {
                    bos.write(buf, 0, n);
                }
                in.close();
            }
            String body = bos.toString("UTF-8");
            return new StatResponse(code, body);
        } catch (Exception e) {
            StatLog.error("stat request failed: {}", e, req.url);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
