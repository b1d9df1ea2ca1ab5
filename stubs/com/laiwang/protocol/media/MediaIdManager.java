// Stand-in for the media SDK's id codec: a media id "@<id>" names the file "/media/<id>" of the media server on this machine.
package com.laiwang.protocol.media;

import com.alibaba.taurus.server.LocalServer;

public final class MediaIdManager {

    private MediaIdManager() {
    }

    public static boolean isMediaIdUri(String uri) {
        return uri != null && uri.startsWith("@");
    }

    public static String transferToHttpUrl(String mediaId) throws MediaIdEncodingException {
        if (!isMediaIdUri(mediaId) || !mediaId.substring(1).matches("[A-Za-z0-9_\\-]+")) {
            throw new MediaIdEncodingException("not a media id: " + mediaId);
        }
        return LocalServer.getInstance().getBaseUrl() + "/media/" + mediaId.substring(1);
    }

    /** The decoded media id "@<n>": its sequence n, such as an encoded user id. */
    public static MediaIdObj transferToMediaIdObj(String mediaId) throws MediaIdEncodingException {
        if (!isMediaIdUri(mediaId) || !mediaId.substring(1).matches("[0-9]{1,18}")) {
            throw new MediaIdEncodingException("not a numbered media id: " + mediaId);
        }
        return new MediaIdObj(Long.parseLong(mediaId.substring(1)));
    }

    /** The http URL of a media id; any other text unchanged. */
    public static String convertToUrl(String uri) throws MediaIdEncodingException {
        return isMediaIdUri(uri) ? transferToHttpUrl(uri) : uri;
    }
}
