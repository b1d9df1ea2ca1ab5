// Stand-in for the media/file server: serves the bytes written under a path (splash images at /media/<id>, packages).
package com.alibaba.taurus.server;

public final class MediaServer {

    private static final MediaServer INSTANCE = new MediaServer();

    private MediaServer() {
    }

    public static MediaServer getInstance() {
        return INSTANCE;
    }

    /** From now on {@code path} answers these bytes; returns its full URL. */
    public String write(String path, byte[] bytes, String contentType) {
        LocalServer.getInstance().route(path, r -> new LocalServer.Response(200, bytes, contentType));
        return LocalServer.getInstance().getBaseUrl() + path;
    }
}
