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

    /** The MIME type, from the url's extension. */
    public String getMimeType() {
        String ext = android.webkit.MimeTypeMap.getFileExtensionFromUrl(mUrl);
        String type = ext == null ? null : android.webkit.MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return type != null ? type : "application/octet-stream";
    }

    public String getEncoding() {
        return "UTF-8";
    }

    public java.io.InputStream getStream() {
        return new java.io.ByteArrayInputStream(mBytes == null ? new byte[0] : mBytes);
    }

    /** Whether it comes from the app's local package (it does here). */
    public boolean isLocal() {
        return true;
    }
}
