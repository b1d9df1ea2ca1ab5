package com.alibaba.lightapp.runtime.util;

import android.net.Uri;
import android.os.Bundle;

import com.laiwang.protocol.media.MediaIdManager;

/**
 * Media id and URL conversions.
 */
public class UriUtils {

    /** The URL without its query and fragment; null stays null. */
    public static String getPageUrl(String url) {
        if (url == null) {
            return null;
        }
        int end = url.length();
        int query = url.indexOf('?');
        int hash = url.indexOf('#');
        if (query >= 0) {
            end = query;
        }
        if (hash >= 0 && hash < end) {
            end = hash;
        }
        return url.substring(0, end);
    }

    /** The http URL of a media id; the input unchanged when it is not a media id. */
    public static String mediaIdtoUrl(String mediaId) {
        if (!MediaIdManager.isMediaIdUri(mediaId)) {
            return mediaId;
        }
        try {
            return MediaIdManager.transferToHttpUrl(mediaId);
        } catch (Exception e) {
            return mediaId;
        }
    }

    /** The uri's query parameters, and those of its fragment's query, as strings; null for none. */
    public static Bundle parseBundleFromUri(Uri uri) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        Bundle bundle = new Bundle();
        for (String name : uri.getQueryParameterNames()) {
            bundle.putString(name, uri.getQueryParameter(name));
        }
        String fragment = uri.getFragment();
        int q = fragment == null ? -1 : fragment.indexOf('?');
        if (q >= 0) {
            Uri inner = Uri.parse("x://x/" + fragment.substring(q));
            for (String name : inner.getQueryParameterNames()) {
                bundle.putString(name, inner.getQueryParameter(name));
            }
        }
        return bundle.isEmpty() ? null : bundle;
    }
}
