package com.alibaba.lightapp.runtime.net;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.net.URLConnection;

/**
 * Network helpers of the runtime.
 */
public final class Utils {
    private Utils() {
    }

    /** The MIME type of the URL's file name extension, "" when unknown. */
    public static String getMimeTypeByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String ext = MimeTypeMap.getFileExtensionFromUrl(url);
        String mime = TextUtils.isEmpty(ext) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        if (mime == null && !TextUtils.isEmpty(ext)) {
            mime = URLConnection.guessContentTypeFromName("f." + ext.toLowerCase());
        }
        return mime == null ? "" : mime;
    }
}
