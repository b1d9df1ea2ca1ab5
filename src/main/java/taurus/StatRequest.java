/*
 * A statistics request for StatHttpClient: the URL, the method, headers in the order they were
 * added, and an optional body with a gzip flag.
 */
package taurus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request of the statistics client. Method 1 is GET, 2 is POST.
 */
public class StatRequest {

    public static final int GET = 1;
    public static final int POST = 2;

    public final String url;
    public final int method;
    /**
     * LinkedHashMap keeps headers in the order added, and adding the same name again replaces its
     * value.
     */
    public final Map<String, String> headers = new LinkedHashMap<>();
    public final Body body = new Body();

    public StatRequest(String url, int method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public static class Body {
        public String content;
        /**
         * When true, StatHttpClient compresses the content and adds a gzip Content-Encoding
         * header; only POST bodies are sent.
         */
        public boolean gzip;

        public void setContent(String content) {
            this.content = content;
        }

        public void setGzip(boolean gzip) {
            this.gzip = gzip;
        }
    }
}
