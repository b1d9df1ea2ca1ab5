// Stand-in for one file of a mini-app package.
package com.alibaba.ariver.engine.api.resources;

public class Resource {
    private final String mUrl;
    private final byte[] mBytes;

    public Resource(String url, byte[] bytes) {
        mUrl = url;
        mBytes = bytes;
    }

    public String getUrl() {
        return mUrl;
    }

    public byte[] getBytes() {
        return mBytes;
    }
}
