/*
 * Downloads a URL with a GET into a randomly named file under the cache's "mini_download" folder
 * and registers it with LocalResManager, returning the resulting local resource.
 */
package com.alibaba.lightapp.runtime.miniapp.network;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.lightapp.runtime.miniapp.res.LocalResManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

import taurus.ContextHolder;

/** A GET over HttpURLConnection into the cache, registered as a local resource. */
public class SimpleFileDownloader extends FileDownloader {

    @Override
    protected Result execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(mReqUrl).openConnection();
        try {
            int code = conn.getResponseCode();
            // Status 400 and above ends the task with an IOException, which the listener hears as
            // error -1.
            if (code >= 400) {
                throw new java.io.IOException("http " + code);
            }
            String name = Uri.parse(mReqUrl).getLastPathSegment();
            int dot = name == null ? -1 : name.lastIndexOf('.');
            // The extension keeps its dot and is reused in the file name, so addRes reads the same
            // extension: ".../photo.JPG" gives ".JPG" and file type "image", while a name without
            // a dot gives "" and a resource of kind "file".
            String ext = dot < 0 ? "" : name.substring(dot);
            File dir = new File(ContextHolder.getContext().getCacheDir(), "mini_download");
            dir.mkdirs();
            File file = new File(dir, UUID.randomUUID().toString().replace("-", "") + ext);
            long total = conn.getContentLengthLong();
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                copy(in, out, total);
            }
            Result result = new Result();
            result.localResModel = LocalResManager.getInstance().addRes(file.getPath(),
                    TextUtils.isEmpty(ext) ? null : LocalResManager.extNameToFileType(ext.substring(1)));
            return result;
        } finally {
            conn.disconnect();
        }
    }
}
