/*
 * Tries each added downloader in insertion order and returns the first non-null result. Only when
 * all of them return null does it read an http or https address directly from the network; other
 * schemes give null.
 */
package com.alibaba.lightapp.runtime.dinamicx.module;

import com.alibaba.lightapp.runtime.dinamicx.DXLogger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import taurus.DXConfig;

/**
 * Fetches a template: the added downloaders are asked first, in order; an http(s) address no one
 * answered is read from the network.
 */
public class DDDXDownloaderImpl implements DXConfig.IDXDownloader {
    private static final String TAG = "DDDXDownloaderImpl";
    /**
     * Copy-on-write, so downloaders can be added while a download is iterating over the list.
     */
    private final List<DXConfig.IDXDownloader> mDownloaders = new CopyOnWriteArrayList<>();

    public void addDownloader(DXConfig.IDXDownloader downloader) {
        if (downloader != null) {
            mDownloaders.add(downloader);
        }
    }

    @Override
    public byte[] download(String url) {
        for (DXConfig.IDXDownloader d : mDownloaders) {
            byte[] bytes = d.download(url);
            if (bytes != null) {
                return bytes;
            }
        }
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return null;
        }
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            // Reads 8 KB at a time until the stream ends.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            DXLogger.traceE(TAG, "download fail", url, e.getMessage());
            return null;
        }
    }
}
