package com.alibaba.lightapp.runtime.ddweb;

import android.content.Context;
import android.webkit.ValueCallback;
import android.webkit.WebResourceResponse;

import com.alibaba.lightapp.runtime.monitor.RuntimeTrace;
import com.alibaba.lightapp.runtime.net.Utils;
import com.uc.webview.export.internal.interfaces.INetworkDelegate;
import com.uc.webview.export.internal.interfaces.IRequestData;
import com.uc.webview.export.utility.SetupTask;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The app's entry to the web core: its set-up task, its log switch, its video player update, its
 * network hook and resource preloads.
 */
public final class DDUCCore {
    private static volatile boolean sPrintLog;
    private static volatile INetworkDelegate sNetworkDelegate;

    private DDUCCore() {
    }

    public static void setPrintLog(boolean printLog) {
        sPrintLog = printLog;
    }

    /** A new set-up task with its first option. */
    public static SetupTask setup(String key, Object value) {
        return new SetupTask().setup(key, value);
    }

    /**
     * Updates the web core's video player from {@code url} unless {@code isReady} says it is
     * installed. The system core plays video itself, so the player is only reported as missing.
     */
    public static void updateUCPlayer(Context context, String url, Callable<Boolean> isReady) {
        boolean ready;
        try {
            ready = Boolean.TRUE.equals(isReady.call());
        } catch (Exception e) {
            ready = false;
        }
        if (!ready && sPrintLog) {
            RuntimeTrace.trace("UCCore", null, "updateUCPlayer", "player missing, url=", url);
        }
    }

    public static void setNetworkDelegate(INetworkDelegate delegate) {
        sNetworkDelegate = delegate;
    }

    /**
     * Fetches the resource, through the network hook's request headers, and hands it to the
     * callback; null when the fetch fails.
     */
    public static void preloadResource(String url, int resourceType, int loadType, ValueCallback<WebResourceResponse> callback) {
        WebResourceResponse response = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            Request request = new Request();
            INetworkDelegate delegate = sNetworkDelegate;
            IRequestData sent = delegate == null ? request : delegate.onSendRequest(request);
            if (sent != null && sent.getHeaders() != null) {
                for (Map.Entry<String, String> header : sent.getHeaders().entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                response = new WebResourceResponse(Utils.getMimeTypeByUrl(url), "utf-8",
                        new ByteArrayInputStream(body.toByteArray()));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            RuntimeTrace.trace("UCCore", null, "preloadResource failed", url, e.getMessage());
        }
        if (callback != null) {
            callback.onReceiveValue(response);
        }
    }

    private static final class Request implements IRequestData {
        private Map<String, String> mHeaders = new HashMap<>();

        @Override
        public Map<String, String> getHeaders() {
            return mHeaders;
        }

        @Override
        public void setHeaders(Map<String, String> headers) {
            mHeaders = headers;
        }
    }
}
