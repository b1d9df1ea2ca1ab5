// Stand-in for the web container's package content provider: answers a page resource by URL, here fetched from where the URL points.
package com.alipay.mobile.nebula.appcenter.api;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class H5ContentProvider {

    public interface ResponseListen {
        void onGetResponse(WebResourceResponse response);
    }

    /** Answers the resource, or null when it can't be had. */
    public void getContent(String url, ResponseListen listen) {
        WebResourceResponse response = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                if (conn.getResponseCode() < 400) {
                    byte[] body;
                    try (InputStream in = conn.getInputStream()) {
                        body = in.readAllBytes();
                    }
                    String type = conn.getContentType();
                    response = new WebResourceResponse(type == null ? "application/octet-stream" : type.split(";")[0],
                            "utf-8", new ByteArrayInputStream(body));
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            response = null;
        }
        listen.onGetResponse(response);
    }
}
