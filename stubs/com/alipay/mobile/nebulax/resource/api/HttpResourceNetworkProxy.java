// Stand-in for the mini-app resource SDK's network layer: packages fetched over HTTP, plugin info asked of the app server at a gateway URL.
package com.alipay.mobile.nebulax.resource.api;

import android.net.Uri;

import com.alibaba.ariver.resource.api.PackageDownloadCallback;
import com.alibaba.ariver.resource.api.PackageDownloadRequest;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class HttpResourceNetworkProxy implements NXResourceNetworkProxy {
    public static final String PLUGIN_INFO = "/r/Adaptor/MiniAppExtI/getPluginInfo";

    private final String gateway;
    private final ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
        Thread t = new Thread(r, "nx_download");
        t.setDaemon(true);
        return t;
    });

    public HttpResourceNetworkProxy(String gateway) {
        this.gateway = gateway;
    }

    @Override
    public Future addDownload(final PackageDownloadRequest request, final PackageDownloadCallback callback) {
        return executor.submit(() -> {
            String url = request.getDownloadUrl();
            callback.onPrepare(url);
            File file = new File(request.getFilePath());
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                if (c.getResponseCode() != 200) {
                    callback.onFailed(url, c.getResponseCode(), "http " + c.getResponseCode());
                    return;
                }
                file.getParentFile().mkdirs();
                long total = c.getContentLengthLong();
                long done = 0;
                byte[] buf = new byte[8192];
                try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        if (Thread.currentThread().isInterrupted()) {
                            callback.onCancel(url);
                            return;
                        }
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            callback.onProgress(url, (int) (done * 100 / total));
                        }
                    }
                }
                callback.onFinish(url);
            } catch (Exception e) {
                file.delete();
                callback.onFailed(url, -1, String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public String requestPluginInfo(String hostAppId, String pluginId, String requiredVersion) {
        String url = Uri.parse(gateway + PLUGIN_INFO).buildUpon()
                .appendQueryParameter("hostAppId", hostAppId)
                .appendQueryParameter("pluginId", pluginId)
                .appendQueryParameter("version", requiredVersion).build().toString();
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            JSONObject envelope;
            try (InputStream in = c.getInputStream()) {
                envelope = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (envelope == null || !envelope.getBooleanValue("success")) {
                return null;
            }
            JSONObject data = envelope.getJSONObject("data");
            return data == null ? null : data.toJSONString();
        } catch (Exception e) {
            return null;
        }
    }
}
