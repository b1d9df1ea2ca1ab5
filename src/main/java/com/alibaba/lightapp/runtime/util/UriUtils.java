package com.alibaba.lightapp.runtime.util;

import com.laiwang.protocol.media.MediaIdManager;

/**
 * Media id and URL conversions.
 */
public class UriUtils {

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
}
